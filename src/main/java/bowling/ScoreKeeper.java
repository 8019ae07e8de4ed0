/*
 * Keeps the score of one ten-frame game from the pins felled on each roll. recordRoll files each
 * roll into per-frame arrays indexed from 0 and moves frame on after a strike or a second roll; it
 * runs a small state machine for the tenth frame. computeScores then walks frames 0 to frame. It
 * settles the strike and spare bonuses of the two frames before each one into subtotals and
 * carries a running total in cumulative. Callers record a roll and then compute; score holds the
 * latest settled total.
 */
package bowling;

public class ScoreKeeper {
    private String name;
    private int currentRoll;
    int frame;
    int rollCount;
    boolean finished;
    /**
     * True between the first and second roll of frames 0-8; in the tenth frame it marks a pending
     * roll that follows a non-strike.
     */
    boolean awaitingSecond;
    int[] totals;
    int[] cumulative;
    int[] subtotals;
    int[] firstRolls;
    int[] secondRolls;
    int[] thirdRolls;
    int[] strikes;
    int[] spares;
    int score;
    /**
     * Tenth-frame phase: 1 is the first roll, 2 a roll after a strike, 12 a roll after a
     * non-strike, 3 a roll on a fresh rack, 13 a roll after a non-strike second, and 4 a closed
     * frame.
     */
    int state;

