/*
 * Starts AndroidLauncher under Robolectric and checks that libGDX's application listener is a
 * Driver. A shadow of AndroidGraphics reports GLES 2.0 support, and native loading is turned off,
 * so the activity can be set up.
 */
package com.jalnetor.draveZa.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.DraveZa.Driver;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

/** Robolectric stands in for the phone; it has no GL surface, so libGDX never calls create(). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(sdk = 34, manifest = "src/main/AndroidManifest.xml",
        instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    /** Robolectric has no EGL to ask whether GLES 2.0 is there. */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            // Returning true lets AndroidGraphics carry on with its setup instead of failing the
            // GLES 2.0 check.
            return true;
        }
    }

    @Test
    public void startingTheActivityHandsLibGdxADriver() {
        // Turns off the loading of libGDX's native libraries, which this test does not need.
        GdxNativesLoader.disableNativesLoading = true;
        // setup() takes the activity through onCreate, where the launcher hands the Driver to
        // libGDX.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertTrue(Gdx.app.getApplicationListener() instanceof Driver);
    }
}
