/*
 * Base type for anything with a single no-argument update step.
 */
package unnamed;

public abstract class Updatable {
	public abstract void update();
}
