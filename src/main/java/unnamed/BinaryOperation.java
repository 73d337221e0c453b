/*
 * Evaluates an integer arithmetic node of a script. Each operand is resolved against the context:
 * an overloaded function reference resolves to an Assignment, which is called and its return value
 * read back from the context, and any other node resolves straight to an Argument. Both values are
 * parsed as decimal ints, combined by the operator code, and returned as a new Literal holding the
 * result's decimal text.
 */
package unnamed;

import com.velneren.parsing.interpretating.exceptions.BadCalculateableException;

/**
 * BinaryOperation represents an integer arithmetic operation on two operands. It evaluates both operands and applies the operator.
 */
    public final class BinaryOperation extends ParsedCommand {
    private ParsedCommand left;
    private ParsedCommand right;
    /**
     * Operator code: 1 add, 2 subtract, 3 multiply, 4 divide; any other value leaves the result at
     * 0.
     */
    private int operator;
    
    public BinaryOperation(ParsedCommand a, int op, ParsedCommand b) {
        super(null);
        this.left = a;
        this.right = b;
        this.operator = op;
    }

    public final Callable resolve(ScriptReturn context) throws BadCalculateableException, ScriptException {
        Argument a;
        if (left instanceof OverloadedFunctionRef) {
            // The call leaves its result in the context, which is read back just after.
            Assignment as = (Assignment) left.resolve(context);
            as.call(context, ((OverloadedFunctionRef) left).signature);
            a = context.getReturnValue();
        } else {
            a = (Argument) left.resolve(context);
        }

        Argument b;

        if (right instanceof OverloadedFunctionRef) {
            Assignment as = (Assignment) right.resolve(context);
            as.call(context, ((OverloadedFunctionRef) right).signature);
            b = context.getReturnValue();
        } else {
            b = (Argument) right.resolve(context);
        }

        int a1, b1;
        try {
            // Non-integer text such as "1.5" lands in the catch below.
            a1 = Integer.parseInt(a.value);
            b1 = Integer.parseInt(b.value);
        } catch (NumberFormatException ex) {
            throw new BadCalculateableException("Bad:\n" + ex.getMessage());
        }
        int result = 0;
        switch (operator) {
            case 1:
                result = a1 + b1;
                break;
            case 2:
                result = a1 - b1;
                break;
            case 3:
                result = a1 * b1;
                break;
            case 4:
                // Truncates toward zero, e.g. -7/2 gives -3; a zero divisor throws
                // ArithmeticException, which that catch does not handle.
                result = a1 / b1;
                break;
        }

        return new Literal(String.valueOf(result));
    }

}
