/*
 * Walks the menu selection with LEFT and RIGHT, opens the table and comes back from it, repeats
 * this with the canvas's own key codes, then starts a game.
 */
package bowling;

import static bowling.Phone.FIRE;
import static bowling.Phone.LEFT;
import static bowling.Phone.RIGHT;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {
    @Test
    public void movesRoundTheMenuAndOpensTheTableAndTheGame() throws Exception {
        Phone phone = new Phone();
        phone.press(RIGHT);
        phone.waitFor("menuSelection", 2);
        // From selection 2, a further RIGHT wraps round to 1 rather than stopping at the end.
        phone.press(RIGHT);
        phone.waitFor("menuSelection", 1);
        phone.press(LEFT);
        phone.waitFor("menuSelection", 2);
        // Selection 2 opens state 7, and FIRE there returns to the menu in state 0.
        phone.press(FIRE, 7);
        phone.press(FIRE, 0);
        phone.press(LEFT);
        phone.waitFor("menuSelection", 1);
        // A phone's arrow and select keys work the menu by their game actions.
        Canvas screen = (Canvas) phone.canvas;
        phone.press(screen.getKeyCode(Canvas.RIGHT));
        phone.waitFor("menuSelection", 2);
        phone.press(screen.getKeyCode(Canvas.FIRE), 7);
        phone.press(screen.getKeyCode(Canvas.FIRE), 0);
        phone.press(screen.getKeyCode(Canvas.LEFT));
        phone.waitFor("menuSelection", 1);
        phone.press(FIRE, 1);
    }
}