    public ScoreKeeper() {
        currentRoll = 0;
        frame = 0;
        rollCount = 0;
        finished = false;
        awaitingSecond = false;
        totals = new int[11];
        cumulative = new int[11];
        subtotals = new int[11];
        firstRolls = new int[11];
        secondRolls = new int[11];
        thirdRolls = new int[11];
        strikes = new int[11];
        spares = new int[11];
        state = 1;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns the frame state and every per-frame array to its starting values, so one object can
     * score a new game.
     */
    public void reset() {
        currentRoll = 0;
        frame = 0;
        awaitingSecond = false;
        finished = false;
        state = 1;
        for (int i = 0; i < 11; i++) {
            totals[i] = 0;
            cumulative[i] = 0;
            subtotals[i] = 0;
            firstRolls[i] = 0;
            secondRolls[i] = 0;
            thirdRolls[i] = 0;
            strikes[i] = 0;
            spares[i] = 0;
        }
    }

    public void recordRoll(int pins) {
        finished = false;
        currentRoll = pins;

        // frame only rises in the two branches below, which need frame under 9, so it never passes
        // 9 and the arrays are not overrun.
        if (frame >= 9) {
            if (state == 1) {
                firstRolls[frame] = currentRoll;
            } else if (state == 2) {
                secondRolls[frame] = currentRoll;
            } else if (state == 12) {
                // Like every other roll, pins counts only what fell on this roll.
                secondRolls[frame] = currentRoll;
            } else if (state == 3) {
                thirdRolls[frame] = currentRoll;
            } else if (state == 13) {
                thirdRolls[frame] = currentRoll;
            }

            // Phase 4 matches nothing above or here, so a roll after the frame closes changes only
            // currentRoll and finished.
            switch (state) {
        case 1:
            // after first roll in 10th
            if (firstRolls[frame] == 10) {
                strikes[frame] = 1;
                // After a tenth-frame strike the rack is fresh, so the next roll is scored on its
                // own.
                state = 2;
                awaitingSecond = false;
            } else {
                state = 12;
                awaitingSecond = true;
            }
            break;

        case 2:
            // second roll after strike in 10th
            if (secondRolls[frame] == 10) {
                strikes[frame] = 1;
                state = 3;
                awaitingSecond = false;
            } else {
                strikes[frame] = 0;
                state = 13;
                awaitingSecond = true;
            }
            break;

        case 3:
            // third roll in 10th on a fresh rack
            if (thirdRolls[frame] == 10) {
                strikes[frame] = 1;
            } else {
                strikes[frame] = 0;
                spares[frame] = 0;
            }
            state = 4;
            awaitingSecond = false;
            break;

        case 12:
            // second roll in 10th
            if ((firstRolls[frame] + secondRolls[frame]) == 10) {
                spares[frame] = 1;
                state = 3; // go to third roll
                awaitingSecond = false;
            } else {
                spares[frame] = 0;
                state = 4; // frame closed
                awaitingSecond = false;
            }
            break;

        case 13:
            // third roll in 10th if second roll after strike wasn't a 10
            if ((secondRolls[frame] + thirdRolls[frame]) == 10) {
                spares[frame] = 1;
            } else {
                spares[frame] = 0;
            }
            state = 4; // frame closed
            awaitingSecond = false;
            break;
    }

        } else if (!awaitingSecond) {
            // first roll in normal frame

            if (currentRoll == 10) {
                // A strike closes the frame at once: frame rises and awaitingSecond stays false,
                // so the next roll opens the next frame.
                firstRolls[frame] = 10;
                strikes[frame] = 1;

                frame++;
            } else {
                firstRolls[frame] = currentRoll;
                strikes[frame] = 0;
                awaitingSecond = true;
            }
        } else {
            // second roll in normal frame
            secondRolls[frame] = currentRoll;

            // Example: 7 then 3 sets spares[0] to 1 and moves frame to 1.
            if ((firstRolls[frame] + secondRolls[frame]) == 10) {
                spares[frame] = 1;
            } else {
                spares[frame] = 0;
            }

            frame++;
            awaitingSecond = false;
        }
    }

    public void computeScores() {
    // finished is set at the end and cleared only by recordRoll, so a second call without a new
    // roll keeps the old figures.
    if (finished) {
        return;
    }

    for (int i = 0; i <= frame; i++) {
        // For frames 0-8 the total is just the frame's own pins; bonuses are added once later
        // frames are reached.
        totals[i] = firstRolls[i] + secondRolls[i];

        if (i == 0) {
            cumulative[i] = totals[i];
            // An open first frame's subtotal is set here, before frame 1 is totalled from it.
            if (strikes[0] == 0 && spares[0] == 0) {
                subtotals[0] = cumulative[0];
            }
        } else if ((1 <= i) && (i <= 8)) {
            // Each pass settles any pending bonus of frames i-2 and i-1 from the rolls after them,
            // then rebuilds cumulative[i]; the walk restarts at frame 0 on every call.
            if (strikes[i] == 1) {
                if (strikes[i - 1] == 1) {
                    if (i >= 2) {
                        if (strikes[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1] + totals[i];
                        } else if (spares[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1];
                        }
                        cumulative[i - 1] = subtotals[i - 2] + totals[i - 1];
                    }

                    subtotals[i - 1] = cumulative[i - 1] + totals[i];
                    cumulative[i] = subtotals[i - 1] + totals[i];
                } else if (spares[i - 1] == 1) {
                    if (i >= 2) {
                        if (strikes[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1];
                        } else if (spares[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + firstRolls[i - 1];
                        }
                        cumulative[i - 1] = subtotals[i - 2] + totals[i - 1];
                    }

                    subtotals[i - 1] = cumulative[i - 1] + totals[i];
                    cumulative[i] = subtotals[i - 1] + totals[i];
                } else {
                    cumulative[i] = subtotals[i - 1] + totals[i];
                }
            } else if (spares[i] == 1) {
                if (strikes[i - 1] == 1) {
                    if (i >= 2) {
                        if (strikes[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1] + firstRolls[i];
                        } else if (spares[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1];
                        }
                        cumulative[i - 1] = subtotals[i - 2] + totals[i - 1];
                    }

                    subtotals[i - 1] = cumulative[i - 1] + totals[i];
                    cumulative[i] = subtotals[i - 1] + totals[i];
                } else if (spares[i - 1] == 1) {
                    if (i >= 2) {
                        if (strikes[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1];
                        } else if (spares[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + firstRolls[i - 1];
                        }
                        cumulative[i - 1] = subtotals[i - 2] + totals[i - 1];
                    }

                    subtotals[i - 1] = cumulative[i - 1] + firstRolls[i];
                    cumulative[i] = subtotals[i - 1] + totals[i];
                } else {
                    cumulative[i] = subtotals[i - 1] + totals[i];
                }
            } else {
                if (strikes[i - 1] == 1) {
                    if (i >= 2) {
                        if (strikes[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1] + firstRolls[i];
                        } else if (spares[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1];
                        }
                        cumulative[i - 1] = subtotals[i - 2] + totals[i - 1];
                    }

                    // Example: a strike in frame 0, then 3 and 4: at i 1, subtotals[0] becomes 10
                    // + 7 = 17, and cumulative[1] and subtotals[1] become 24.
                    subtotals[i - 1] = cumulative[i - 1] + totals[i];
                    cumulative[i] = subtotals[i - 1] + totals[i];
                    subtotals[i] = cumulative[i];
                } else if (spares[i - 1] == 1) {
                    if (i >= 2) {
                        if (strikes[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + totals[i - 1];
                        } else if (spares[i - 2] == 1) {
                            subtotals[i - 2] = cumulative[i - 2] + firstRolls[i - 1];
                        }
                        cumulative[i - 1] = subtotals[i - 2] + totals[i - 1];
                    }

                    // Example: 7 and 3, then 5 and 2: subtotals[0] becomes 10 + 5 = 15, since a
                    // spare's bonus is the next first roll, and cumulative[1] and subtotals[1]
                    // become 22.
                    subtotals[i - 1] = cumulative[i - 1] + firstRolls[i];
                    cumulative[i] = subtotals[i - 1] + totals[i];
                    subtotals[i] = cumulative[i];
                } else {
                    cumulative[i] = subtotals[i - 1] + totals[i];
                    subtotals[i] = cumulative[i];
                }
            }
        } else if (i == 9) {
            // The tenth frame's total includes its third roll and holds its own bonus rolls, so it
            // waits on no later frame.
            totals[i] = firstRolls[i] + secondRolls[i] + thirdRolls[i];

            // A strike in frame 8 takes the tenth frame's first two rolls as bonus; a spare takes
            // only the first.
            if (strikes[i - 1] == 1) {
                if (strikes[i - 2] == 1) {
                    subtotals[i - 2] = cumulative[i - 2] + totals[i - 1] + firstRolls[i];
                } else if (spares[i - 2] == 1) {
                    subtotals[i - 2] = cumulative[i - 2] + totals[i - 1];
                }

                cumulative[i - 1] = subtotals[i - 2] + totals[i - 1];
                subtotals[i - 1] = cumulative[i - 1] + firstRolls[i] + secondRolls[i];
                cumulative[i] = subtotals[i - 1] + totals[i];
            } else if (spares[i - 1] == 1) {
                if (strikes[i - 2] == 1) {
                    subtotals[i - 2] = cumulative[i - 2] + totals[i - 1];
                } else if (spares[i - 2] == 1) {
                    subtotals[i - 2] = cumulative[i - 2] + firstRolls[i - 1];
                }

                cumulative[i - 1] = subtotals[i - 2] + totals[i - 1];
                // Example: subtotals[7] at 80, frame 8 as 6 and 4, and a tenth-frame first roll of
                // 5 give cumulative[8] 90 and subtotals[8] 95.
                subtotals[i - 1] = cumulative[i - 1] + firstRolls[i];
                cumulative[i] = subtotals[i - 1] + totals[i];
            } else {
                cumulative[i] = subtotals[i - 1] + totals[i];
            }

            subtotals[i] = cumulative[i];
            // Once the tenth frame is reached, score comes from it.
            score = subtotals[i];
        }
    }

    // Before the tenth frame, score is the subtotal at the current frame index.
    if (frame < 9) {
        score = subtotals[frame];
    }

    finished = true;
}
}
