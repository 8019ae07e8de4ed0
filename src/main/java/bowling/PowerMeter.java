/*
 * Animates a vertical power bar that moves one step per draw call unless paused, and turns its
 * level into a throw power.
 */
package bowling;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PowerMeter {
    private Image frontImage;
    private Image backImage;
    public int count;
    public int maxLevel = 20;
    public int level = 0;
    boolean rising = true;
    boolean paused = false;

    public PowerMeter(Image image, Image image1) {
        frontImage = image;
        backImage = image1;
    }

    /**
     * The level climbs to 20 and falls back to 1. A paused meter still draws but holds its level.
     * At level 20 the front image is clipped to 7 pixels high.
     */
    public void draw(Graphics g) {
        if (!paused) {
            if (rising) {
                if (level + 1 > maxLevel) {
                    rising = false;
                } else {
                    level++;
                }
            } else if (level - 1 <= 0) {
                rising = true;
            } else {
                level--;
            }
        }
        g.drawImage(backImage, 103, 25, 0);
        g.setClip(103, 25, 17, 47 - level * 2);
        g.drawImage(frontImage, 103, 25, 0);
        g.setClip(0, 0, 120, 160);
    }

    public void setPaused(boolean flag) {
        paused = flag;
    }

    /**
     * Power falls as the level rises: level 1 gives 32 and level 20 gives 13.
     */
    public int getPower() {
        return 33 - level;
    }
}
