/*
 * Checks what a fresh start leaves: loadProgress at 80, the canvas on screen, menu selection 1,
 * and START as the first menu label.
 */
package bowling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadsThePicturesAndShowsTheMenu() throws Exception {
        Phone phone = new Phone();
        assertEquals(80, Phone.get(phone.canvas, "loadProgress"));
        assertSame(phone.canvas, phone.display().getCurrent());
        assertEquals(1, Phone.get(phone.canvas, "menuSelection"));
        assertEquals("START", ((String[]) Phone.get(phone.canvas, "menuLabels"))[0]);
    }
}
