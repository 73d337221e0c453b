package unnamed;

public final class CommandOption extends Group {
	public CommandOption() {
	}
	/**
	 * Sets kind to 1 and derives unit from the same amount it stores.
	 */
	private CommandOption(String name, int amount) {
		this();
		kind = 1;
		this.name = name;
		unit = Units.of(amount);
		this.amount = amount;
	}
	public CommandOption(String name, Attack[] attacks, int amount) {
		this(name, amount);
		this.attacks = attacks;
	}
}
