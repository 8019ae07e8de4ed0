package bowling;

import static bowling.Phone.FIRE;
import static bowling.Phone.LEFT;
import static bowling.Phone.RIGHT;
import static bowling.Phone.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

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
        Phone.waitFor(ball, "x", 25);
        phone.press(RIGHT);
        Phone.waitFor(ball, "x", 30);
        for (int i = 0; i < 14; i++) {
            phone.press(RIGHT);
        }
        Phone.waitFor(ball, "x", 90);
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
            assertEquals(knocked, shownDown(phone));
        }
        assertEquals(knocked, get(sheet, "score"));
        phone.waitFor("gameState", 1);

        // The tenth frame's second ball after a strike leaves three pins down: the third ball is
        // thrown at the seven still standing, and the far view shows them.
        Object rack = get(phone.canvas, "pinField");
        rack.getClass().getMethod("reset").invoke(rack);
        Vector pins = (Vector) get(rack, "pins");
        for (int i = 0; i < 3; i++) {
            Phone.set(pins.get(i), "active", true);
            Phone.set(pins.get(i), "state", 6);
        }
        Phone.set(sheet, "state", 13);
        Phone.set(phone.canvas, "turnCounter", 20);
        phone.canvas.getClass().getMethod("resolveThrow", Graphics.class).invoke(phone.canvas, (Object) null);
        assertEquals(7, pins.size());
        assertEquals(3, shownDown(phone));
    }

    /** Counts the pins that the far view shows as down. */
    int shownDown(Phone phone) throws Exception {
        int shownDown = 0;
        for (int down : (int[]) get(phone.canvas, "pinDown")) {
            shownDown += down;
        }
        return shownDown;
    }

    @Test
    public void aBallHeadingForAPinBesideItKnocksItOver() {
        PinRack rack = new PinRack(18, 12);
        Pin pin = new Pin(70, 50, rack);
        Ball ball = new Ball(null);
        // 14 px to the left, its next step at angle 60 lands 4 px from the pin.
        ball.x = 56;
        ball.y = 50;
        ball.angle = 60;
        ball.radius = 20;
        rack.setBall(ball);
        rack.updatePin(pin);
        assertTrue(pin.isDone());
    }

    @Test
    public void aFallingPinKnocksThePinItHitsByItsLaneAndLeavesOthersAlone() {
        PinRack rack = new PinRack(18, 12);
        Pin falling = new Pin(60, 50, rack);
        falling.setLane(90);
        falling.setSpeed(30);
        Pin farAway = new Pin(150, 40, rack);
        Pin inTheWay = new Pin(60, 40, rack);
        falling.checkCollision(farAway);
        falling.checkCollision(inTheWay);
        assertEquals(0, farAway.getState());
        // Straight up at speed 20 or more, the pin hit flies straight on.
        assertEquals(13, inTheWay.getState());
    }
}
