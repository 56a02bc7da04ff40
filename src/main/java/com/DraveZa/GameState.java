/*
 * Holds a nine men's morris game on 24 points: the stone on each point, whose turn it is, the
 * phase, the stone counts and the 16 three-point mills. It turns clicks into placements, moves and
 * removals. A click goes through wasClicked, which changes the board and then calls nextTurn.
 * nextTurn first asks checkIncreaseOfMills whether a mill was formed; if so, the same side stays
 * on turn in the removal state, and otherwise the turn passes and the flying, draw and blocked
 * checks run. In single-player, the computer's moves arrive as status strings through
 * setStonesInSingleplayer, which checks them, overwrites the board and advances the turn with
 * singleNextTurn; getStonesString builds that string format and records the state the next
 * received move must quote.
 */
package com.DraveZa;

import java.util.LinkedList;

public class GameState {
    /**
     * Number of board points, which is also the length of the board part of every status string.
     */
    public static final int POSITIONSNUMBER = 24;

    private BoardPosition[] positionsArray = new BoardPosition[POSITIONSNUMBER];

    /**
     * Change marker for each point, used to draw the last received move: 0 unchanged, 1 an orange
     * stone involved, 2 a blue one; filled by setDrawableDifferences.
     */
    private int[] differenceArray = new int[POSITIONSNUMBER];
    /**
     * Static, so every GameState shares the last screen passed to a constructor or factory.
     */
    private static GameScreen gameScreen;

    /**
     * Mills 0-7 are the horizontal rows of three consecutive points and 8-15 the vertical lines,
     * wired in createEmptyBoard.
     */
    private Mill[] millArray = new Mill[16];

    /**
     * Real phase: 1 placing, 2 moving, 3 flying, 5 game over, 6 draw; 4 (removing) is only
     * reported by getPhase from removeStone.
     */
    private int phase = 1;
    /**
     * Stones on the board for each colour; turn 0 plays orange (type 1) and turn 1 plays blue
     * (type 2).
     */
    private int blueStones = 0;
    private int orangeStones = 0;
    private int blueStonesPlaced = 0;
    private int orangeStonesPlaced = 0;
    private int turn = 0;
    /**
     * Point of the stone picked for a move, or -1 when none is picked.
     */
    private int selection = -1;
    /**
     * Set when a mill was formed; the same side's next click removes an enemy stone instead of
     * placing or moving.
     */
    boolean removeStone = false;

    /**
     * Counts only placements made through wasClicked; the placing phase ends when it reaches 18.
     */
    private int totalStonesPlaced = 0;
    /**
     * Mill counts from the last recount, compared with fresh counts to detect new mills.
     */
    private int orangeMills = 0;
    private int blueMills = 0;

    private boolean isDraw = false;
    /**
     * Last string from getStonesString, starting at the empty-board value; a received
     * single-player move must quote it to be accepted.
     */
    private String statusString = "0000000000000000000000001000";
    /**
     * Recent status strings, newest first and at most nine, used for repetition draws and as the
     * previous board for received moves.
     */
    private LinkedList<String> drawList = new LinkedList<String>();



    /**
     * inMill flags of every point after the last recount, so that a mill formed while the mill
     * count stays the same can still be noticed.
     */
    private boolean[] previousInMillCheck = new boolean[POSITIONSNUMBER];

    /**
     * Entry counter for setStonesInSingleplayer; a received move is applied only while it is 1.
     */
    private int movingSemaphoreTaken = 0;



    private boolean isMultiplayer;
    private boolean playerIsOrange;
    /////////Main game methods
    public GameState(GameScreen morrisGame){
        gameScreen = morrisGame;

        isMultiplayer = true;
        createEmptyBoard();
    }
    private GameState(boolean playerIsOrange , GameScreen morrisGame){
        gameScreen = morrisGame;
        this.playerIsOrange = playerIsOrange;

        isMultiplayer = false;
        createEmptyBoard();
    }
    /**
     * isOrange chooses the human's colour; the other side's moves are applied through
     * setStonesInSingleplayer.
     */
    public static GameState newSinglePlayer(boolean isOrange , GameScreen morrisGame){
        gameScreen = morrisGame;
        return new GameState(isOrange,morrisGame);
    }
    public static GameState newMultiPlayer(GameScreen morrisGame){
        gameScreen = morrisGame;
        return new GameState(morrisGame);
    }

