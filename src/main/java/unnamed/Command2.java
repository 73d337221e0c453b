/*
 * Marks a kind of Function that adds no members of its own.
 */
package unnamed;

public abstract class Command2 extends Function {
}
