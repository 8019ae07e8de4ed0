package bowling;

import static bowling.Phone.FIRE;
import static bowling.Phone.LEFT;
import static bowling.Phone.RIGHT;
import static bowling.Phone.get;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class ThrowTest {
    @Test
    public void aimsRollsIntoThePinsAndRecordsTheRoll() throws Exception {
        Phone phone = new Phone();
        phone.press(FIRE, 1);
        Object ball = get(phone.canvas, "ball");
        // From 60 in steps of 5 the ball reaches 25, where the left edge holds it; a step right
        // then shows where it stood. The same from the right edge at 90.
        for (int i = 0; i < 9; i++) {
            phone.press(LEFT);
        }
        phone.press(RIGHT);
        Phone.waitFor(ball, "x", 30);
        for (int i = 0; i < 14; i++) {
            phone.press(RIGHT);
        }
        phone.press(LEFT);
        Phone.waitFor(ball, "x", 85);

        phone.press(FIRE, 2);
        phone.press(FIRE, 3);
        assertEquals(33 - (Integer) get(get(phone.canvas, "powerMeter"), "level"), get(ball, "radius"));
        phone.press(FIRE, 5);
        // One hook level sets both the start x and the angle.
        assertEquals(30 + (71 - (Integer) get(ball, "startY")) * 5, get(ball, "angle"));

        phone.waitFor("screenMode", 2);
        phone.waitFor("gameState", 13);
        Object sheet = get(phone.canvas, "scoreSheet");
        int knocked = ((int[]) get(sheet, "firstRolls"))[0];
        int standing = ((Vector) get(get(phone.canvas, "pinField"), "pins")).size();
        if (knocked == 10) {
            assertEquals(3, get(phone.canvas, "turnCounter"));
        } else {
            assertEquals(10 - knocked, standing);
            assertEquals(2, get(phone.canvas, "turnCounter"));
            int shownDown = 0;
            for (int down : (int[]) get(phone.canvas, "pinDown")) {
                shownDown += down;
            }
            assertEquals(knocked, shownDown);
        }
        assertEquals(knocked, get(sheet, "score"));
        phone.waitFor("gameState", 1);
    }
}
