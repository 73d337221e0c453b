/*
 * A ComponentList with no state of its own, built through the parent's no-argument constructor.
 */
package unnamed;

public final class EmptyCommand extends ComponentList {
	
	public EmptyCommand() {
		super();
	}

}
