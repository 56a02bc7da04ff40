/*
 * Boots a Driver on libGDX's headless backend, drives it and reads its state. start creates the
 * headless application once per JVM, then on each call installs a fresh mocked GL, a fixed 540x960
 * graphics and a mocked Input before calling driver.create(), and returns the InputProcessor that
 * create registered. click turns virtual coordinates into window pixels, and clickPoint and game
 * read private GameScreen fields by reflection.
 */
package com.DraveZa;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

/**
 * Starts a Driver as a launcher does, on libGDX's headless backend with a mocked GL and a
 * 540x960 window, and clicks it through the input processor that the Driver registers.
 */
class GameTestSupport {
    /**
     * DriverJobTest opens this same directory to check what the game saved.
     */
    static final String PREFERENCES = ".prefs/DraveZaTest/";
    private static boolean started;

    static InputProcessor start(Driver driver) {
        // The static flag keeps a second HeadlessApplication from being built when several tests
        // call start.
        if (!started) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // With -1 the headless backend never renders by itself, so a test renders only when it
            // calls render.
            config.updatesPerSecond = -1;
            config.preferencesDirectory = PREFERENCES;
            // An empty listener is handed to the backend, so the Driver's create is called only by
            // start.
            new HeadlessApplication(new ApplicationAdapter() {}, config);
            started = true;
        }
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // A mocked GL returns 0 for handles and leaves status buffers untouched; returning 1 and
        // writing 1 at index 0 makes shader compile and program link report success.
        Answer<Void> success = invocation -> {
            invocation.<IntBuffer>getArgument(2).put(0, 1);
            return null;
        };
        doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        // This window is half the 1080x1920 virtual screen in each direction, which is why click
        // halves its coordinates.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 540;
            }

            @Override
            public int getHeight() {
                return 960;
            }
        };
        // A new Input mock on each call lets verify see only this create's registration.
        Gdx.input = mock(Input.class);
        driver.create();
        ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
        verify(Gdx.input).setInputProcessor(processor.capture());
        return processor.getValue();
    }

    /** Presses and releases at a point given on the 1080x1920 virtual screen. */
    static void click(InputProcessor input, int x, int y) {
        // Integer division drops half a pixel on odd coordinates; for example 485 becomes 242.
        input.touchDown(x / 2, y / 2, 0, 0);
        input.touchUp(x / 2, y / 2, 0, 0);
    }

    /** Clicks the middle of a board point's stone square. */
    static void clickPoint(InputProcessor input, GameScreen screen, int point) throws Exception {
        // The location arrays hold virtual coordinates, so the offsets are added before click
        // halves the result.
        click(input, (int) ((float[]) field(screen, "xPosLocations"))[point] + 52,
                (int) ((float[]) field(screen, "yPosLocations"))[point] + 420 + 52);
    }

    static GameState game(GameScreen screen) throws Exception {
        return (GameState) field(screen, "currentGame");
    }

    /**
     * setAccessible lets the tests read GameScreen's private fields.
     */
    private static Object field(GameScreen screen, String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }
}
