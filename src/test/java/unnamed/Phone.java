package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Properties;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;

import menu.First;

/**
 * Runs a test class inside MicroEmulator. The emulator starts headless with the Host MIDlet, and
 * the test's methods run on a copy of the class that the emulator's MIDlet class loader loads, as
 * it loads the game in the emulator's window, so the game's resource lookups behave as there.
 */
public class Phone extends BlockJUnit4ClassRunner {

    /**
     * One Properties object is seen from both the test's and the emulator's class loaders, so
     * values put here pass between them.
     */
    private static final Properties shared = System.getProperties();

    private final Class<?> inPhone;

    public Phone(Class<?> test) throws Exception {
        super(test);
        inPhone = load(test.getName());
    }

    /**
     * Static synchronized, so only one emulator is started for all test classes. wait releases the
     * Phone.class lock while it polls.
     */
    private static synchronized Class<?> load(String name) throws Exception {
        if (!shared.containsKey(Host.class.getName())) {
            // The e: root must exist before the file system can serve e:/log.
            new File(System.getProperty("user.home"), ".microemulator/filesystem/e:").mkdirs();
            org.microemu.app.Headless.main(new String[] { "--quiet", "--impl", "org.microemu.cldc.file.FileSystem",
                    Host.class.getName() });
            // startApp may run after main returns, so this polls every 50 ms until Host has stored
            // its display.
            while (!shared.containsKey(Host.class.getName())) {
                Phone.class.wait(50);
            }
        }
        // The class comes from the MIDlet's class loader, not the one JUnit used.
        return ((ClassLoader) shared.get(ClassLoader.class.getName())).loadClass(name);
    }

    protected Object createTest() throws Exception {
        // The instance is of the emulator's copy, so its calls reach the game classes loaded
        // there.
        return inPhone.newInstance();
    }

    protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
        return new Statement() {
            public void evaluate() throws Throwable {
                invoke(method, test);
            }
        };
    }

    protected Statement withBeforeClasses(final Statement statement) {
        final List<FrameworkMethod> befores = getTestClass().getAnnotatedMethods(BeforeClass.class);
        return new Statement() {
            public void evaluate() throws Throwable {
                for (FrameworkMethod before : befores) {
                    // null target, since before-class methods are static.
                    invoke(before, null);
                }
                statement.evaluate();
            }
        };
    }

    private void invoke(FrameworkMethod method, Object test) throws Throwable {
        try {
            // Looked up by name on the copy, because JUnit's Method belongs to the other class.
            // Test methods must therefore be public and take no arguments.
            inPhone.getMethod(method.getName()).invoke(test);
        } catch (InvocationTargetException e) {
            // Unwrapped so that JUnit reports the test's own failure rather than the reflection
            // wrapper.
            throw e.getCause();
        }
    }

    /**
     * For a test in the phone: points First at the phone's display and at a new log.
     */
    public static void use(String logName) {
        First.display = (Display) shared.get(Host.class.getName());
        First.logger = new FileLogger("e:/log", logName);
    }

    /**
     * The first map, built as Game2.startLevel builds it.
     */
    public static Map firstMap() {
        ImageAssets.clearCache();
        Enemies.clearImages();
        return new Map(1, -1);
    }

    /**
     * The MIDlet the emulator runs while the tests do; it hands its display and its class loader
     * to them.
     */
    public static class Host extends MIDlet {

        protected void startApp() {
            // The loader is stored before the display, because load waits for the display's key
            // and then reads the loader.
            shared.put(ClassLoader.class.getName(), getClass().getClassLoader());
            shared.put(Host.class.getName(), Display.getDisplay(this));
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }
}
