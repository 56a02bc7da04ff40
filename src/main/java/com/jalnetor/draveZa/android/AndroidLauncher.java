/*
 * Android activity that hands libGDX a new Driver with the default Android configuration when the
 * activity is created.
 */
package com.jalnetor.draveZa.android;

import android.os.Bundle;

import com.DraveZa.Driver;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass's onCreate to run before the game is set up.
        super.onCreate(savedInstanceState);
        initialize(new Driver(), new AndroidApplicationConfiguration());
    }
}
