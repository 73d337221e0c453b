package unnamed;

import java.util.Enumeration;
import java.util.Random;

import com.velneren.parsing.interpretating.exceptions.BadCalculateableException;

/**
 * A named script function with a fixed number of arguments. The Interpreter's built-ins run here;
 * any other name is a host command that ScriptRunner.execute carries out.
 */
public final class Assignment extends Callable {

    /**
     * One generator is shared by every command of every script.
     */
    private static Random random = new Random();

    private String name;

    private int argumentCount;

    public Assignment(String name, int argumentCount) {
        this.name = name;
        this.argumentCount = argumentCount;
    }

    /**
     * The name calls find it by: with arguments the count is appended, as OverloadedFunctionRef
     * does, so rand is "rand" and "rand_1".
     */
    public final String getName() {
        return argumentCount == 0 ? name : name + "_" + argumentCount;
    }

    /**
     * Each argument is the value of the variable it names or, failing that, its own text. The
     * call's result, or null, becomes the context's return value.
     */
    public final void call(ScriptReturn context, QuotedArguments arguments) throws BadCalculateableException, ScriptException {
        // arguments.values must hold at least argumentCount entries, one for each declared
        // argument.
        Argument[] values = new Argument[argumentCount];
        for (int i = 0; i < values.length; i++) {
            values[i] = (Argument) new Lookup(arguments.values[i]).resolve(context);
        }
        Interpreter interpreter = context.interpreter;
        String result = null;
        try {
            if (name.equals("println")) {
                // println needs one argument; with none, values[0] does not exist.
                System.out.println(values[0].value);
            } else if (name.equals("exit")) {
                // Every block being run is marked done, so each stops before its next element.
                for (Enumeration blocks = interpreter.callStack.elements(); blocks.hasMoreElements();) {
                    ((ComponentList) blocks.nextElement()).dirty = true;
                }
            } else if (name.equals("destroy")) {
                // This uses the raw argument text, not its resolved value, so it removes the
                // variable the argument names.
                interpreter.evaluator.parentScope.remove(arguments.values[0]);
            } else if (name.equals("rand")) {
                // rand gives any int, negatives included. rand_1 gives 0 to n-1, and n must be
                // positive, since nextInt(n) rejects zero or less.
                result = String.valueOf(argumentCount == 0 ? random.nextInt() : random.nextInt(Integer.parseInt(values[0].value)));
            } else if (name.equals("time")) {
                // The result is milliseconds since the interpreter's startTime.
                result = String.valueOf(System.currentTimeMillis() - interpreter.startTime);
            } else if (name.equals("sleep")) {
                Thread.sleep(Long.parseLong(values[0].value));
            } else if (name.equals("pause")) {
                // Waits until key 5 on the boss screen stops the ticker.
                interpreter.runner.canvas.continuePromptVisible = true;
                interpreter.pauseTicker.running = true;
                // run() is called on the script's own thread, not started on a new one, so the
                // script waits here.
                interpreter.pauseTicker.run();
            } else {
                result = interpreter.runner.execute(name, values, interpreter.constants);
            }
        } catch (NumberFormatException e) {
            // Host commands fail this way too, so the message carries the command's name.
            throw new BadCalculateableException(name + ": " + e.getMessage());
        } catch (InterruptedException e) {
            throw new ScriptException(name + ": " + e.getMessage());
        }
        // A command without a result still sets a Literal, holding null.
        context.returnValue = new Literal(result);
    }
}
