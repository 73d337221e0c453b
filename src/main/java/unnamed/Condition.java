package unnamed;

import com.velneren.parsing.interpretating.exceptions.BadCalculateableException;

/**
 * Compares two script values as integers. Both sides are taken through a BinaryOperation, so a
 * call on either side is run and its return value compared.
 */
public final class Condition {

    /**
     * The comparisons, in the order the parser tries them, so "<=" is found before "<".
     */
    public static final String[] OPERATORS = { "==", "!=", "<=", ">=", "<", ">" };

    private ParsedCommand difference;

    private int operator;

    public Condition(ParsedCommand left, int operator, ParsedCommand right) {
        // Operator 2 is minus, so only the sign of left - right is tested. For example, 3 < 5
        // gives -2, and case 4 is true.
        this.difference = new BinaryOperation(left, 2, right);
        this.operator = operator;
    }

    public final boolean evaluate(ScriptReturn context) throws BadCalculateableException, ScriptException {
        int sign = Integer.parseInt(((Argument) difference.resolve(context)).value);
        // The case numbers are the indexes in OPERATORS.
        switch (operator) {
            case 0:
                return sign == 0;
            case 1:
                return sign != 0;
            case 2:
                return sign <= 0;
            case 3:
                return sign >= 0;
            case 4:
                return sign < 0;
            default:
                return sign > 0;
        }
    }
}
