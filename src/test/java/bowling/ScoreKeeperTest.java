/*
 * Checks running totals against hand-worked sums, and checks the sheet's state after tenth-frame
 * rolls: 3 after a spare, 13 after a strike and one bonus ball, and 4 once no ball is left.
 */
package bowling;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Feeds ScoreKeeper as Ball.update does: each roll's fallen pins, then computeScores. */
public class ScoreKeeperTest {
    ScoreKeeper sheet = new ScoreKeeper();

    /**
     * Scores are recomputed after every roll, so getScore gives the total with each bonus known so
     * far.
     */
    int roll(int... pins) {
        for (int fallen : pins) {
            sheet.recordRoll(fallen);
            sheet.computeScores();
        }
        return sheet.getScore();
    }

    /**
     * Eighteen zeros fill frames one to nine, so the next roll falls in the tenth frame.
     */
    int rollNineOpenFrames() {
        return roll(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    @Test
    public void aStrikeCountsTheNextTwoRolls() {
        assertEquals(24, roll(10, 3, 4));
    }

    @Test
    public void aSpareCountsTheNextRoll() {
        assertEquals(20, roll(7, 3, 4, 2));
    }

    @Test
    public void anOpenFrameAfterTwoStrikes() {
        // The first strike scores 10+10+1 = 21, the second 10+1+1 = 12, and the open frame adds 2,
        // for 35.
        assertEquals(35, roll(10, 10, 1, 1));
    }

    @Test
    public void theTotalAfterAnOpenFirstFrame() {
        assertEquals(9, roll(7, 2));
    }

    @Test
    public void anOpenTenthFrameHasNoThirdBall() {
        rollNineOpenFrames();
        assertEquals(9, roll(5, 4));
        assertEquals(4, sheet.state);
    }

    @Test
    public void aTenthFrameSpareGetsItsBonusBall() {
        rollNineOpenFrames();
        roll(7, 3);
        assertEquals(3, sheet.state);
        assertEquals(15, roll(5));
        assertEquals(4, sheet.state);
    }

    @Test
    public void aTenthFrameStrikeGetsTwoBonusBalls() {
        rollNineOpenFrames();
        roll(10, 7);
        assertEquals(13, sheet.state);
        // Nine empty frames, then 10 + 7 + 2 = 19.
        assertEquals(19, roll(2));
        assertEquals(4, sheet.state);
    }

    @Test
    public void aPerfectGameScores300() {
        assertEquals(300, roll(10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10));
        assertEquals(4, sheet.state);
    }
}
