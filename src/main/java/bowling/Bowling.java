package bowling;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Bowling extends MIDlet {
    private static Bowling instance;
    BowlingCanvas canvas;

    public Bowling() {
        instance = this;
    }

    /**
     * The canvas starts the game loop, which loads the pictures. It is made here, once the host
     * has made this MIDlet current, since MicroEmulator finds a picture through the current
     * MIDlet and has none while the constructor runs.
     */
    public void startApp() {
        if (canvas == null) {
            canvas = new BowlingCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void showForm(Form form) {
        Display.getDisplay(this).setCurrent(form);
    }

    public void showGameCanvas() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
        canvas.pauseGame();
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Relies on the constructor having set instance, and clears it afterwards, so a second call
     * throws NullPointerException.
     */
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
