package bowling;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Bowling extends MIDlet {
    private static Bowling instance;
    BowlingCanvas canvas;

    public Bowling() {
        instance = this;
        canvas = new BowlingCanvas(this);
    }

    public void startApp() {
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
