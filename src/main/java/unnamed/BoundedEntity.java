package unnamed;

public final class BoundedEntity extends Entity {
	public byte monsterType, killsNeeded;
	public int progress;

	public BoundedEntity(String name, String desc, int monsterType, int killsNeeded) {
		this.name = name;
		description = desc;
		kind = 1;
		// Casting to byte wraps values outside -128 to 127.
		this.monsterType = (byte) monsterType;
		this.killsNeeded = (byte) killsNeeded;
	}

	/**
	 * Active only once progress reaches killsNeeded; activate() has no effect here.
	 */
	public final boolean isActive() {
		return progress >= killsNeeded;
	}
}