    public void checkTurnForSinglePlayerClicking(int locationIndex){ //Used only for SinglePlayer version. This will check if it is player's turn.
        if(!isMultiplayer && getIsTurn()) {
                wasClicked(locationIndex);
        }
    }

    /**
     * Handles a click on a point; the action depends first on removeStone, then on the phase. A
     * click that does not fit the state (wrong stone, occupied point) changes nothing, except in
     * moving, where it drops the selection.
     */
    public void wasClicked(int locationIndex) {
        if (removeStone) {
            boolean turnSelectionMatch = false;
            boolean allEnemyInMill = false;
            // Orange (turn 0) removes blue stones (type 2) and blue removes orange ones; a stone
            // in a mill may be taken only when every enemy stone is in a mill.
            if(turn == 0)
            {
                allEnemyInMill = allInMill(2);
            } else if(turn == 1)
            {
                allEnemyInMill = allInMill(1);
            }
                if (turn == 0 && positionsArray[locationIndex].getType() == 2) {
                    turnSelectionMatch = true;
                } else if (turn == 1 && positionsArray[locationIndex].getType() == 1) {
                    turnSelectionMatch = true;
                }
                if (turnSelectionMatch && (allEnemyInMill || !positionsArray[locationIndex].getInMill())) {
                        positionsArray[locationIndex].setType(0);
                        if (turn == 0) {
                            blueStones--;
                        } else if (turn == 1) {
                            orangeStones--;
                        }

                        // After placing has ended, the remover wins if either side is left with
                        // fewer than three stones; during placing, no stone count ends the game.
                        if (phase != 1) {
                            if (blueStones >= 3 && orangeStones >= 3) {
                                removeStone = false;
                                nextTurn();
                            } else {
                                endGame(turn);
                            }
                        } else {
                            removeStone = false;
                            nextTurn();
                        }
                    }

        } else {
            //determine if it is placing or movement phase
            if(getPhase() == 1) {
                // The type is turn + 1, so turn 0 places an orange stone (type 1) and turn 1 a
                // blue one.
                if (positionsArray[locationIndex].getType() == 0) {//If spot is empty
                    positionsArray[locationIndex].setType(turn + 1);
                    if (turn == 0) {
                        orangeStones++;
                        orangeStonesPlaced++;
                    } else if (turn == 1) {
                        blueStones++;
                        blueStonesPlaced++;
                    }
                    totalStonesPlaced++;
                    // 18 is 9 stones per side. Computer moves applied through
                    // setStonesInSingleplayer do not pass here, so in single-player the switch to
                    // moving comes from singleNextTurn.
                    if (totalStonesPlaced == POSITIONSNUMBER - 6) {
                        phase = 2;
                    }
                    nextTurn();
                }
            } else {//Movement and flying phase
                // Second click: an empty target that is adjacent, or any empty point while flying,
                // completes the move; any other click only drops the selection, and the stone must
                // be selected again.
                if (selection != -1) {
                    if (positionsArray[locationIndex].getType() == 0) {
                        if (phase == 3 || isAdgacant(locationIndex, selection)) {
                            positionsArray[locationIndex].setType(turn + 1);
                            positionsArray[selection].setType(0);
                            selection = -1;
                            nextTurn();
                        } else {
                            selection = -1;
                        }
                    } else {
                        selection = -1;
                    }
                } else {//if nothing is sellected
                    // Outside flying, a side with no empty point next to any of its stones has
                    // lost, so the opponent is recorded as winner.
                    if(phase == 3 || possibleMoveExistsInAdgacant()) {
                        // The first click only selects a stone belonging to the side on turn.
                        if (turn == 0) {
                            if (positionsArray[locationIndex].getType() == 1) {
                                selection = locationIndex;
                            }
                        } else if (turn == 1) {
                            if (positionsArray[locationIndex].getType() == 2) {
                                selection = locationIndex;
                            }
                        }
                    } else
                    {
                        if(turn == 0)
                        {
                            endGame(1);
                        }else if(turn==1)
                        {
                            endGame(0);
                        }
                    }
                }

            }
        }
    }

