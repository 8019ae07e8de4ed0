/*
 * Animates an aiming bar that moves one step per draw call and bounces between its ends. It paints
 * the bar as a back image partly covered by a clipped front image.
 */
package bowling;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AimMeter {
    private Image frontImage;
    private Image backImage;
    public int maxLevel = 25;
    public int level = 2;
    boolean rising = true;

    public AimMeter(Image image, Image image1) {
        frontImage = image;
        backImage = image1;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The level runs from 1 to 24, and the call that turns the direction leaves it unchanged. The
     * clip width is 100 - level*4, so level 24 shows 4 pixels of the front image and level 1 shows
     * 96.
     */
    public void draw(Graphics g) {
        if (rising) {
            if (level + 1 >= maxLevel) {
                rising = false;
            } else {
                level++;
            }
        } else if (level - 1 <= 0) {
            rising = true;
        } else {
            level--;
        }
        g.drawImage(backImage, 10, 50, 0);
        g.setClip(10, 50, 100 - level * 4, 100);
        g.drawImage(frontImage, 10, 50, 0);
        g.setClip(0, 0, 120, 160);
    }
}
