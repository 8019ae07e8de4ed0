/*
 * Gives the Exit command to a running game, then checks that its loop thread stops and the
 * emulator's current MIDlet changes.
 */
package bowling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitDestroysTheMIDletAndEndsTheGameLoop() throws Exception {
        Phone phone = new Phone();
        Thread gameLoop = (Thread) Phone.get(phone.canvas, "gameLoop");
        phone.command("Exit");
        // The wait is capped at 3000 ms, so a loop that keeps running fails the next check instead
        // of hanging the test.
        gameLoop.join(3000);
        assertFalse(gameLoop.isAlive());
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
