/*
 * Simulates one pin of the rack as it is struck and knocked about. Each frame, render lets an
 * active pin in view strike other pins through checkCollision, then draws it by state: states 1-5
 * wobble in place, 6-10 slide and slow down, and 11-15 fly without slowing on their own. A strike
 * gives the struck pin a lane from board.remapAngle, a state chosen from that lane and the speed,
 * and 80% of the striker's speed, which the striker also keeps. Sprites are drawn through
 * board.scores.
 */
package bowling;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Pin {
    public int x;
    public int y;
    public int lane;

    public int state; // 1-5 wobbling, 6-10 sliding, 11-15 flying

    public int startX;
    public int startY;
    public int speed = 0;

    boolean active;
    boolean hit;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int DEFAULT_TYPE = 1;

    public Vector history = new Vector();
    /**
     * board.pins is scanned for collision targets, and board.scores draws every sprite.
     */
    PinRack board;
    Ball ball;
    /**
     * Step counter for renderFrame's wobble; it starts at 1 and rises on each wobble frame drawn.
     */
    int frameIndex = 1;

    public Pin(int startXPos, int startYPos, PinRack rack) {
        x = startXPos;
        y = startYPos;
        startY = startYPos;
        startX = startXPos;
        board = rack;
    }

    public void setHit(boolean value) {
        hit = value;
    }

    public boolean isHit() {
        return hit;
    }

    public void setActive(boolean value) {
        active = value;
    }

    /**
     * Sliding and flying pins (states 6-15) count as done once active, and render skips them as
     * collision targets.
     */
    public boolean isDone() {
        return active && (state > 5);
    }

    public void activate() {
        active = true;
    }

    public int getLane() {
        return lane;
    }

    public void setLane(int direction) {
        lane = direction;
    }

    public int getY() {
        return y;
    }

    public void setY(int newY) {
        y = newY;
    }

    public int getX() {
        return x;
    }

    public void setX(int newX) {
        x = newX;
    }

    public void setState(int newState) {
        state = newState;
    }

    public int getState() {
        return state;
    }

    public void setSpeed(int value) {
        speed = value;
    }

    public int getSpeed() {
        return speed;
    }

    public void checkCollision(Pin other) {
        // Only a pin whose y lies from 22 below to 20 above this pin's y can be struck.
        if (y - other.y > 22 || y - other.y < -20) {
            return;
        }

        // With integer coordinates, this matches a gap of exactly 16, a glancing touch. The struck
        // pin's outcome then depends on spun, where this pin lands next frame.
        if (Math.abs(x - other.x) > 15 && Math.abs(x - other.x) <= 16) {
            other.setHit(true);

            if (startX < other.x) {
                other.setLane(board.remapAngle(lane));
            } else {
                other.setLane(board.remapAngle(lane));
            }

            int spun = x + (MathUtil.cos(lane) * speed) / 1000;

            // A landing within 15 of the other pin sets it active and sliding; otherwise it is
            // given a wobble state and its active flag is left as it was.
            if (Math.abs(spun - other.x) >= 0 && Math.abs(spun - other.x) <= 15) {
                other.setActive(true);
                // The remapped lane picks the state within a band: lanes up to 30, 31-89, exactly
                // 90, 91-149, and 150 or more give the first to fifth state.
                if (other.getLane() <= 30) {
                    other.setState(6);
                } else if (other.getLane() > 30 && other.getLane() < 90) {
                    other.setState(7);
                } else if (other.getLane() == 90) {
                    other.setState(8);
                } else if (other.getLane() > 90 && other.getLane() < 150) {
                    other.setState(9);
                } else {
                    other.setState(10);
                }
            } else {
                if (other.getLane() <= 30) {
                    other.setState(1);
                } else if (other.getLane() > 30 && other.getLane() < 90) {
                    other.setState(2);
                } else if (other.getLane() == 90) {
                    other.setState(3);
                } else if (other.getLane() > 90 && other.getLane() < 150) {
                    other.setState(4);
                } else {
                    other.setState(5);
                }
            }

            // Both pins leave with 80% of this pin's speed: 30 becomes 24 for each.
            speed = (speed * 8) / 10;
            other.setSpeed(speed);

            return;
        }

        // A gap of 15 or less is a direct hit. At speed 20 or more the struck pin flies, and below
        // that it slides. A 25 makes a flier carrying 20, which makes another flier carrying 16,
        // and that one's target slides.
        if (Math.abs(x - other.x) <= 15) {
            other.setHit(true);
            other.setActive(true);

            if (startX < other.x) {
                other.setLane(board.remapAngle(lane));
            } else {
                other.setLane(board.remapAngle(lane));
            }

            if (speed < 20) {
                if (other.getLane() <= 30) {
                    other.setState(6);
                } else if (other.getLane() > 30 && other.getLane() < 90) {
                    other.setState(7);
                } else if (other.getLane() == 90) {
                    other.setState(8);
                } else if (other.getLane() > 90 && other.getLane() < 150) {
                    other.setState(9);
                } else {
                    other.setState(10);
                }
            } else {
                if (other.getLane() <= 30) {
                    other.setState(11);
                } else if (other.getLane() > 30 && other.getLane() < 90) {
                    other.setState(12);
                } else if (other.getLane() == 90) {
                    other.setState(13);
                } else if (other.getLane() > 90 && other.getLane() < 150) {
                    other.setState(14);
                } else {
                    other.setState(15);
                }
            }

            speed = (speed * 8) / 10;
            other.setSpeed(speed);
        } else if (((x < other.x && startX < other.x && other.x - x < 35)
                || (x > other.x && startX > other.x && x - other.x < 35))
                && (Math.abs((x + (MathUtil.cos(lane) * speed) / 1000) - other.x) <= 20)) {
            // Reached for a pin lying within 35 of x on the same side as both x and startX, when
            // the projected next x comes within 20 of it; the outcome matches a direct hit.
            other.activate();
            other.setActive(true);
            other.setHit(true);

            if (startX < other.x) {
                other.setLane(board.remapAngle(lane));
            } else {
                other.setLane(board.remapAngle(lane));
            }

            if (speed < 20) {
                if (other.getLane() <= 30) {
                    other.setState(6);
                } else if (other.getLane() > 30 && other.getLane() < 90) {
                    other.setState(7);
                } else if (other.getLane() == 90) {
                    other.setState(8);
                } else if (other.getLane() > 90 && other.getLane() < 150) {
                    other.setState(9);
                } else {
                    other.setState(10);
                }
            } else {
                if (other.getLane() <= 30) {
                    other.setState(11);
                } else if (other.getLane() > 30 && other.getLane() < 90) {
                    other.setState(12);
                } else if (other.getLane() == 90) {
                    other.setState(13);
                } else if (other.getLane() > 90 && other.getLane() < 150) {
                    other.setState(14);
                } else {
                    other.setState(15);
                }
            }

            speed = (speed * 8) / 10;
            other.setSpeed(speed);
        }
    }

    public void render(Graphics g) {
        if (active) {
            // Pins outside these bounds are neither tested for strikes nor drawn.
            if ((x < -30) || (x > 200) || (y < -30)) {
                return;
            }

            // Only a pin moving faster than 1 tests the others. A struck pin has hit set, so it is
            // not struck again while hit stays true.
            for (int i = 0; i < board.pins.size(); i++) {
                Pin other = (Pin) board.pins.elementAt(i);
                if (!other.equals(this) && !other.isDone() && !other.isHit() && speed > 1) {
                    checkCollision(other);
                }
            }

            switch (state) {
                case 1:
                    renderFrame(g, 11, 15);
                    break;
                case 2:
                    renderFrame(g, 12, 16);
                    break;
                case 3:
                    renderFrame(g, 13, 9);
                    break;
                case 4:
                    renderFrame(g, 14, 10);
                    break;
                case 5:
                    renderFrame(g, 15, 11);
                    break;
                case 6:
                    renderShifted(g, 3);
                    break;
                case 7:
                    renderShifted(g, 4);
                    break;
                case 8:
                    renderShifted(g, 5);
                    break;
                case 9:
                    renderShifted(g, 6);
                    break;
                case 10:
                    renderShifted(g, 7);
                    break;
                case 11:
                    renderFlying(g, 11);
                    break;
                case 12:
                    renderFlying(g, 12);
                    break;
                case 13:
                    renderFlying(g, 13);
                    break;
                case 14:
                    renderFlying(g, 14);
                    break;
                case 15:
                    renderFlying(g, 15);
                    break;
            }
        } else {
            // An inactive pin always draws sprite 17, whatever its state.
            board.scores.drawPinSprite(g, x, y, 17);
        }
    }

    public void renderFlying(Graphics g, int index) {
        try {
            // A flier keeps its speed between strikes, so it moves every frame until render stops
            // drawing it past the bounds.
            if (speed > 1) {
                y -= (MathUtil.sin(lane) * speed) / 1000;
                x += (MathUtil.cos(lane) * speed) / 1000;
            }

            board.scores.drawPinSprite(g, x, y, index);
        } catch (Exception e) {
            // A failure while moving or drawing a flier is printed and swallowed, so the frame
            // carries on.
            System.out.println("pin-fly");
        }
    }

    public void renderShifted(Graphics g, int index) {
        if (speed > 0) {
            // Sliding loses a tenth of speed per frame with integer rounding: 20 drops to 18, 16,
            // 14 and so on, and reaches 0 after 14 frames, where the pin rests.
            speed = (speed * 9) / 10;
            y -= (MathUtil.sin(lane) * speed) / 1000;
            x += (MathUtil.cos(lane) * speed) / 1000;
        }

        board.scores.drawPinSprite(g, x, y, index);
    }

    public void renderFrame(Graphics g, int first, int second) {
        // Calls 1 to 9 alternate first, 17, second, 17, first and so on; from the tenth call on,
        // sprite 17 is drawn.
        switch (frameIndex) {
            case 1:
                board.scores.drawPinSprite(g, x, y, first);
                break;
            case 2:
                board.scores.drawPinSprite(g, x, y, 17);
                break;
            case 3:
                board.scores.drawPinSprite(g, x, y, second);
                break;
            case 4:
                board.scores.drawPinSprite(g, x, y, 17);
                break;
            case 5:
                board.scores.drawPinSprite(g, x, y, first);
                break;
            case 6:
                board.scores.drawPinSprite(g, x, y, 17);
                break;
            case 7:
                board.scores.drawPinSprite(g, x, y, second);
                break;
            case 8:
                board.scores.drawPinSprite(g, x, y, 17);
                break;
            case 9:
                board.scores.drawPinSprite(g, x, y, first);
                break;
            default:
                board.scores.drawPinSprite(g, x, y, 17);
                break;
        }

        frameIndex++;
    }
}
