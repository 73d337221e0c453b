package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import com.velneren.parsing.interpretating.exceptions.BadBooleanExpressionException;
import com.velneren.parsing.interpretating.exceptions.BadScriptException;
import com.velneren.parsing.interpretating.exceptions.InterpretatingException;

/**
 * Builds the Interpreter for a script from its constants, its host commands and the host that
 * hears its errors, and parses the script's text into the Interpreter's block tree.
 */
public final class Interpreter2 {

    public Interpreter context;

    /**
     * Commands register under getName, so a command with arguments is found with its count, e.g.
     * "rand_1".
     */
    public Interpreter2(Literal[] constants, Assignment[] commands, ExceptionListener host) {
        ItemRegistry registry = new ItemRegistry();
        for (int i = 0; i < constants.length; i++) {
            registry.register(constants[i]);
        }
        Registry functions = new Registry();
        for (int i = 0; i < commands.length; i++) {
            functions.register(commands[i]);
        }
        context = new Interpreter(registry, host, functions, new EmptyCommand());
        context.pauseTicker = new Ticker();
    }

    /**
     * One statement a line: name(arguments), name = expression, if (condition) {, while
     * (condition) {, break, or the } that closes a block. Blank lines and lines starting with //
     * are skipped and a trailing ; is dropped. Arguments are values or variable names; expressions
     * take + - * / and brackets, and a condition compares two expressions.
     */
    public final void load(InputStream in) throws IOException, InterpretatingException {
        // The whole stream is read before parsing, then closed.
        ByteBuffer text = new ByteBuffer();
        int read;
        while ((read = in.read()) != -1) {
            text.append((byte) read);
        }
        in.close();
        // The added newline lets the last line be found even when the text does not end with one.
        String script = text.toString() + "\n";
        // This is the stack of open blocks, with the root at the bottom. It must hold only the
        // root again at the end.
        Stack blocks = new Stack();
        blocks.push(context.rootBlock);
        for (int start = 0, end; (end = script.indexOf('\n', start)) != -1; start = end + 1) {
            String line = script.substring(start, end).trim();
            // Only one trailing ; is dropped.
            if (line.endsWith(";")) {
                line = line.substring(0, line.length() - 1).trim();
            }
            ComponentList block = (ComponentList) blocks.peek();
            // A line counts as an assignment when its first = comes before any (.
            int equals = line.indexOf('=');
            int bracket = line.indexOf('(');
            // Blank and comment lines are tested first, before any keyword.
            if (line.length() == 0 || line.startsWith("//")) {
                continue;
            } else if (line.equals("}")) {
                // The root block is never popped.
                if (blocks.size() == 1) {
                    throw new BadScriptException("} without a block");
                }
                ((ComponentList) blocks.pop()).freeze();
            } else if (line.equals("break")) {
                block.addChild(new BreakStatement());
            } else if ((isKeyword(line, "if") || isKeyword(line, "while")) && line.endsWith("{")) {
                // The condition runs from the first ( to the last ). For example, "while (x < (y +
                // 1)) {" gives "x < (y + 1)".
                Condition condition = condition(line.substring(bracket + 1, line.lastIndexOf(')')));
                ComponentList inner = isKeyword(line, "if") ? (ComponentList) new ValueRef(condition) : new WhileStatement(condition);
                block.addChild(inner);
                // Lines that follow go into this block until its } pops it.
                blocks.push(inner);
            } else if (equals > 0 && (bracket == -1 || equals < bracket)) {
                // Everything after the first = is the expression.
                ParsedCommand value = expression(line.substring(equals + 1));
                // A call's value is read through BinaryOperation, which runs the call: f() + 0.
                if (value instanceof OverloadedFunctionRef) {
                    // Operator 1 is plus, so the result is f() + 0.
                    value = new BinaryOperation(value, 1, new Lookup("0"));
                }
                block.addChild(new VariableAssignment(new FunctionRef(line.substring(0, equals).trim()), value));
            } else if (bracket > 0 && line.endsWith(")")) {
                block.addChild(call(line));
            } else {
                throw new BadScriptException("Not a statement: " + line);
            }
        }
        // A block is still open at the end of the text.
        if (blocks.size() != 1) {
            throw new BadScriptException("A block has no }");
        }
        // The root block is frozen only after every line is read.
        context.rootBlock.freeze();
    }

