/*
 * Holds one three-point line of the board in numbered slots, plus a mill state set from outside
 * through setMill; GameState fills the slots at setup.
 */
package com.DraveZa;

public class Mill {
    private int activeMill=0; // 0- no mill, 1- orange mill, 2- blue mill
    private BoardPosition location1 = null;
    private BoardPosition location2 = null;
    private BoardPosition location3 = null;

    public Mill(){

    }
    /**
     * Slots are 1-3; any other number is ignored here, and getLocation returns null for it.
     */
    public void setLocation(int locNumber, BoardPosition position) {
        if(locNumber==1){
            location1=position;
        }else if(locNumber==2){
            location2=position;
        }else if(locNumber==3){
            location3=position;
        }
    }
    public BoardPosition getLocation(int locNumber) {
        if(locNumber==1){
            return location1;
        }else if(locNumber==2){
            return location2;
        }else if(locNumber==3){
            return location3;
        }
        return null;
    }
    /**
     * Same lookup as getLocation.
     */
    public BoardPosition getMillLocation(int locationNumber){
        if(locationNumber == 1)
        {
            return location1;
        } else if(locationNumber ==2 )
        {
            return location2;
        } else if(locationNumber == 3)
        {
            return location3;
        }
        return null;
    }
    public void setMill(int activeMill) {
        this.activeMill = activeMill;
    }
    public int getMill() {
        return activeMill;
    }
}
