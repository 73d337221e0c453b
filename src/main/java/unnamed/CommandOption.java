package unnamed;

public final class CommandOption extends Group {
	public CommandOption() {
	}
	/**
	 * Sets kind to 1 and derives the icon from the same slot it stores.
	 */
	private CommandOption(String name, int slot) {
		this();
		kind = 1;
		this.name = name;
		icon = Units.getQuestionImage(slot);
		this.slot = slot;
	}
	public CommandOption(String name, Attack[] attacks, int slot) {
		this(name, slot);
		this.bonuses = attacks;
	}
}