    private static boolean isKeyword(String line, String keyword) {
        // "if (" and "if(" both match, but "iffy(" does not, because "fy(" does not start with (.
        return line.startsWith(keyword) && line.substring(keyword.length()).trim().startsWith("(");
    }

    private static Condition condition(String text) throws BadBooleanExpressionException {
        // Operators are tried in OPERATORS order, and each split is at its first occurrence. For
        // example, "x <= 3" gives "x" and "3".
        for (int i = 0; i < Condition.OPERATORS.length; i++) {
            int at = text.indexOf(Condition.OPERATORS[i]);
            if (at != -1) {
                return new Condition(expression(text.substring(0, at)), i,
                        expression(text.substring(at + Condition.OPERATORS[i].length())));
            }
        }
        throw new BadBooleanExpressionException("Not a comparison: " + text);
    }

    /**
     * Splits at the last + or - outside brackets and quotes, else at the last * or /, so a - b - c
     * is (a - b) - c and * binds tighter than +.
     */
    private static ParsedCommand expression(String text) {
        text = text.trim();
        // Splitting at + and - first makes them the outermost operations: "2 * 3 + 4" is (2 * 3) +
        // 4.
        int split = lastOperator(text, "+-");
        if (split == -1) {
            split = lastOperator(text, "*/");
        }
        if (split != -1) {
            // The codes are + 1, - 2, * 3 and / 4, as Condition relies on.
            return new BinaryOperation(expression(text.substring(0, split)), "+-*/".indexOf(text.charAt(split)) + 1,
                    expression(text.substring(split + 1)));
        }
        // Brackets around the whole text are stripped only when no operator lies outside them.
        // "(a) + (b)" splits at + first.
        if (text.startsWith("(") && text.endsWith(")")) {
            return expression(text.substring(1, text.length() - 1));
        }
        // A name must come before the (, otherwise it is a bracketed value.
        if (text.indexOf('(') > 0 && text.endsWith(")")) {
            return call(text);
        }
        // Anything else is a value or a variable name, such as 3, x or "hi".
        return new Lookup(text);
    }

    /**
     * A sign that starts the text or follows another operator belongs to a number, as in x * -3.
     */
    private static int lastOperator(String text, String operators) {
        int depth = 0;
        boolean quoted = false;
        // Index 0 is never a split, so a leading sign stays with its number, as in -3.
        for (int i = text.length() - 1; i > 0; i--) {
            char c = text.charAt(i);
            // Scanning runs right to left, so ) deepens the nesting and ( leaves it.
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == ')') {
                depth++;
            } else if (!quoted && c == '(') {
                depth--;
            } else if (!quoted && depth == 0 && operators.indexOf(c) != -1) {
                String before = text.substring(0, i).trim();
                // A sign after another operator is skipped. In "x - -3" the split is at the first
                // -; in "x * -3" the split is at *, found in the second pass.
                if (before.length() > 0 && "+-*/".indexOf(before.charAt(before.length() - 1)) == -1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * name(a, b): commas inside quotes do not split; no arguments give a null signature.
     */
    private static OverloadedFunctionRef call(String text) {
        int open = text.indexOf('(');
        // The arguments run from the first ( to the last ).
        String arguments = text.substring(open + 1, text.lastIndexOf(')')).trim();
        Vector values = new Vector();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < arguments.length(); i++) {
            char c = arguments.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                // Pieces are stored as written, spaces included: "f(a, b)" gives "a" and " b".
                values.addElement(arguments.substring(start, i));
                start = i + 1;
            }
        }
        // "f()" adds nothing, while a trailing comma, as in "f(a,)", adds an empty last argument.
        if (arguments.length() != 0) {
            values.addElement(arguments.substring(start));
        }
        return new OverloadedFunctionRef(text.substring(0, open).trim(), values.isEmpty() ? null : new QuotedArguments(values));
    }
}
