package bowling;

import static bowling.Phone.FIRE;
import static bowling.Phone.LEFT;
import static bowling.Phone.RIGHT;

import org.junit.Test;

public class MenuTest {
    @Test
    public void movesRoundTheMenuAndOpensTheTableAndTheGame() throws Exception {
        Phone phone = new Phone();
        phone.press(RIGHT);
        phone.waitFor("menuSelection", 2);
        phone.press(RIGHT);
        phone.waitFor("menuSelection", 1);
        phone.press(LEFT);
        phone.waitFor("menuSelection", 2);
        phone.press(FIRE, 7);
        phone.press(FIRE, 0);
        phone.press(LEFT);
        phone.waitFor("menuSelection", 1);
        phone.press(FIRE, 1);
    }
}
