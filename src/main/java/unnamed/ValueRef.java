/*
 * A ComponentList that holds one Condition expression, set when it is built.
 */
package unnamed;

public final class ValueRef extends ComponentList {
	
	public Condition expression;

	public ValueRef(Condition expression) {
		super();
		this.expression = expression;
	}

}
