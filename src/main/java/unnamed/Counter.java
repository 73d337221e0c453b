/*
 * Holds one global int, equippedAttack, in a static field.
 */
package unnamed;

public final class Counter {
	public static int equippedAttack;
}
