/*
 * Holds the ten pins of a rack, lays them out, and on each frame tests every pin against the ball
 * to set how it falls. A canvas must be set through setScores before reset, because reset replaces
 * that canvas's pinDown array. Pins are checked only after a ball is set through setBall. Each
 * draw calls updatePin for every pin, then renders it. updatePin maps the ball angle to a fall
 * direction through remapAngle, buckets that direction into one of five bands, and sets the pin's
 * lane, state, speed and flags.
 */
package bowling;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PinRack {
    Vector pins;
    Ball ball;
    Pin currentPin;
    int baseX;
    int baseY;
    BowlingCanvas scores;

    public PinRack(Vector pinList, int x, int y) {
        pins = pinList;
        baseX = x;
        baseY = y;
    }

    public void setScores(BowlingCanvas scores) { this.scores = scores; }

    public PinRack(int x, int y) {
        pins = new Vector();
        baseX = x;
        baseY = y;
    }

    // Clears the knocked-down state and sets up the ten pins in a triangle.
    public void reset() {
        pins.removeAllElements();
        // Throws if setScores has not been called yet.
        scores.pinDown = null;
        scores.pinDown = new int[10];
        System.gc();
        // Rows shrink from 4 pins to 1, making 10 in all. Each row shifts right by 14 and down by
        // 22, with pins 28 apart. Row 0 spans baseX to baseX+84, and row 3's single pin sits at
        // (baseX+42, baseY+66).
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4 - i; j++) {
                Pin pin = new Pin(baseX + i * 14 + j * 28, baseY + i * 22, this);
                pins.addElement(pin);
            }
        }
    }
    public void setBall(Ball ball) {
        this.ball = ball;
    }

    // Checks whether the ball hits the pin and, if so, sets how the pin falls.
    public void updatePin(Pin pin) {
        if (pin.active) {
            return;
        }
        if (ball.moving) {
            return;
        }
        // A pin can be struck only when ball.y - pin.y lies between -20 and 14. Three horizontal
        // cases follow: an edge hit, a direct hit and a near miss.
        if (ball.y - pin.y <= 14 && ball.y - pin.y >= -20) {
            // With integer coordinates, this edge band is a horizontal gap of exactly 11.
            if (Math.abs(ball.x - pin.x) > 10 && Math.abs(ball.x - pin.x) <= 11) {
                pin.activate();
                if (ball.targetX < pin.x) {
                    pin.setLane(remapAngle(ball.angle));
                } else {
                    pin.setLane(remapAngle(ball.angle));
                }
                // Projects the contact point as radius times the cosine over 1000. With x 50,
                // angle 60 and radius 20 it gives 50 + 500*20/1000 = 60.
                int hitX = ball.x + (MathUtil.cos(ball.angle) * ball.radius) / 1000;
                if (Math.abs(hitX - pin.x) < 0 || Math.abs(hitX - pin.x) > 10) {
                    // The lane falls into five bands: up to 30, 31..89, exactly 90, 91..149, and
                    // 150 or more. Each group of five states below uses these same bands in this
                    // order.
                    if (pin.getLane() <= 30) {
                        pin.setState(1);
                    } else if (pin.getLane() > 30 && pin.getLane() < 90) {
                        pin.setState(2);
                    } else if (pin.getLane() == 90) {
                        pin.setState(3);
                    } else if (pin.getLane() > 90 && pin.getLane() < 150) {
                        pin.setState(4);
                    } else {
                        pin.setState(5);
                    }
                } else {
                    // When the projected point comes within 10 of the pin, the pin is marked
                    // active and gets one of states 6..10 instead of 1..5.
                    pin.setActive(true);
                    if (pin.getLane() <= 30) {
                        pin.setState(6);
                    } else if (pin.getLane() > 30 && pin.getLane() < 90) {
                        pin.setState(7);
                    } else if (pin.getLane() == 90) {
                        pin.setState(8);
                    } else if (pin.getLane() > 90 && pin.getLane() < 150) {
                        pin.setState(9);
                    } else {
                        pin.setState(10);
                    }
                }
                pin.setSpeed(ball.radius);
            } else if (Math.abs(ball.x - pin.x) <= 10) {
                pin.activate();
                pin.setActive(true);
                if (ball.targetX < pin.x) {
                    pin.setLane(remapAngle(ball.angle));
                } else {
                    pin.setLane(remapAngle(ball.angle));
                }
                if (ball.radius < 20) {
                    if (pin.getLane() <= 30) {
                        pin.setState(6);
                    } else if (pin.getLane() > 30 && pin.getLane() < 90) {
                        pin.setState(7);
                    } else if (pin.getLane() == 90) {
                        pin.setState(8);
                    } else if (pin.getLane() > 90 && pin.getLane() < 150) {
                        pin.setState(9);
                    } else {
                        pin.setState(10);
                    }
                } else if (pin.getLane() <= 30) {
                    pin.setState(11);
                } else if (pin.getLane() > 30 && pin.getLane() < 90) {
                    pin.setState(12);
                } else if (pin.getLane() == 90) {
                    pin.setState(13);
                } else if (pin.getLane() > 90 && pin.getLane() < 150) {
                    pin.setState(14);
                } else {
                    pin.setState(15);
                }
                pin.setSpeed(ball.getRadius());
            } else if (ball.x < pin.x && ball.targetX < pin.x && pin.x - ball.x < 18 || ball.x > pin.x && ball.targetX > pin.x && ball.x - pin.x < 18) {
                int hitX = ball.x + (MathUtil.cos(ball.angle) * ball.radius) / 1000;
                if (Math.abs(hitX - pin.x) <= 11) {
                    pin.activate();
                    pin.setActive(true);
                    if (ball.targetX < pin.x) {
                        pin.setLane(remapAngle(ball.angle));
                    } else {
                        pin.setLane(remapAngle(ball.angle));
                    }
                    if (ball.radius < 20) {
                        if (pin.getLane() <= 30) {
                            pin.setState(6);
                        } else if (pin.getLane() > 30 && pin.getLane() < 90) {
                            pin.setState(7);
                        } else if (pin.getLane() == 90) {
                            pin.setState(8);
                        } else if (pin.getLane() > 90 && pin.getLane() < 150) {
                            pin.setState(9);
                        } else {
                            pin.setState(10);
                        }
                    } else if (pin.getLane() <= 30) {
                        pin.setState(11);
                    } else if (pin.getLane() > 30 && pin.getLane() < 90) {
                        pin.setState(12);
                    } else if (pin.getLane() == 90) {
                        pin.setState(13);
                    } else if (pin.getLane() > 90 && pin.getLane() < 150) {
                        pin.setState(14);
                    } else {
                        pin.setState(15);
                    }
                    pin.setSpeed(ball.getRadius());
                }
            }
        }
    }

    public void draw(Graphics g) {
        // Each pin is updated before it is rendered, so a hit shows in the same frame. Without a
        // ball, pins are only drawn.
        for (int i = 0; i < pins.size(); i++) {
            Pin pin = (Pin) pins.elementAt(i);
            if (ball != null) {
                updatePin(pin);
            }
            pin.render(g);
        }
    }

    // Maps a ball angle (30..150) to the direction a struck pin falls in; 0 outside that range.
    public int remapAngle(int i) {
        // Each 15-degree band is shifted across 90 by a fixed amount, so angles below 90 map above
        // it and the reverse. For example, 40 becomes 100 and 100 becomes 70, while both 30 and
        // 150 become 90.
        if (i >= 30 && i < 45) {
            return i + 60;
        }
        if (i >= 45 && i < 60) {
            return i + 50;
        }
        if (i >= 60 && i < 75) {
            return i + 40;
        }
        if (i >= 75 && i < 90) {
            return i + 30;
        }
        if (i == 90) {
            return 90;
        }
        if (i > 90 && i <= 105) {
            return i - 30;
        }
        if (i > 105 && i <= 120) {
            return i - 40;
        }
        if (i > 120 && i <= 135) {
            return i - 50;
        }
        if (i > 135 && i <= 150) {
            return i - 60;
        } else {
            // A result of 0 falls into the lowest lane band in updatePin.
            return 0;
        }
    }
}
