import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the game in MicroEmulator's headless 240 x 320 device as the phone would,
 * sends keys through the emulator's display, reads and sets the canvas's own fields, and waits for
 * states with a deadline. One MIDlet per JVM: surefire forks a fresh JVM for each test class.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, RIGHT_SOFT = -7;
    private static final long DEADLINE_MS = 20000;
    static BubbleCanvas canvas;

    static BubbleCanvas start() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--device", "org/microemu/device/large/device.xml", "Rukou"});
        waitFor("the game canvas", () -> current() instanceof BubbleCanvas);
        canvas = (BubbleCanvas) current();
        return canvas;
    }

    /** Starts the game and goes on to the main menu by keys. */
    static BubbleCanvas startToMenu() {
        start();
        waitForState(1);
        key('0');
        waitForState(2);
        return canvas;
    }

    /** Starts the game, picks Start in the main menu and waits for play (state 6). */
    static BubbleCanvas startToPlay() {
        startToMenu();
        key(OK);
        waitForState(4);
        key('0');
        waitForState(6);
        return canvas;
    }

    static Vector monsters() {
        return (Vector) get("monsters");
    }

    /** Freezes play, keeps only the first monster and hands it over to be placed. */
    static GhostMovement keepOneMonster() {
        freeze();
        Vector monsters = monsters();
        while (monsters.size() > 1) {
            monsters.removeElementAt(1);
        }
        return (GhostMovement) monsters.elementAt(0);
    }

    /** Keeps one monster, puts it on the floor in front of the player and traps it with a spit. */
    static GhostMovement trapOneMonster() {
        GhostMovement monster = keepOneMonster();
        monster.posX = num("playerX") + 46;
        monster.posY = 234;
        set("paused", false);
        key(OK);
        waitFor("the trap", () -> monster.mode == 3);
        return monster;
    }

    static Object current() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
    }

    static void press(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
    }

    static void release(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
    }

    /** A key held for two ticks, as a finger does: play reads held keys once a tick. */
    static void key(int code) {
        press(code);
        int frame = num("frameCount");
        long paused = System.currentTimeMillis() + 100;
        waitFor("a held key", () -> num("frameCount") >= frame + 2
                || (Boolean) get("paused") && System.currentTimeMillis() > paused);
        release(code);
    }

    /** Holds a key down until the condition holds, then lets it go. */
    static void hold(int code, String what, BooleanSupplier condition) {
        press(code);
        try {
            waitFor(what, condition);
        } finally {
            release(code);
        }
    }

    static void waitForState(int state) {
        waitFor("state " + state, () -> num("gameState") == state);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + DEADLINE_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Freezes play through the canvas's own pause flag, and waits until no tick runs. */
    static void freeze() {
        set("paused", true);
        int[] last = {-1};
        waitFor("the ticks to stop", () -> {
            int now = num("frameCount");
            boolean still = now == last[0];
            last[0] = now;
            sleepTicks(2);
            return still;
        });
    }

    static void sleepTicks(int ticks) {
        try {
            Thread.sleep(50L * ticks);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Object get(String name) {
        try {
            return field(name).get(canvas);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int num(String name) {
        return ((Number) get(name)).intValue();
    }

    static void set(String name, Object value) {
        try {
            Field f = field(name);
            if (f.getType() == byte.class) {
                f.setByte(canvas, ((Number) value).byteValue());
            } else {
                f.set(canvas, value);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static Object call(String name) {
        try {
            Method m = BubbleCanvas.class.getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(String name) {
        try {
            Field f = BubbleCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
