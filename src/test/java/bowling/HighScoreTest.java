package bowling;

import static bowling.Phone.FIRE;
import static bowling.Phone.get;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class HighScoreTest {
    Phone phone;

    @Test
    public void okSavesANamedScoreInOrderAndSkipsAnEmptyName() throws Exception {
        phone = new Phone();
        int score = playToNameForm();
        TextField name = (TextField) get(get(phone.canvas, "nameScreen"), "nameField");
        name.setString("ANN");
        phone.command("OK");
        phone.waitFor("gameState", 7);
        assertTable("ANN", score);

        phone.press(FIRE, 0);
        playToNameForm();
        phone.command("OK");
        phone.waitFor("gameState", 7);
        waitForShown(phone.canvas);
        assertTable("ANN", score);

        // A table of another size finds the store's header wrong, and seeds the store afresh.
        Object resized = load(5);
        resized.getClass().getMethod("save").invoke(resized);
        assertEquals(0, ((int[][]) get(load(5), "values"))[4][0]);
    }

    /** Plays a whole game from the menu, 5 four times a roll, to the name form it ends on. */
    int playToNameForm() throws Exception {
        phone.press(FIRE, 1);
        Phone.set(phone.canvas, "frameDelay", 10);
        do {
            phone.press(FIRE, 2);
            phone.press(FIRE, 3);
            phone.press(FIRE, 5);
            phone.waitFor("gameState", 1, 10);
        } while ((Integer) get(phone.canvas, "gameState") == 1);
        waitForShown(get(phone.canvas, "nameScreen"));
        return (Integer) get(get(phone.canvas, "scoreSheet"), "score");
    }

    void waitForShown(Object screen) throws Exception {
        for (int i = 0; i < 100 && phone.display().getCurrent() != screen; i++) {
            Thread.sleep(20);
        }
        assertEquals(screen, phone.display().getCurrent());
    }

    /** Reads the table back from the record store, as the game does when it starts again. */
    void assertTable(String name, int score) throws Exception {
        Object table = load(10);
        Object[][] names = (Object[][]) get(table, "names");
        int[][] values = (int[][]) get(table, "values");
        assertEquals(name, names[0][0]);
        assertEquals(score, values[0][0]);
        for (int row = 1; row < 10; row++) {
            assertEquals("p0", names[row][0]);
            assertEquals(0, values[row][0]);
        }
    }

    /** Makes a table of the given rows over the game's store, in the game's class loader. */
    Object load(int rows) throws Exception {
        return phone.canvas.getClass().getClassLoader().loadClass("bowling.ScoreTable")
                .getConstructor(String.class, int.class, int.class).newInstance("BL", 1, rows);
    }
}
