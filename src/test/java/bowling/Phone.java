package bowling;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the game in MicroEmulator's headless host and works it as the emulator does,
 * with keys and commands given to its display. The game's classes live in the emulator's MIDlet
 * class loader, so their state is read by reflection.
 */
class Phone {
    static final int LEFT = 52, FIRE = 53, RIGHT = 54;

    final MIDlet midlet;
    final Object canvas;

    /** Starts the MIDlet in the emulator and waits for the menu. */
    Phone() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "bowling.Bowling"});
        midlet = MIDletBridge.getCurrentMIDlet();
        canvas = get(midlet, "canvas");
        waitFor("gameState", 0);
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Queues a key press, as the emulator's keypad does. */
    void press(int keyCode) {
        display().keyPressed(keyCode);
    }

    /** Gives the shown screen's command with this label, as its soft key does. */
    void command(String label) throws Exception {
        Displayable shown = display().getCurrent();
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object command : (Vector) getCommands.invoke(shown)) {
            if (((Command) command).getLabel().equals(label)) {
                display().commandAction((Command) command, shown);
                return;
            }
        }
        throw new AssertionError(label + " is not on " + shown);
    }

    /** Waits for a field of the canvas, which the game's thread and key events move on. */
    void waitFor(String field, Object... anyOf) throws Exception {
        waitFor(canvas, field, anyOf);
    }

    static void waitFor(Object target, String field, Object... anyOf) throws Exception {
        for (int i = 0; i < 1000 && !Arrays.asList(anyOf).contains(get(target, field)); i++) {
            Thread.sleep(20);
        }
        if (!Arrays.asList(anyOf).contains(get(target, field))) {
            throw new AssertionError(field + " is " + get(target, field) + ", not " + Arrays.toString(anyOf));
        }
    }

    /** Presses a key and waits for the game state it leads to. */
    void press(int keyCode, int expectedState) throws Exception {
        press(keyCode);
        waitFor("gameState", expectedState);
    }

    static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
