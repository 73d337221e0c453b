package unnamed;

public final class BoundedEntity extends Entity {
	public byte minimum, maximum;
	public int progress;

	public BoundedEntity(String name, String desc, int min, int max) {
		this.name = name;
		description = desc;
		count = 1;
		// Casting to byte wraps values outside -128 to 127.
		this.minimum = (byte) min;
		this.maximum = (byte) max;
	}

	/**
	 * Active only once progress reaches maximum; activate() has no effect here.
	 */
	public final boolean isActive() {
		return progress >= maximum;
	}
}
