/*
 * Tests the menu jobs end to end. Each test builds a Driver, boots it through
 * GameTestSupport.start and clicks through the input processor that start captures, using points
 * on the 1080x1920 virtual screen that click halves. The SinglePlayer test points the draveZa.port
 * property at a loopback ServerSocket that serve answers on its own threads, so the Driver's
 * connection reaches it when create runs. The failure test builds a NetworkConnection directly
 * around a mocked GameScreen and watches the JVM's threads to see whether each send has finished.
 */
package com.DraveZa;

import static com.DraveZa.GameTestSupport.click;
import static com.DraveZa.GameTestSupport.clickPoint;
import static com.DraveZa.GameTestSupport.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

/**
 * The jobs of the menu, each started from a new Driver and played through its input processor,
 * and how a SinglePlayer send ends when the server fails.
 */
public class DriverJobTest {
    /**
     * create() is not run here; GameTestSupport.start calls it after the headless backend and
     * mocks are in place.
     */
    private final Driver driver = new Driver();

    @Test
    public void multiPlayerPlacesOrangeThenBlueAndBackReturnsToTheMenu() throws Exception {
        InputProcessor input = GameTestSupport.start(driver);
        GameScreen screen = (GameScreen) driver.getScreen();
        // The button at this virtual point must lead to screen 3, where both colours are placed
        // from the same input.
        click(input, 540, 990);
        assertEquals(3, screen.screenNumber);
        clickPoint(input, screen, 0);
        clickPoint(input, screen, 1);
        assertEquals(1, game(screen).getObjectAtIndex(0));
        assertEquals(2, game(screen).getObjectAtIndex(1));
        // One placement by each side brings the turn back to 0.
        assertEquals(0, game(screen).getTurn());
        // A click near the top-left corner leads back to screen 0.
        click(input, 60, 60);
        assertEquals(0, screen.screenNumber);
    }

    @Test
    public void otherSwitchFlipsTheHighlightAndSavesIt() throws Exception {
        InputProcessor input = GameTestSupport.start(driver);
        GameScreen screen = (GameScreen) driver.getScreen();
        click(input, 540, 1370);
        assertEquals(4, screen.screenNumber);
        // drawDifference is static, so it can keep its value from an earlier test; the check
        // compares against the value before the click, not a fixed one.
        boolean before = GameScreen.drawDifference;
        click(input, 930, 484);
        assertNotEquals(before, GameScreen.drawDifference);
        // The stored value is read with the old value as its default, so if the key had never been
        // written the read would give back the old value and the assertion would fail.
        assertEquals(GameScreen.drawDifference, new HeadlessPreferences("saves", GameTestSupport.PREFERENCES)
                .getBoolean("drawDifference", before));
    }

    /**
     * Answers every line on every connection with blue on point 1 and orange to move: the game's
     * first render on the computer's turn sends twice.
     */
    private static void serve(ServerSocket server, List<String> received) {
        try {
            while (true) {
                Socket socket = server.accept();
                // Each connection gets its own thread, so a later connection is answered even
                // while an earlier one stays open.
                new Thread(() -> {
                    try (Socket connection = socket) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        PrintWriter out = new PrintWriter(connection.getOutputStream(), true);
                        // readLine returns null once the game closes its side, which ends this
                        // connection's thread.
                        for (String line; (line = in.readLine()) != null; ) {
                            received.add(line);
                            // The reply ends with the line it answers, because the game refuses a
                            // reply whose echo differs from what it sent.
                            out.println("1200000000000000000000001011 " + line);
                        }
                    } catch (IOException e) {
                        // the game closed the connection
                    }
                }).start();
            }
        } catch (IOException closed) {
            // the test is over
        }
    }

    @Test
    public void singlePlayerSendsItsStatusAndShowsTheComputersReply() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 takes any free port, and binding to loopback keeps the server local to the test.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> serve(server, received)).start();
            // Driver.create reads this property, so it must be set before start; the finally block
            // clears it so that later tests connect to the default port.
            System.setProperty("draveZa.port", Integer.toString(server.getLocalPort()));
            InputProcessor input = GameTestSupport.start(driver);
            GameScreen screen = (GameScreen) driver.getScreen();
            click(input, 540, 610);
            click(input, 540, 610);
            assertEquals(2, screen.screenNumber);
            clickPoint(input, screen, 0);
            // Rendering is what sends the status once orange has placed, so the test calls render
            // itself.
            screen.render(0);
            long end = System.currentTimeMillis() + 5000;
            // The reply arrives on the connection's thread, so the test polls every 20 ms for up
            // to 5 s until point 1 holds the computer's stone.
            while (game(screen).getObjectAtIndex(1) != 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // Only the first line received is checked, since a render can send more than once.
            assertEquals("1000000000000000000000001110", received.get(0));
            assertEquals(2, game(screen).getObjectAtIndex(1));
            assertEquals(0, game(screen).getTurn());
            assertEquals(2, game(screen).getObjectDifferenceAtIndex(1));
        } finally {
            System.clearProperty("draveZa.port");
        }
    }

    /** True while a send's thread still runs after two seconds. */
    private static boolean sending() throws InterruptedException {
        // Polls every 20 ms for up to 2 s, scanning every thread's stack frames for any class
        // whose name starts with NetworkConnection's, which also matches its nested and anonymous
        // classes; it returns false as soon as no such frame is left, and true only if one is
        // still there at the deadline.
        long end = System.currentTimeMillis() + 2000;
        boolean sending = true;
        while (sending && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            sending = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .anyMatch(frame -> frame.getClassName().startsWith(NetworkConnection.class.getName()));
        }
        return sending;
    }

    @Test
    public void singlePlayerSendEndsWhenTheServerClosesOrIsGone() throws Exception {
        // A mocked screen needs no rendering and lets the test verify that no reply reaches it.
        GameScreen screen = mock(GameScreen.class);
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            NetworkConnection connection = new NetworkConnection(screen,
                    InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
            connection.sendData("1000000000000000000000001110");
            // The send is started first; accepting and closing at once makes its connection end
            // with nothing read.
            server.accept().close();
            assertFalse(sending());
            // Once the server is closed, the second send's connection attempt is refused.
            server.close();
            connection.sendData("1000000000000000000000001110");
            assertFalse(sending());
            // Neither failed send may hand a reply to the screen.
            verify(screen, never()).recievedRequest(any());
        } finally {
            // These flags are static on GameScreen, so they are reset here to keep the failed
            // sends' state out of later tests.
            GameScreen.setWaitingOnData(false);
            GameScreen.setConnectionError(false);
        }
    }
}