    /**
     * True when some stone of the side on turn has an empty adjacent point; flying is not taken
     * into account here.
     */
    private boolean possibleMoveExistsInAdgacant() {

        for(int i = 0; i < POSITIONSNUMBER; i++)
        {

            if(positionsArray[i].getType() == turn + 1)
            {
                int[] adgacentArray= positionsArray[i].getAdgacent();
                for(int j = 0; j < adgacentArray.length; j++)
                {
                    if( positionsArray[adgacentArray[j]].getType() == 0 )
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isAdgacant(int locationIndex, int selectionIndex) {
        boolean isAdgacent = false;
        int[] adgacentArray = positionsArray[selectionIndex].getAdgacent();
        for (int i = 0; i < adgacentArray.length; i++) {
            if (adgacentArray[i] == locationIndex) {
                isAdgacent = true;
            }
        }
        return isAdgacent;
    }

    /**
     * Stores the winner in turn, so after the game ends the turn index names the winner rather
     * than a side to move.
     */
    private void endGame(int newTurn) {
        turn = newTurn;
        removeStone = false;
        phase=5;
        System.out.println("END OF GAME");
    }
    /**
     * True when no stone of the given type stands outside a mill, including when that type has no
     * stones at all.
     */
    private boolean allInMill(int stoneType) {
        boolean allInMill = true;
        for(int i = 0; i < POSITIONSNUMBER; i++)
        {
            if(positionsArray[i].getType() == stoneType && !(positionsArray[i].getInMill()))
            {
                allInMill = false;
            }
        }
        if(allInMill)
        {
            System.out.println("ALL IN MILL!!");
        }
        return allInMill;
    }
    /**
     * Passes the turn unless checkIncreaseOfMills reports a pending removal, in which case the
     * same side stays on turn with removeStone set. Flying (phase 3) starts when the side now to
     * move has exactly three stones and stops when it has more. The new position is then recorded
     * for draw detection, and in the moving phase a side with no legal step loses.
     */
    private void nextTurn(){
        if(!checkIncreaseOfMills()) {
            if (turn == 0) {
                turn = 1;
                //check phase change
                if (phase == 2 && blueStones == 3) {
                    phase = 3;
                } else if (phase == 3 && blueStones > 3) {
                    phase = 2;
                }
            } else if (turn == 1) {
                turn = 0;
                //check phase change
                if (phase == 2 && orangeStones == 3) {
                    phase = 3;
                } else if (phase == 3 && orangeStones > 3) {
                    phase = 2;
                }
            }
            checkDraw();
            if((!possibleMoveExistsInAdgacant() && phase==2)){
                    if(turn == 0)
                    {
                        endGame(1);
                    }else if(turn==1)
                    {
                        endGame(0);
                    }
            }
        }
    }

    /**
     * Single-player counterpart of nextTurn, run after a received computer move. The turn comes
     * from the received turn digit, and during placing the computer's placed count (the colour the
     * human does not hold) grows by one. Placing ends when both placed counts reach 9, which is
     * checked both before and after that increment. The flying, draw and blocked checks then match
     * nextTurn.
     */
    private void singleNextTurn(char turnCode){
            turn = Character.getNumericValue(turnCode);
            if(blueStonesPlaced == 9 && orangeStonesPlaced == 9)
            {
                phase = 2;
            }
            if(phase == 1)
            {
                if(playerIsOrange)
                {
                    blueStonesPlaced++;
                } else
                {
                    orangeStonesPlaced++;
                }
                if(blueStonesPlaced == 9 && orangeStonesPlaced == 9)
                {
                    phase = 2;
                }
            }
            if(turn == 1) {
                //check phase change
                if (phase == 2 && blueStones == 3) {
                    phase = 3;
                } else if (phase == 3 && blueStones > 3) {
                    phase = 2;
                }
            } else if (turn == 0) {
                //check phase change
                if (phase == 2 && orangeStones == 3) {
                    phase = 3;
                } else if (phase == 3 && orangeStones > 3) {
                    phase = 2;
                }
            }
            checkDraw();
            if((!possibleMoveExistsInAdgacant() && phase==2)){
                if(turn == 0)
                {
                    endGame(1);
                }else if(turn==1)
                {
                    endGame(0);
                }
            }
            // Unlike nextTurn, a side with fewer than three stones ends the game here; the
            // opponent of the side on turn is named the winner.
            if((phase == 3 || phase == 2) && (orangeStones < 3 || blueStones < 3)){
                if(turn == 0)
                {
                    endGame(1);
                }else if(turn==1)
                {
                    endGame(0);
                }
            }
    }
    /**
     * Recomputes every mill from scratch and decides whether the last change started a removal; a
     * true result makes nextTurn keep the same side on turn. Mill flags are cleared on every point
     * before any point is rechecked, so flags from broken mills do not survive.
     */
    private boolean checkIncreaseOfMills() {
        boolean result = true;

        int millType = 0;
        int tempOrangeMill = 0;
        int tempBlueMill = 0;

        for (int i = 0; i < POSITIONSNUMBER; i++) {
            positionsArray[i].removeMill();
        }

        for (int i = 0; i < POSITIONSNUMBER; i++) {
            positionsArray[i].checkIfMill();
        }
        for (int i = 0; i < millArray.length; i++) {
            if (millArray[i].getMill() == 1) {
                tempOrangeMill++;
            }
            if (millArray[i].getMill() == 2) {
                tempBlueMill++;
            }
        }
        // When the counts for each colour are unchanged, a mill can still be new. For example, a
        // stone that steps out of one orange mill and completes another keeps the count at 1 but
        // flips inMill flags. millType keeps the type of the last point that newly entered a mill.
        boolean millChangeCheck = false;
        if (orangeMills == tempOrangeMill && blueMills == tempBlueMill) {
            for (int i = 0; i < POSITIONSNUMBER; i++) {
                if (previousInMillCheck[i] != positionsArray[i].getInMill()) {
                    if (positionsArray[i].getInMill()) {
                        millType = positionsArray[i].getType();
                    }
                    millChangeCheck = true;
                    System.out.println("MILL CHANGE");
                }
            }
        }

        // The snapshot is taken on every call, before the decision, so the next call compares
        // against this board.
        for (int i = 0; i < POSITIONSNUMBER; i++) {
            previousInMillCheck[i] = positionsArray[i].getInMill();
        }

        if (millChangeCheck) {
            setMillNumbers(tempOrangeMill, tempBlueMill);
            //Remove stone condition
            if (isMultiplayer) {
                    removeStone = true;
                System.out.println("Remove Stone player vs player: " + removeStone);
            } else if(!isMultiplayer && (millType - 1) == turn)
            {
                removeStone = true;
                System.out.println("NOT MULTIPLAYER REMOVE STONE: " + removeStone);
            } else
            {
                System.out.println("NOT REMOVE STONE, MULTIPLAYER, MILL TYPE -1: " + (millType - 1) + " turn=" + turn);
                result = false;
            }
        } else {
            // Counts changed or nothing changed: setMillNumbers decides, and its result is
            // returned unchanged.
            return setMillNumbers(tempOrangeMill, tempBlueMill);
        }
        return result;
    }

    /**
     * Stores the new mill counts and returns true, with removeStone set, when a count grew for a
     * side allowed to remove. With two players any increase counts; in single-player only an
     * increase of the human's colour does. Counts that stay equal or drop are stored and false is
     * returned. Example: orangeMills 1, blueMills 0, called with (2, 0) while the human plays
     * orange: removeStone is set, 2 and 0 are stored, and the result is true.
     */
    public boolean setMillNumbers(int orange, int blue) {
        boolean result = false;
        if (!(orangeMills >= orange && blueMills >= blue)) {
            if(!isMultiplayer)
            {
                if(orangeMills < orange && playerIsOrange)
                {
                    removeStone = true;
                    orangeMills = orange;
                    blueMills = blue;
                    System.out.println("EXTRA MILL FOUND");
                    result = true;
                } else if(blueMills < blue && !playerIsOrange)
                {
                    removeStone = true;
                    orangeMills = orange;
                    blueMills = blue;
                    System.out.println("EXTRA MILL FOUND");
                    result = true;
                } else
                {
                    orangeMills = orange;
                    blueMills = blue;
                }
            }else if (orangeMills < orange) {
                    removeStone = true;
                    orangeMills = orange;
                    blueMills = blue;
                    System.out.println("EXTRA MILL FOUND");
                    result = true;
            } else if (blueMills < blue) {
                    removeStone = true;
                    orangeMills = orange;
                    blueMills = blue;
                    System.out.println("EXTRA MILL FOUND");
                    result = true;
            } else
            {
                orangeMills = orange;
                blueMills = blue;
            }
        } else
        {
            orangeMills = orange;
            blueMills = blue;
        }
        return result;
    }

    /**
     * True when the human is on turn: an orange human plays at turn 0 and a blue human at turn 1.
     */
    public boolean getIsTurn(){
        if((playerIsOrange && (turn == 0)) || (!playerIsOrange && (turn == 1))) {
            return true;
        } else {
            return false;
        }
    }



    private void createMillLocations(){
        for(int i=0;i < millArray.length; i++)
        {
            millArray[i] = new Mill();
        }
    }


    /**
     * Links each point to its horizontal mill (hMill) and vertical mill (vMill), and fills the
     * three slots of each mill in order.
     */
    private void createEmptyBoard(){
        createPositions();
        createMillLocations();

        // The slot counters give each point its place, 1 to 3, inside its mill.
        int hMillCounter = 1;
        int vMillCounter = 1;
        int vMillCounterDefault = 1;

        // Points 0-2 keep the default 0, so horizontal mill k (0-7) is points 3k to 3k+2.
        int[] hMill = new int[POSITIONSNUMBER];
        hMill[0+3] = 1;
        hMill[1+3] = 1;
        hMill[2+3] = 1;

        hMill[0+6] = 2;
        hMill[1+6] = 2;
        hMill[2+6] = 2;

        hMill[0+9] = 3;
        hMill[1+9] = 3;
        hMill[2+9] = 3;

        hMill[0+12] = 4;
        hMill[1+12] = 4;
        hMill[2+12] = 4;

        hMill[0+15] = 5;
        hMill[1+15] = 5;
        hMill[2+15] = 5;

        hMill[0+18] = 6;
        hMill[1+18] = 6;
        hMill[2+18] = 6;

        hMill[0+21] = 7;
        hMill[1+21] = 7;
        hMill[2+21] = 7;

        // Vertical mill of each point, indexed by point number.
        int[] vMill = new int[] {
          8,11,15,
          9,11,14,
          10,11,13,

          8, 9,10,
         13,14,15,

         10,12,13,
          9,12,14,
          8,12,15

        };

        for(int i = 0; i < positionsArray.length; i++){
            positionsArray[i] = new BoardPosition(i);
            positionsArray[i].setAdgacent();

            positionsArray[i].setMillParents(1,millArray[hMill[i]]);
            millArray[hMill[i]].setLocation(hMillCounter,positionsArray[i]);


            positionsArray[i].setMillParents(2,millArray[vMill[i]]);
            millArray[vMill[i]].setLocation(vMillCounter,positionsArray[i]);

            //Hor. mill array formation
            hMillCounter++;
            // Horizontal slots cycle 1, 2, 3 because each row is three consecutive points.
            if(hMillCounter == 4)
            {
                hMillCounter = 1;
            }

            //Vert. mill array formation
            vMillCounter = vMillCounterDefault;
            // The vMillCounter value set after point i is the slot of point i+1, and the default
            // steps up after points 8 and 14. Trace for mill 11: point 1 gets slot 1, point 4 gets
            // slot 2 (set after i == 3), and point 7 gets slot 3 (set after i == 6).
            if(i == 15) {
                vMillCounter = 1;
            }
            if(i == 3 || i == 18) {
                vMillCounter = 2;
            }
            if(i == 6) {
               vMillCounter = 3;
            }
            if(i == 8 || i ==14 ){
                vMillCounterDefault++;
                vMillCounter++;
            }
        }

    }

    private void createPositions(){
        for(int i = 0; i < positionsArray.length; i++){
            positionsArray[i] = new BoardPosition(i);
        }

    }



    public boolean getIsMultiplayer(){return isMultiplayer;}

    //////Methods used for rendering:
    public int getPhase(){
        if(isDraw)
        {
            return 6;
        } else if(removeStone)
        {
            return 4;
        } else {
            return phase;
        }
    }
    public int getObjectAtIndex(int index){
        return positionsArray[index].getType();
    }
    public int getObjectDifferenceAtIndex(int index){return differenceArray[index];}
    public int getSelectedStone(){
        return selection;
    }
    public int getRealPhase(){
        return phase;
    }
    /**
     * Remaining stones are 9 minus the placed count for colour 1 or 2; any other colour gives
     * null.
     */
    public String getStonesRemainingToPlaced(int color){ //1 orange, 2 blue
        if(color == 1)
        {
            return ""+(9-orangeStonesPlaced);
        } else if(color == 2)
        {
            return ""+(9-blueStonesPlaced);
        }
        return null;
    }
    /**
     * Label for getPhase, so removal and draw override the real phase; an unknown phase gives
     * null.
     */
    public String getGamePhase(){
        int phase = getPhase();
        if(phase == 1)
        {
            return " : Placing";
        }
        else if(phase == 2)
        {
            return " : Moving";
        }
        else if(phase == 3)
        {
            return " : Flying";
        }
        else if(phase == 4)
        {
            return " : Removing";
        }
        else if(phase == 5)
        {
            return " - Has won!";
        }
        else if(phase == 6)
        {
            return "Draw!";
        }
        return null;
    }
    public int getTurn(){
        return turn;
    }

    /**
     * True when the computer is on turn: turn 1 for an orange human, any turn but 1 for a blue
     * human.
     */
    public boolean isPCTurn(){
        boolean result = true;
        if(playerIsOrange)
        {
            if(turn != 1)
            {
                result=false;
            }
        } else
        {
            if(turn == 1)
            {
                result = false;
            }
        }
        return result;
    }

    public  String getCurrentStones(int color) {
        if(color == 1)
        {
            return ""+orangeStones;
        } else if(color == 2)
        {
            return ""+blueStones;
        }
        return null;
    }

    ////DrawChecking

    private boolean checkDraw()
    {
        // getStonesString also refreshes statusString as a side effect of this push.
        drawList.addFirst(getStonesString());
        boolean drawstatus = false;
        // Only once ten states have been pushed is the list trimmed back to nine and compared: the
        // newest four states must repeat exactly in the next four, with the newest also at index
        // 8, as in A B C D A B C D A, newest first. Each string holds phase and turn as well as
        // the board, so the same stones with a different side on turn do not match.
        if(drawList.size() > 9)
        {
            drawList.removeLast();
            if( drawList.get(0).equals(drawList.get(4)) && drawList.get(0).equals(drawList.get(8)) &&
                drawList.get(5).equals(drawList.get(1)) &&
                    drawList.get(2).equals(drawList.get(6)) &&
                    drawList.get(3).equals(drawList.get(7)) )
            {
                phase = 6;
                isDraw = true;
                drawstatus = true;
                System.out.println("DRAW!");
            }
        }
        return drawstatus;
    }

    /**
     * Accepts a received board only if at most 3 of the 24 points differ from the newest recorded
     * state, or from the empty-board string while the list holds one entry or fewer. Only the
     * point digits are compared, not phase, turn or counts.
     */
    private boolean fourDifferencesCheck(String newState){
        boolean result = true;
        String lastState;
        int difference = 0;
        if(drawList.size() > 1)
        {
            lastState = drawList.get(0);
        }else{
            lastState =  "0000000000000000000000001000";
        }

        for(int i = 0; i < POSITIONSNUMBER; i++)
        {
            if(lastState.charAt(i) != newState.charAt(i))
            {
                difference++;
                System.out.println("Difference: " + difference);
            }
        }
        if(difference > 3)
        {
            System.out.println("3+ DIFFERENCES CATCHED");
            result = false;
        }

        return result;
    }

    /////Recieving methods

    public synchronized void setStonesInSingleplayer(String recieved){
        // The received text is a 28-character move in getStonesString format, one skipped
        // character at index 28, and then, from index 29, a confirmation that must equal
        // statusString.
        String tempconfirmation = recieved.substring( 29 );
        String newMove = recieved.substring( 0, 28 );
        // The counter is raised on entry and lowered at the end; the work runs only when it is
        // exactly 1.
        movingSemaphoreTaken++;
        if(movingSemaphoreTaken == 1) {
            // The move is applied only if it answers the current state, it is the computer's turn,
            // and the game has not ended or been drawn.
            if (tempconfirmation.equals(statusString)) {
                if(isPCTurn() && !(getPhase()==5) && !(getPhase()==6) ) {
                    // Rebuilds statusString from the current board before the move is compared
                    // with it.
                    getStonesString();
                    if (!(newMove.equals(statusString))) {
                        if(isPCTurn() && fourDifferencesCheck(newMove)) {
                            int tempBlueCounter = 0;
                            int tempOrangeCounter = 0;
                            // Differences are taken before the board is overwritten and before
                            // singleNextTurn pushes the new state, so they are measured against
                            // the previous recorded state.
                            setDrawableDifferences(newMove);
                            for (int i = 0; i < POSITIONSNUMBER; i++) {
                                // Each point digit becomes the stone type, and the recount of
                                // types 1 and 2 replaces both stone counts instead of adjusting
                                // them.
                                positionsArray[i].setType(Character.getNumericValue(recieved.charAt(i)));


                                if (Character.getNumericValue(recieved.charAt(i)) == 1) {
                                    tempOrangeCounter++;
                                } else if (Character.getNumericValue(recieved.charAt(i)) == 2) {
                                    tempBlueCounter++;
                                }
                            }
                            blueStones = tempBlueCounter;
                            orangeStones = tempOrangeCounter;
                            // Index 25 is the turn digit of the move: 24 point digits come first,
                            // then the phase at index 24.
                            singleNextTurn(recieved.charAt(25));
                            GameScreen.confirmedRequest();
                            System.out.println("CONFIRMED AND MOVED");
                            ////MILL CHECKER///
                            for (int i = 0; i < POSITIONSNUMBER; i++) {
                                positionsArray[i].removeMill();
                            }

                            for (int i = 0; i < POSITIONSNUMBER; i++) {
                                positionsArray[i].checkIfMill();
                            }
                            orangeMills = 0;
                            blueMills = 0;
                            for (int i = 0; i < millArray.length; i++) {
                                if (millArray[i].getMill() == 1) {
                                    orangeMills++;
                                }
                                if (millArray[i].getMill() == 2) {
                                    blueMills++;
                                }
                            }


                            for (int i = 0; i < POSITIONSNUMBER; i++) {
                                previousInMillCheck[i] = positionsArray[i].getInMill();
                            }
                            ////MILL CHECKER END////
                        } else
                        {
                            System.out.println("NOT PC TURN OR 4 DIFFERENCE");
                        }

                    }else
                    {
                        System.out.println("RECEIVED SAME CONFIRMATION");
                    }
                }else
                {
                    System.out.println("WRONG CONFIRMATION");
                }
            } else
            {
                System.out.println("WRONG CONFIRMATION");
            }
        } else
        {
            System.out.println("SEMAPHORE TAKEN");
        }
        movingSemaphoreTaken--;
    }
    /**
     * Marks each changed point with 1 when an orange stone is on either side of the change, and
     * with 2 otherwise. Example: '0' to '2' marks 2, and '1' to '0' marks 1. The base is the
     * newest recorded state, or the empty-board string when none is recorded.
     */
    private void setDrawableDifferences(String newState){
        for(int i = 0; i< POSITIONSNUMBER; i++)
        {
            differenceArray[i] = 0;
        }
        String lastState;
        if(drawList.size() > 0)
        {
            lastState = drawList.get(0);
        }else{
            lastState =  "0000000000000000000000001000";
        }


        for(int i = 0; i < POSITIONSNUMBER; i++)
        {
            if(lastState.charAt(i) != newState.charAt(i))
            {
                if(lastState.charAt(i) == '1' || newState.charAt(i) == '1')
                {
                    differenceArray[i] = 1;
                }else
                {
                    differenceArray[i] = 2;
                }
            }
        }
    }


    //////NETWORKING SERVER METHODS

    public String getStonesString(){
        // Format: 24 point types, the phase digit, the turn digit, then the orange and blue placed
        // counts; with counts of 0-9 this is 28 characters, the length setStonesInSingleplayer
        // expects. It uses the real phase, not getPhase, and stores the result in statusString as
        // the state the next received move must quote.
        String newStatusString = "";
        for(int i = 0; i < positionsArray.length; i++){
            newStatusString += Integer.toString(positionsArray[i].getType());
        }
        newStatusString += Integer.toString(phase);
        newStatusString += Integer.toString(turn);
        newStatusString += orangeStonesPlaced;
        newStatusString += blueStonesPlaced;
        statusString = newStatusString;
        return newStatusString;
    }
}
