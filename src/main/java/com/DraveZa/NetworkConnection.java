package com.DraveZa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Sends one line to the server per call on a new thread, and passes the first non-empty reply line
 * to the game screen. Each send has its own socket; the server address, port and connected flag
 * are static fields shared by every instance.
 */
public class NetworkConnection {
    GameScreen morrisGame;

    public NetworkConnection(GameScreen morrisGame, String serverAddress, int port) {
        this.morrisGame = morrisGame;
        sendPort = port;
        serverIP = serverAddress;
    }
    private static int sendPort;
    private static String serverIP;
    protected static boolean connectionExists = false;

    protected void sendData(final String data){
        new Thread(new Runnable(){
            @Override
            public void run() {
                Socket socket = null;
                PrintWriter out = null;
                try {
                    socket = new Socket(serverIP, sendPort);
                } catch (UnknownHostException e1) {connectionExists = false;System.out.println("Unknown host, can't connect!"); GameScreen.setConnectionError(true);} catch (IOException e1){ connectionExists = false;System.out.println("Can't connect exception!");System.out.println(e1);GameScreen.setConnectionError(true);}
                try {
                    out = new PrintWriter(socket.getOutputStream(), true);
                } catch (Exception e){connectionExists = false;System.out.println("Can't connect output socket!");GameScreen.setConnectionError(true);}
                boolean connected = socket != null && socket.isConnected();
                if(connected == false){
                    connectionExists = false;
                    System.out.println("Connection Couldn't Establish!");GameScreen.setConnectionError(true);
                }else{connectionExists = true;}
                if(connected) {
                    GameScreen.setWaitingOnData(true);out.println(data);
                    String response;
                    boolean stopOverwrite = false;
                    // Keeps reading until a non-empty line arrives, the server closes the
                    // connection, or another part clears the waiting flag. A new reader is made
                    // each pass, and a read error becomes a non-empty response that is forwarded.
                    while (GameScreen.getWaitingOnData() == true && stopOverwrite == false) {
                        try {
                            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                            response = in.readLine();
                        } catch (IOException ex) {response = "Server Answer Error: " + ex;}
                        if (response == null) {break;}
                        if (response.equals("") == false) {
                            GameScreen.setWaitingOnData(false);stopOverwrite = true;morrisGame.recievedRequest(response);
                            try {socket.close();connectionExists = false;}catch(IOException e){System.out.print("Error: Couldn't close a socket");}
                        }
                    }
                    try {socket.close();connectionExists = false;}catch(IOException e){System.out.print("Error: Couldn't close a socket");}
                } else {System.out.println("There is no connection!");GameScreen.setConnectionError(true);}
            }
        }).start();
    }

}
