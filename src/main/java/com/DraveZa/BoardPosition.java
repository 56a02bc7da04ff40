/*
 * Models one point of the board, indexed 0 to 23 by the adjacency switch. It holds the type it
 * contains, an inMill flag and the two Mill objects it belongs to. Once setMillParents has linked
 * both parents, checkIfMill compares the three locations of each parent. When all three share a
 * non-zero type, it passes that type to the Mill and marks the three positions as in a mill.
 * removeMill resets both parents whatever their state. setAdgacent builds the neighbour list from
 * arrayIndex and must run before getAdgacent, which otherwise returns null.
 */
package com.DraveZa;

public class BoardPosition {

    /**
     * Both parents must be set before checkIfMill or removeMill runs, since those methods
     * dereference them directly.
     */
    private Mill millParent1;
    private Mill millParent2;

    private int arrayIndex;
    /**
     * 0 means empty: checkIfMill never forms a mill from three positions of type 0.
     */
    private int type;
    /**
     * Written by checkIfMill and removeMill on every location of a parent mill, not only on this
     * position.
     */
    private boolean inMill = false;

    private int[] adgacentPositions;             //indices of the adjacent positions, used to find legal moves

    /**
     * The type starts at 0, so a new position counts as empty.
     */
    public BoardPosition(int arrayIndex) {           //needs to know its own arrayIndex to calculate its adgacent positions
        this.arrayIndex = arrayIndex;

        type = 0;
    }

    /**
     * A parentNumber other than 1 or 2 is ignored.
     */
    public void setMillParents(int parentNumber, Mill mill) {        //each position only has two parents
        if (parentNumber == 1) {
            millParent1 = mill;
        } else if (parentNumber == 2) {
            millParent2 = mill;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Example: if millParent1's three locations have types 2, 2, 2, setMill(2) is called and all
     * three get inMill true. With 2, 2, 0 or 0, 0, 0 nothing changes. This method never sets
     * inMill false, so the flag only turns off through removeMill.
     */
    public void checkIfMill() {
        if (millParent1.getMillLocation(1).getType() == (millParent1.getMillLocation(2).getType()) &&
                millParent1.getMillLocation(2).getType() == (millParent1.getMillLocation(3).getType())) {            //if they have the same type all in the mill is set to their type, if its not a mill nothing happens
            // Three equal types of 0 are three empty positions, and they must not count as a mill.
            if (millParent1.getMillLocation(3).getType() != 0) {
                millParent1.setMill(millParent1.getMillLocation(1).getType());
                millParent1.getMillLocation(1).inMill = true;
                millParent1.getMillLocation(2).inMill = true;
                millParent1.getMillLocation(3).inMill = true;
            }

        }
        // The second parent is checked on its own, so one placement can complete two mills at
        // once.
        if (millParent2.getMillLocation(1).getType() == (millParent2.getMillLocation(2).getType()) &&
                millParent2.getMillLocation(2).getType() == (millParent2.getMillLocation(3).getType())) {            //same as the first
            if (millParent2.getMillLocation(3).getType() != 0) {
                millParent2.setMill(millParent2.getMillLocation(1).getType());
                millParent2.getMillLocation(1).inMill = true;
                millParent2.getMillLocation(2).inMill = true;
                millParent2.getMillLocation(3).inMill = true;
            }
        }
    }

    /**
     * Sets both parent mills to 0 and clears inMill on all six locations, even where only one
     * parent was a mill. Afterward every one of those flags stays false until checkIfMill is run
     * for that position again.
     */
    public void removeMill() {
        millParent1.setMill(0);
        millParent1.getMillLocation(1).inMill = false;
        millParent1.getMillLocation(2).inMill = false;
        millParent1.getMillLocation(3).inMill = false;

        millParent2.setMill(0);
        millParent2.getMillLocation(1).inMill = false;
        millParent2.getMillLocation(2).inMill = false;
        millParent2.getMillLocation(3).inMill = false;
    }

    /**
     * Reflects only the most recent checkIfMill or removeMill that touched this position.
     */
    public boolean getInMill() {
        return inMill;
    }

    /**
     * Returns the array itself, so a caller that changes it changes this position's neighbours
     * too.
     */
    public int[] getAdgacent() {
        return adgacentPositions;
    }

    /**
     * The neighbours depend only on arrayIndex, and an index outside 0 to 23 matches no case and
     * leaves the array null. Example: position 4 gets 3, 1, 7 and 5, while position 0 gets only 1
     * and 9.
     */
    public void setAdgacent() {
        switch (arrayIndex) {
            case 0:
                adgacentPositions = new int[]{1, 9};
                break;
            case 1:
                adgacentPositions = new int[3];
                adgacentPositions[1] = 4;
                adgacentPositions[2] = 2;
                break;
            case 2:
                adgacentPositions = new int[]{1, 14};
                break;
            case 3:
                adgacentPositions = new int[]{4, 10};
                break;
            case 4:
                adgacentPositions = new int[]{3, 1, 7, 5};
                break;
            case 5:
                adgacentPositions = new int[]{4, 13};
                break;
            case 6:
                adgacentPositions = new int[]{7, 11};
                break;
            case 7:
                adgacentPositions = new int[]{6, 4, 8};
                break;
            case 8:
                adgacentPositions = new int[]{7, 12};
                break;
            case 9:
                adgacentPositions = new int[3];
                adgacentPositions[1] = 10;
                adgacentPositions[2] = 21;
                break;
            case 10:
                adgacentPositions = new int[]{9, 3, 11, 18};
                break;
            case 11:
                adgacentPositions = new int[]{10, 6, 15};
                break;
            case 12:
                adgacentPositions = new int[]{8, 17, 13};
                break;
            case 13:
                adgacentPositions = new int[]{12, 5, 20, 14};
                break;
            case 14:
                adgacentPositions = new int[]{13, 2, 23};
                break;
            case 15:
                adgacentPositions = new int[]{11, 16};
                break;
            case 16:
                adgacentPositions = new int[]{15, 19, 17};
                break;
            case 17:
                adgacentPositions = new int[]{16, 12};
                break;
            case 18:
                adgacentPositions = new int[]{10, 19};
                break;
            case 19:
                // Position 19 is one of the points with four neighbours, as are 4, 10 and 13.
                adgacentPositions = new int[]{18, 16, 20, 22};
                break;
            case 20:
                adgacentPositions = new int[]{19, 13};
                break;
            case 21:
                adgacentPositions = new int[]{9, 22};
                break;
            case 22:
                adgacentPositions = new int[]{21, 19, 23};
                break;
            case 23:
                adgacentPositions = new int[]{22, 14};
                break;
        }
    }
}
