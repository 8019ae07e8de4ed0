package bowling;

import static bowling.Phone.FIRE;
import static bowling.Phone.get;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
    @Test
    public void pauseFreezesPlayAndStartResumesIt() throws Exception {
        Phone phone = new Phone();
        phone.press(FIRE, 1);
        phone.press(FIRE, 2);
        phone.command("Pause");
        assertEquals(10, get(phone.canvas, "gameState"));
        Object meter = get(phone.canvas, "powerMeter");
        // A frame that was being drawn as the command came may still move the meter once.
        Thread.sleep(200);
        Object level = get(meter, "level");
        Thread.sleep(1200);
        assertEquals(level, get(meter, "level"));
        phone.command("Start");
        assertEquals(2, get(phone.canvas, "gameState"));

        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        assertEquals(10, get(phone.canvas, "gameState"));
        phone.command("Start");
        assertEquals(2, get(phone.canvas, "gameState"));

        // The phone pausing a game that is already paused keeps the state that Start resumes.
        phone.command("Pause");
        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        phone.command("Start");
        assertEquals(2, get(phone.canvas, "gameState"));
    }
}
