/*
 * Runs the canvas's frame loop on its own thread. It loads images once, then repaints, waits for
 * the paint to finish and sleeps frameDelay ms until canvas.gameLoop stops pointing at this
 * thread.
 */
package bowling;

public class GameThread extends Thread {
    BowlingCanvas canvas;

    public GameThread(BowlingCanvas gameCanvas) {
        canvas = gameCanvas;
    }

    public void run() {
        try {
            canvas.loadImages();

            while (canvas.gameLoop == this) {
                canvas.repaint();
                canvas.serviceRepaints();

                synchronized (this) {
                    wait(canvas.frameDelay);
                }
            }
        } catch (InterruptedException e) {
            // Exit wakes the loop so that it ends.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
