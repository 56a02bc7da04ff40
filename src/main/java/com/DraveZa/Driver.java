package com.DraveZa;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

/**
 * The game that every launcher starts. The computer's server is set by the system properties
 * draveZa.server and draveZa.port, and is this machine by default.
 */
public class Driver extends Game {
    private GameScreen gameScreen;
    private NetworkConnection connection;

    @Override
    public void create() {
        gameScreen = new GameScreen(this);
        // Integer.getInteger gives 4747 when draveZa.port is missing or not a number. Tests set it
        // before create() to reach their own server.
        connection = new NetworkConnection(gameScreen, System.getProperty("draveZa.server", "localhost"),
                Integer.getInteger("draveZa.port", 4747));
        setScreen(gameScreen);
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                gameScreen.clickedTouch.set(screenX, screenY, 0);
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // The release is stored before clickUpdate runs, alongside the press from
                // touchDown. Both points are window pixels, not virtual ones.
                gameScreen.releasedTouch.set(screenX, screenY, 0);
                gameScreen.clickUpdate();
                return true;
            }
        });
    }

    public void sendData(String data) {
        connection.sendData(data);
    }
}
