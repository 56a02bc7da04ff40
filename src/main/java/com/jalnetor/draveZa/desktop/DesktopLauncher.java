package com.jalnetor.draveZa.desktop;

import com.DraveZa.Driver;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a portrait window of half the 1080x1920 virtual screen.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("DraveZa");
        // 540x960 keeps the 9:16 ratio of the 1080x1920 virtual screen. The tests use the same
        // window size.
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new Driver(), config);
    }
}
