package unnamed;

public final class CommandOption extends Group {
	public CommandOption() {
	}
	/**
	 * Sets kind to 1 and derives unit from the same amount it stores.
	 */
	private CommandOption(String name, int amount) {
		this();
		index = 1;
		this.name = name;
		icon = Units.getQuestionImage(amount);
		this.rarity = amount;
	}
	public CommandOption(String name, Attack[] attacks, int amount) {
		this(name, amount);
		this.bonuses = attacks;
	}
}
