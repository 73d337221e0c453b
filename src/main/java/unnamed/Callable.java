/*
 * Abstract Function subtype that FunctionRef and OverloadedFunctionRef resolve names to; it adds
 * no members.
 */
package unnamed;

public abstract class Callable extends Function {

}
