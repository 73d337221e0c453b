/*
 * Base record for named entities with a kind, level, activation flag and optional slot.
 */
package unnamed;

public abstract class Entity {
	protected String name, description;
	protected int kind, level;
	private int slot;
	private boolean slotSet, active;

	public final String getName() {
		return name;
	}
	public final String getDescription() {
		return description;
	}
	public final int getKind() {
		return kind;
	}
	public boolean isActive() {
		return active;
	}
	public final void activate() {
		active = true;
	}
	public final int getLevel() {
		return level;
	}
	public final boolean isSlotSet() {
		return slotSet;
	}
	public final int getSlot() {
		return (slotSet ? slot : -1);
	}
	public final void setSlot(int slot) {
		// Zero means no slot, so it is ignored and any earlier slot stays; getSlot returns -1
		// until a nonzero slot is set.
		if(slot == 0) // unset
			return;
		this.slot = slot;
		slotSet = true;
	}
}
