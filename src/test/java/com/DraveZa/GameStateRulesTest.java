package com.DraveZa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules of the MultiPlayer game, played click by click through GameState.wasClicked, and the
 * checks on the computer's replies in SinglePlayer.
 */
public class GameStateRulesTest {
    private final GameState game = GameState.newMultiPlayer(null);

    private void play(int... points) {
        play(game, points);
    }

    private static void play(GameState game, int... points) {
        for (int point : points) {
            game.wasClicked(point);
        }
    }

    @Test
    public void millGrantsARemovalThatSparesStonesInMillsUnlessAllAre() {
        // Blue closes 3-4-5 and takes orange 9; orange closes 0-1-2 while blue 6 stands alone.
        play(0, 3, 1, 4, 9, 5, 9, 21, 6, 2);
        assertEquals(4, game.getPhase());
        // Blue 4 is in the mill 3-4-5 while blue 6 stands alone, so taking 4 is refused and the
        // phase stays 4.
        play(4);
        assertEquals(2, game.getObjectAtIndex(4));
        assertEquals(4, game.getPhase());
        // Taking 6 ends the removal and passes the turn to blue (1).
        play(6);
        assertEquals(0, game.getObjectAtIndex(6));
        assertEquals(1, game.getTurn());

        GameState allInMill = GameState.newMultiPlayer(null);
        // Every blue stone, 3, 4 and 5, is in a mill, so orange may take 4 from it.
        play(allInMill, 0, 3, 1, 4, 9, 5, 9, 2, 4);
        assertEquals(0, allInMill.getObjectAtIndex(4));
        assertEquals(1, allInMill.getPhase());
    }

    /** Nine stones each, no mill; empty are 11, 15, 17, 18, 20 and 23, and orange moves next. */
    private void placeAll() {
        play(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 16, 19, 21, 22);
        assertEquals(2, game.getPhase());
    }

    @Test
    public void stoneMovesOnlyToAnAdjacentEmptyPoint() {
        placeAll();
        // 23 is not next to 10, so nothing moves and orange still has the turn.
        play(10, 23);
        assertEquals(1, game.getObjectAtIndex(10));
        assertEquals(0, game.getObjectAtIndex(23));
        assertEquals(0, game.getTurn());
        // 12 holds blue, so this move is refused too.
        play(10, 12);
        assertEquals(2, game.getObjectAtIndex(12));
        play(10, 11);
        assertEquals(0, game.getObjectAtIndex(10));
        assertEquals(1, game.getObjectAtIndex(11));
        assertEquals(1, game.getTurn());
    }

    @Test
    public void repeatedPositionIsADraw() {
        placeAll();
        play(10, 11, 12, 17, 11, 10, 17, 12, 10, 11, 12, 17, 11, 10);
        assertEquals(2, game.getPhase());
        // This eighth move brings back the position after placeAll for the third time, which is a
        // draw (phase 6). Its second appearance, after four moves, left the phase at 2.
        play(17, 12);
        assertEquals(6, game.getPhase());
    }

    /** Leaves orange three stones, on 3, 5 and 10, and orange to move. */
    private void takeOrangeDownToThree() {
        // Blue closes four mills while placing and takes four orange stones.
        play(3, 0, 5, 1, 6, 2, 6, 8, 9, 10, 21, 8, 13, 22, 15, 23, 15, 17, 14, 17, 19, 12);
        assertEquals(2, game.getPhase());
        // Blue opens and closes 0-1-2 twice and takes two more, leaving orange three.
        play(10, 11, 1, 4, 11, 10, 4, 1, 19, 10, 11, 1, 4, 11, 10, 4, 1, 13);
        assertEquals(3, game.getPhase());
    }

    @Test
    public void sideWithThreeStonesFliesAndBelowThreeLoses() {
        takeOrangeDownToThree();
        // Orange has three stones, so it may fly from 10 to 20, which is not next to it.
        play(10, 20);
        assertEquals(1, game.getObjectAtIndex(20));
        // Blue reopens 0-1-2 and takes 3, leaving orange two stones: phase 5 with the turn left on
        // blue.
        play(1, 4, 20, 17, 4, 1, 3);
        assertEquals(5, game.getPhase());
        assertEquals(1, game.getTurn());
    }

    @Test
    public void flyingSideHemmedInByBlueStillFlies() {
        takeOrangeDownToThree();
        // Orange flies to 5-13-20, closing it and taking blue 10; blue fills 4 and 19 around it.
        play(10, 20, 9, 10, 3, 18, 1, 4, 18, 13, 10, 22, 19);
        assertEquals(3, game.getPhase());
        // Blue fills the points around orange's stones, yet with three stones orange still flies
        // from 5 to 10.
        play(5, 10);
        assertEquals(1, game.getObjectAtIndex(10));
        assertEquals(1, game.getTurn());
    }

    /** The computer's reply to the board it was sent: its stone on a point and orange to move. */
    private static void computerPlaces(GameState single, int point) {
        String sent = single.getStonesString();
        char[] reply = sent.toCharArray();
        reply[point] = '2';
        // Index 25 is the turn, and 0 hands it back to orange. The reply echoes the sent string
        // after a space, as setStonesInSingleplayer checks.
        reply[25] = '0';
        single.setStonesInSingleplayer(new String(reply) + " " + sent);
    }

    @Test
    public void singlePlayerMoveFromOneMillIntoAnotherGrantsARemoval() {
        GameState single = GameState.newSinglePlayer(true, null);
        int[] orange = {21, 22, 23, 12, 13, 0, 1, 6, 16};
        int[] blue = {3, 5, 7, 9, 11, 15, 17, 18, 20};
        for (int i = 0; i < 9; i++) {
            single.checkTurnForSinglePlayerClicking(orange[i]);
            if (i == 2) {
                // The third stone closes 21-22-23, and orange takes blue 3.
                single.checkTurnForSinglePlayerClicking(3);
            }
            computerPlaces(single, blue[i]);
        }
        assertEquals(2, single.getPhase());
        // 23 leaves 21-22-23 for 14, closing 12-13-14.
        single.checkTurnForSinglePlayerClicking(23);
        single.checkTurnForSinglePlayerClicking(14);
        assertEquals(4, single.getPhase());
        assertEquals(0, single.getTurn());
    }

    @Test
    public void singlePlayerReplyWithAWrongEchoOrTooManyChangesIsRefused() {
        GameState single = GameState.newSinglePlayer(true, null);
        single.checkTurnForSinglePlayerClicking(0);
        String sent = single.getStonesString();
        // The echo differs from the sent status in its first character.
        single.setStonesInSingleplayer("1200000000000000000000001011 " + "0" + sent.substring(1));
        // The echo is right here, but four points change at once.
        single.setStonesInSingleplayer("1222200000000000000000001011 " + sent);
        // Both replies are refused, so the board and its differences stay as they were sent.
        assertEquals(sent, single.getStonesString());
        assertEquals(0, single.getObjectDifferenceAtIndex(1));
    }
}
