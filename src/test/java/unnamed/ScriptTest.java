/*
 * Runs small scripts in the emulator, the way First runs its boss script. Each run gets a fresh
 * ScriptRunner, then its interpreter loads the UTF-8 text and executes the root block. The tests
 * check loops, arithmetic, overloads and calls, then read the resulting variables from the
 * evaluator. Failing scripts must add exactly one error to the log, and the last log line names
 * the exception.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import menu.First;

/**
 * Scripts run as First runs boss1.sc: Interpreter2 of a ScriptRunner, errors to its handler.
 */
@RunWith(Phone.class)
public class ScriptTest {

    private static ScriptRunner runner;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.use("ScriptTest");
    }

    private static void run(String script) {
        // A new runner per call means variables never carry over. Load failures go to reportError,
        // and failures during execution go to the script host's handle method.
        runner = new ScriptRunner((byte) 0);
        try {
            runner.interpreter.load(new ByteArrayInputStream(script.getBytes("UTF-8")));
            Interpreter context = runner.interpreter.context;
            // The context is linked back to its runner before execution, so the functions the
            // script calls reach the runner's canvas.
            context.runner = runner;
            try {
                context.executeBlock(context.rootBlock);
            } catch (Exception e) {
                context.scriptHost.handle(e);
            }
        } catch (Exception e) {
            runner.reportError(e);
        }
    }

    private static String value(String name) {
        Argument variable = runner.interpreter.context.evaluator.lookup(name);
        // Returns null for a name that was never assigned, which lets a test show that a line
        // after an error did not run.
        return variable == null ? null : variable.value;
    }

    /**
     * The last line of the log, after checking that the run added one error.
     */
    private static String loggedError(String script) throws Exception {
        // The whole log is read and split on CRLF, and its last line is taken as the error this
        // run added.
        int before = First.logger.errorCount;
        run(script);
        assertEquals(before + 1, First.logger.errorCount);
        File log = new File(System.getProperty("user.home"), ".microemulator/filesystem/e:/log");
        byte[] bytes = new byte[(int) log.length()];
        new FileInputStream(log).read(bytes);
        String[] lines = new String(bytes, "UTF-8").split("\r\n");
        return lines[lines.length - 1];
    }

    @Test
    public void loopIsLeftByBreakInsideIf() {
        // i counts up from 0, and at i = 7 the if fires break, which leaves the while even from
        // inside the if. So both i and after read 7, not 100.
        run("i = 0\nwhile (i < 100) {\n  i = i + 1\n  if (i >= 7) {\n    break\n  }\n}\nafter = i\n");
        assertEquals("7", value("i"));
        assertEquals("7", value("after"));
    }

    @Test
    public void arithmeticKeepsPrecedenceAndOrder() {
        // 2 + 3 * 4 = 14 shows precedence, and 20 - 5 - 3 = 12 shows that subtraction groups from
        // the left. (2 + 3) * -4 = -20 handles unary minus, and 7 / 2 = 3 shows integer division.
        run("a = 2 + 3 * 4\nb = 20 - 5 - 3\nc = (2 + 3) * -4\nd = 7 / 2\n");
        assertEquals("14", value("a"));
        assertEquals("12", value("b"));
        assertEquals("-20", value("c"));
        assertEquals("3", value("d"));
    }

    @Test
    public void overloadsAreToldApartAndCallsReturnValues() {
        String boss = "map_useMap(boss1.map)\nsprite_loadSprite(boss, boss.png, 50, 50)\nboss_identificateSprite(boss)\n";
        // One string argument and two number arguments reach different setFrameSequence overloads:
        // "0 3" gives a sequence of 2 frames, and (0, 3) gives 4.
        run(boss + "boss_setFrameSequence(\"0 3\")\n");
        assertEquals(2, runner.canvas.scene.bossSprite.getFrameSequenceLength());
        run(boss + "boss_setFrameSequence(0, 3)\nhero_setPosition(40, 9)\nx = hero_getX() + 1\ny = hero_getY()\nzero = rand(1)\n");
        assertEquals(4, runner.canvas.scene.bossSprite.getFrameSequenceLength());
        assertEquals("41", value("x"));
        assertEquals("9", value("y"));
        // rand(1) can only give 0, so the result is fixed even though it is random.
        assertEquals("0", value("zero"));
    }

    @Test
    public void unknownFunctionEndsTheScript() throws Exception {
        // The error names the function as nosuch_1, its name joined with its argument count, and
        // the script stops there.
        assertTrue(loggedError("nosuch(1)\nafter = 1\n").endsWith("ScriptException: no function with a name nosuch_1"));
        assertNull(value("after"));
    }

    @Test
    public void constantCannotBeAssigned() throws Exception {
        // version is a constant, and assigning to it is reported as AccessChangedException.
        assertTrue(loggedError("version = 2\n").indexOf("AccessChangedException") != -1);
    }

    @Test
    public void arithmeticNeedsNumbers() throws Exception {
        assertTrue(loggedError("x = abc + 1\n").indexOf("BadCalculateableException") != -1);
    }

    @Test
    public void breakNeedsALoop() throws Exception {
        assertTrue(loggedError("break\n").endsWith("BadScriptException: Breaking out of cycles"));
    }

    @Test
    public void conditionMustCompare() throws Exception {
        assertTrue(loggedError("if (1) {\n}\n").indexOf("BadBooleanExpressionException") != -1);
    }
}
