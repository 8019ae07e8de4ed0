/*
 * Moves and draws the bowling ball each frame through the canvas. setAim sets the start column
 * startY and the heading angle, and launch puts the ball at that column. updateRolling or update
 * then moves it. Once update carries the ball above y -200, it scores the throw on the canvas's
 * score sheet.
 */
package bowling;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ball {
    public int x;
    public int y;
    public int speedFactor;
    public static int gravity = 2;
    int startY;
    public int angle;
    int frame;
    BowlingCanvas canvas;
    public int radius;
    boolean hit;
    int velocity;
    boolean moving;
    int targetX;
    int targetY;

    public Ball(BowlingCanvas gameThread) {
        speedFactor = 10;
        hit = false;
        angle = 90;
        startY = 12;
        frame = 4;
        radius = 4;
        canvas = gameThread;
        x = 60;
        y = 120;
        targetX = 60;
        targetY = 120;
    }

    public Ball(BowlingCanvas gameThread, int startX, int startY, Image image) {
        speedFactor = 10;
        hit = false;
        angle = 90;
        this.startY = 12;
        frame = 4;
        radius = 4;
        x = startX;
        y = startY;
        canvas = gameThread;
    }

    public void setX(int newX) {
        x = newX;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }

    public void reset() {
        x = 60;
        y = 120;
        targetX = 60;
        targetY = 120;
        frame = 4;
        moving = false;
    }

    public void launch() {
        frame = 6;
        x = startY;
        y = 120;
    }

    public void setAim(int value) {
        // For value 4, startY becomes 67 and angle becomes 50; each step of value moves the start
        // one pixel lower in x and adds 5 to angle.
        startY = 71 - value;
        angle = 30 + value * 5;
    }

    public int getAngle() {
        return angle;
    }

    public int getRadius() {
        return radius;
    }

    public void start(int value) {
        hit = false;
        radius = value;
        velocity = value;
        velocity = 20;
    }

    public boolean isHit() {
        return hit;
    }

    public void update(Graphics g) {
        if (!hit) {
            // Against either wall, x is pinned and the ball climbs by radius per frame with sprite
            // 12 instead of following angle.
            if (x <= 5) {
                x = 5;
                y -= radius;
                canvas.drawCountdownDigit(g, x, y, 12);
                moving = true;
            } else if (x >= 111) {
                x = 111;
                y -= radius;
                canvas.drawCountdownDigit(g, x, y, 12);
                moving = true;
            } else {
                // Away from the walls, the step along angle is scaled by radius and divided by
                // 1000, plus a jitter of -3 to 3 from the remainder of a random int.
                y = y - (MathUtil.sin(angle) * radius) / 1000 + MathUtil.random.nextInt() % 4;
                x = x + (MathUtil.cos(angle) * radius) / 1000 + MathUtil.random.nextInt() % 4;
                canvas.drawCountdownDigit(g, x, y, 7);
            }

            // hit latches, so this runs once per throw; recordRoll must come before computeScores,
            // which reads the rolls it stores.
            if (y < -200) {
                hit = true;
                canvas.scoreSheet.recordRoll(canvas.countKnockedPins());
                canvas.scoreSheet.computeScores();
                canvas.resolveThrow(g);
            }
        }
    }

    public boolean isInsideLeft() {
        if (x < 27) {
            return false;
        }
        return true;
    }

    public boolean isInsideRight() {
        if (x > 86) {
            return false;
        }
        return true;
    }

    public void shiftX(int direction, int amount) {
        // Only direction 2 lowers x; any other value raises it.
        if (direction == 2) {
            x -= amount;
        } else {
            x += amount;
        }
    }

    public void updateRolling(Graphics g) {
        if (y > 10) {
            // From velocity 20 and y 120, the steps are 18, 16, 14, 12, 10, 9, 8, 7, 6, 5, 4 and
            // 3, so the ball stops at y 8.
            velocity = (velocity * 9) / 10;
            y -= velocity;

            // skew runs from startY at y 119 to targetX at y 24, while the band from 45 - spread
            // to 75 + spread widens with y; a skew outside the band is pinned to the edge on its
            // side of 60.
            int skew = targetX - ((y - 24) * (targetX - startY)) / 95;
            int spread = ((y - 24) * 25) / 45;

            if (skew > 45 - spread && skew < 75 + spread) {
                x = skew;
            } else if (skew > 60) {
                x = 75 + spread;
            } else {
                x = 45 - spread;
            }

            frame++;
        }

        render(g);
    }

    public void render(Graphics g) {
        canvas.drawCountdownDigit(g, x, y, frame);
    }
}
