package unnamed;

/**
 * Root of every element of a script's block tree: blocks, statements and values.
 */
public abstract class Function {
}
