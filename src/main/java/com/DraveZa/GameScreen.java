/*
 * Runs every screen of a mill-style board game on a flipped 1080x1920 camera: a main menu, a
 * single-player start menu, the single-player and multiplayer boards, and an options screen. The
 * screen chosen by screenNumber decides both what render draws and which handler clickUpdate calls
 * for a completed touch. In single player, render sends the board string through Driver whenever
 * the PC is to move. Static flags, which network code can set, mark a pending request, and render
 * and drawConnectionStatus resend it after a timeout. Replies come back through recievedRequest
 * into the current GameState.
 */
package com.DraveZa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public class GameScreen implements Screen {

	/**
	 * Static so the network side can change these flags through the static setters without holding
	 * this screen.
	 */
	private static boolean waitingOnData = false;	//if a request has been sent but no data has been recieved
	private static boolean connectionError = false;	//if a connectionError has occured
	private static long requestStartTime = 0;		//time when request has been sent
	static long connectStartTime = 0;
	public static boolean drawDifference = true;
	private long drawConnectTimer; 
	private long drawInternetTimer;
	
	protected int screenNumber = 0;
	/**
	 * Y coordinates of the three rows shared by both menus; touchBothMenu indexes this array from
	 * 1.
	 */
	private int[] menuOf3Heights = {580,960,1340};
	private boolean touchReleased = false, touchClicked = false;
	private GlyphLayout layout = new GlyphLayout();
	/**
	 * botTopSpacer works out to 390, so the status line sits 30 units above the board, which
	 * starts at y 420.
	 */
	private float sideSpacer = 30, rightStatusSpacer = 150, botTopSpacer = 420 - sideSpacer;
	/**
	 * Top-left corner of each board slot relative to the board image, paired by index with
	 * yPosLocations; drawing and hit testing both add 420 to the y value.
	 */
	private float[] xPosLocations = new float[]{11,488,965,170,488,806,329,488,647,
			11,170,329,647,806,965,329,488,647,170,488,806,11,488,965};
	private float[] yPosLocations = new float[]{11,11,11,170,170,170,329,329,329,488,
			488,488,488,488,488,647,647,647,806,806,806,965,965,965};
	private GameState currentGame = new GameState(this);
	private float flashingValue = 1;
	private boolean flashingValueIncreasing = false;
	private long flashTime = System.currentTimeMillis();
	private boolean drawInternetTimerStart = true, drawConnectTimerStart = true;

	private Driver morrisGame;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	protected Vector3 releasedTouch, clickedTouch;

	public GameScreen(Driver game) {
		morrisGame = game;
		Assets.loadAssets();
		camera = new OrthographicCamera();
		// Passing true flips the y axis, so y grows downward from the top-left corner and every
		// layout value in this class uses that convention.
		camera.setToOrtho(true, 1080, 1920);

		batch = new SpriteBatch();
		releasedTouch = new Vector3();
		clickedTouch = new Vector3();
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		if(screenNumber == 0) {	//main menu
			Assets.bigFont.draw(batch, "SinglePlayer",centerTextLeft("SinglePlayer"), menuOf3Heights[0]);
			Assets.bigFont.draw(batch, "MultiPlayer",centerTextLeft("MultiPlayer"), menuOf3Heights[1]);
			Assets.bigFont.draw(batch, "Other", centerTextLeft("Other"), menuOf3Heights[2]);
		}
		else if(screenNumber == 1) { //single menu
			Assets.bigFont.draw(batch, "Start as: ", centerTextLeft("Start as: ")- Assets.sprOrangeStone.getWidth()/2, menuOf3Heights[0]);
			Assets.bigFont.draw(batch, "Start as: ", centerTextLeft("Start as: ")- Assets.sprBlueStone.getWidth()/2, menuOf3Heights[1]);
			Assets.bigFont.draw(batch, "Back", centerTextLeft("Back"), menuOf3Heights[2]);
			
			batch.draw(Assets.sprOrangeStone, centerTextRight("Start as: ")- Assets.sprOrangeStone.getWidth()/2, 
					menuOf3Heights[0] - (Assets.sprOrangeStone.getHeight()-getFontHeight(Assets.bigFont))/2);
			batch.draw(Assets.sprBlueStone, centerTextRight("Start as: ")- Assets.sprBlueStone.getWidth()/2, 
					menuOf3Heights[1] - (Assets.sprBlueStone.getHeight()-getFontHeight(Assets.bigFont))/2);
		}
		else if(screenNumber == 2) { //singleplayer Board
			drawBack();
			batch.draw(Assets.sprBoard, 0, 420);
			drawStatus();
			drawStones();
			drawConnectionStatus();
		}
		else if(screenNumber == 3) { //multiplayer Board
			drawBack();
			batch.draw(Assets.sprBoard, 0, 420);
			drawStatus();
			drawStones();
		}
		else if(screenNumber == 4) { //other
			drawBack();
			batch.draw(Assets.sprInfo, 0, 420);
			if(drawDifference)
				batch.draw(Assets.sprBlueStone, 878, 432);
		}
		// Starts a request only when it is the PC's turn in a single-player game that is not in
		// phase 5 or 6, and when no request is pending and no error is flagged.
		// setWaitingOnData(true) blocks a second send on later frames.
		if(currentGame != null)
			if(!waitingOnData)
				if(!connectionError)
					if(currentGame.isPCTurn())
						if(!currentGame.getIsMultiplayer())
							if(currentGame.getPhase() != 5 && currentGame.getPhase() != 6) {
								setWaitingOnData(true);
								sendRequest();
							}
		// A request that confirmedRequest has not cleared within 3000 ms is dropped and sent
		// again. connectStartTime is also stamped, which restarts the 8-second retry interval used
		// in drawConnectionStatus.
		if(requestStartTime != 0)
			if(System.currentTimeMillis() - requestStartTime > 3000) {
					setWaitingOnData(false);
					setConnectionError(true);
					requestStartTime = 0;
					connectStartTime = System.currentTimeMillis();
					setConnectionError(false);
					sendRequest();
			}
					
		batch.end();
	}

	/**
	 * The connecting and no-internet labels each appear only after their state has lasted 1000 ms,
	 * measured from a start time taken the first time the branch runs. Each branch re-arms the
	 * other branch's timer, and leaving both branches re-arms both.
	 */
	private void drawConnectionStatus() {
		if(waitingOnData && currentGame.isPCTurn()) {
			if(drawConnectTimerStart) {
				drawConnectTimer = System.currentTimeMillis();
				drawConnectTimerStart = false;
			}
			if(System.currentTimeMillis() - drawConnectTimer > 1000) {
				flashTime = System.currentTimeMillis();
				// Moves the label alpha 0.1 per frame, bouncing between the 0 and 1 limits, to
				// make the label flash.
				if(System.currentTimeMillis() - flashTime < 20) {
					if(flashingValue >= 1)
						flashingValueIncreasing = false;
					else if(flashingValue <= 0)
						flashingValueIncreasing = true;
					if(flashingValueIncreasing)
						flashingValue += 0.1f;
					else
						flashingValue -= 0.1f;
				}
				Assets.setColor(flashingValue);
				Assets.bigFont.draw(batch, "connecting", 1080 - sideSpacer - getBounds(Assets.bigFont, "connecting", 2), sideSpacer);
				Assets.setColor(1);
				drawInternetTimerStart = true;
			}
		}
		else if((currentGame.getPhase() != 5 && currentGame.getPhase() != 6 && currentGame.isPCTurn()) && (!NetworkConnection.connectionExists) || connectionError) {
			if(drawInternetTimerStart) {
				drawInternetTimer = System.currentTimeMillis();
				drawInternetTimerStart = false;
			}
			if(System.currentTimeMillis() - drawInternetTimer > 1000)
				Assets.bigFont.draw(batch, "No Internet", 1080 - sideSpacer - getBounds(Assets.bigFont, "No Internet", 2), sideSpacer);
			
			// Retries at once when connectStartTime is still 0, then at most once every 8000 ms.
			if(connectStartTime == 0 || System.currentTimeMillis() - connectStartTime > 8000) {
				setWaitingOnData(false);
				setConnectionError(true);
				requestStartTime = 0;
				connectStartTime = System.currentTimeMillis();
				setConnectionError(false);
				sendRequest();
			}
			drawConnectTimerStart = true;
		}
		else {
			drawConnectTimerStart = true;
			drawInternetTimerStart = true;
		}
	}
	
	/**
	 * Replies are ignored on the main menu. On any other screen the text is handed to the game to
	 * update the stones.
	 */
	public void recievedRequest(String receivedText) {
		System.out.println("Received: " + receivedText);
		if(currentGame != null)
			if(screenNumber != 0)
				currentGame.setStonesInSingleplayer(receivedText);
	}
	
	/**
	 * Clearing the start time stops the 3000 ms resend check in render.
	 */
	public static void confirmedRequest() {
		requestStartTime = 0;
	}
	
	/**
	 * Applies the same turn and phase guards as render, so it can also be called from the retry
	 * paths without sending for a human move or a finished game.
	 */
	public void sendRequest() {
		if(currentGame!= null)
			if(screenNumber != 0)
				if(currentGame.isPCTurn())
					if(currentGame.getPhase() != 5 && currentGame.getPhase() != 6) {
						String data = currentGame.getStonesString();
						morrisGame.sendData(data);
					}
	}
	
	/**
	 * Sending true also stamps requestStartTime, which starts the resend timeout. Sending false
	 * leaves requestStartTime alone.
	 */
	public static void setWaitingOnData(boolean status) {
		waitingOnData = status;
		if(status)
			requestStartTime = System.currentTimeMillis();
	}
	public static boolean getWaitingOnData(){
		return waitingOnData;
	}
	public static void setConnectionError(boolean status) {
		connectionError = status;
	}
	
	/**
	 * Slot value 1 draws orange and 2 draws blue; any other value draws nothing. The selected slot
	 * uses the highlighted sprite. When drawDifference is on, the difference overlay is drawn on
	 * top of the stone.
	 */
	private void drawStones() {
		for(int i=0; i<GameState.POSITIONSNUMBER; i++) {
			if(currentGame.getSelectedStone() == i) {
				if(currentGame.getObjectAtIndex(i) == 1)
					batch.draw(Assets.sprOrangeSelectedStone, xPosLocations[i], yPosLocations[i]+420);
				else if(currentGame.getObjectAtIndex(i) == 2)
					batch.draw(Assets.sprBlueSelectedStone, xPosLocations[i], yPosLocations[i]+420);
			} else {
				if(currentGame.getObjectAtIndex(i) == 1)
					batch.draw(Assets.sprOrangeStone, xPosLocations[i], yPosLocations[i]+420);
				else if(currentGame.getObjectAtIndex(i) == 2)
					batch.draw(Assets.sprBlueStone, xPosLocations[i], yPosLocations[i]+420);
			}
			if(drawDifference) {
				if(currentGame.getObjectDifferenceAtIndex(i) == 1)
					batch.draw(Assets.sprOrangeStoneDifference, xPosLocations[i], yPosLocations[i]+420);
				if(currentGame.getObjectDifferenceAtIndex(i) == 2)
					batch.draw(Assets.sprBlueStoneDifference, xPosLocations[i], yPosLocations[i]+420);
			}
		}
	}
	
	private void drawBack() {
		Assets.bigFont.draw(batch, "back", sideSpacer, sideSpacer);
	}
	
	/**
	 * Draws the counts as "orange-blue". Each part is colored separately and placed after the
	 * measured width of the text before it: if "5" is 40 wide, the "-" starts at 1080-150+40. The
	 * font is reset to white at the end of each branch so later draws with it are not tinted.
	 */
	private void drawStatus() {
		if(currentGame.getPhase() == 5) {
			Assets.numberFont.setColor(1f, 0.4f, 0f, 1f);
			Assets.numberFont.draw(batch, (currentGame.getCurrentStones(1)), 1080 - rightStatusSpacer , botTopSpacer - getFontHeight(Assets.numberFont));
			String status = currentGame.getCurrentStones(1);
			Assets.numberFont.setColor(1f, 1f, 1f, 1f);
			Assets.numberFont.draw(batch, "-", 1080 - rightStatusSpacer + getBounds(Assets.numberFont, status , 2), botTopSpacer - getFontHeight(Assets.numberFont));
			status += "-";
			Assets.numberFont.setColor(0.003921569f, 0.019607844f, 0.647058840f, 1f);
			Assets.numberFont.draw(batch, (currentGame.getCurrentStones(2)), 1080 - rightStatusSpacer + getBounds(Assets.numberFont, status , 2), botTopSpacer - getFontHeight(Assets.numberFont));
			Assets.numberFont.setColor(1f, 1f, 1f, 1f);
		}
		else if (currentGame.getRealPhase() == 1) {
			Assets.numberFont.setColor(1f, 0.4f, 0f, 1f);
			Assets.numberFont.draw(batch, (currentGame.getStonesRemainingToPlaced(1)), 1080 - rightStatusSpacer , botTopSpacer - getFontHeight(Assets.numberFont));
			String status = currentGame.getStonesRemainingToPlaced(1);
			Assets.numberFont.setColor(1f, 1f, 1f, 1f);
			Assets.numberFont.draw(batch, "-", 1080 - rightStatusSpacer + getBounds(Assets.numberFont, status , 2), botTopSpacer - getFontHeight(Assets.numberFont));
			status += "-";
			Assets.numberFont.setColor(0.003921569f, 0.019607844f, 0.647058840f, 1f);
			Assets.numberFont.draw(batch, (currentGame.getStonesRemainingToPlaced(2)), 1080 - rightStatusSpacer + getBounds(Assets.numberFont, status , 2), botTopSpacer - getFontHeight(Assets.numberFont));
			Assets.numberFont.setColor(1f, 1f, 1f, 1f);
		} else {
			Assets.numberFont.setColor(1f, 0.4f, 0f, 1f);
			Assets.numberFont.draw(batch, (currentGame.getCurrentStones(1)), 1080 - rightStatusSpacer , botTopSpacer - getFontHeight(Assets.numberFont));
			String status = currentGame.getCurrentStones(1);
			Assets.numberFont.setColor(1f, 1f, 1f, 1f);
			Assets.numberFont.draw(batch, "-", 1080 - rightStatusSpacer + getBounds(Assets.numberFont, status , 2), botTopSpacer - getFontHeight(Assets.numberFont));
			status += "-";
			Assets.numberFont.setColor(0.003921569f, 0.019607844f, 0.647058840f, 1f);
			Assets.numberFont.draw(batch, (currentGame.getCurrentStones(2)), 1080 - rightStatusSpacer + getBounds(Assets.numberFont, status , 2), botTopSpacer - getFontHeight(Assets.numberFont));
			Assets.numberFont.setColor(1f, 1f, 1f, 1f);
		}
		// In real phase 6 only the phase text is drawn. Otherwise the text is shifted right by one
		// stone width, and a stone for turn 0 (orange) or turn 1 (blue) is centred vertically on
		// the text line.
		if(currentGame.getRealPhase() == 6)
			Assets.bigFont.draw(batch, (currentGame.getGamePhase()), sideSpacer, botTopSpacer - getFontHeight(Assets.bigFont));
		else
		{
			Assets.bigFont.draw(batch, (currentGame.getGamePhase()), sideSpacer + Assets.sprOrangeStone.getWidth(), botTopSpacer - getFontHeight(Assets.bigFont));	//start drawing turn indicator
			if(currentGame.getTurn() == 0)
				batch.draw(Assets.sprOrangeStone, sideSpacer, botTopSpacer - getFontHeight(Assets.bigFont) - (Assets.sprOrangeStone.getHeight() - getFontHeight(Assets.bigFont))/2.f);
			else if(currentGame.getTurn() == 1)
				batch.draw(Assets.sprBlueStone, sideSpacer, botTopSpacer - getFontHeight(Assets.bigFont) - (Assets.sprOrangeStone.getHeight() - getFontHeight(Assets.bigFont))/2.f);
		}	
	}
	
	/**
	 * Left x that centres text on the 1080-wide view: for a width of 400 it returns 340.
	 */
	private float centerTextLeft(String text) {
		return (1080 - getBounds(Assets.bigFont, text, 2))/2.f;
	}

	/**
	 * Right edge of the same centred text: for a width of 400 it returns 740.
	 */
	private float centerTextRight(String text) {
		return (1080 - getBounds(Assets.bigFont, text, 2))/2.f + getBounds(Assets.bigFont, text, 2);
	}

	/**
	 * Negates the layout height of "a" so callers can add the result to a y coordinate on the
	 * flipped camera to reach the line's lower edge.
	 */
	private float getFontHeight(BitmapFont font) {
		return -1*getBounds(font, "a", 1);
	}

	/**
	 * releasedTouch and clickedTouch must hold raw screen coordinates before this is called,
	 * because they are converted into 1080x1920 world space in place.
	 */
	public void clickUpdate() { 
		camera.unproject(releasedTouch);
		camera.unproject(clickedTouch);
		switch(screenNumber) {
		case 0:	//main menu
			menuScreen();
			break;
		case 1: //single menu
			singleMenuScreen();
			break;
		case 2: //single board
			singlePlayScreen();
			break;
		case 3: //multi board
			multiPlayScreen();
			break;
		case 4: //other
			otherScreen();
			break;
		}
	}

	/**
	 * A hit needs both the press and the release inside the box. number picks the menu row from 1
	 * to 3, and extraWidth widens the box to the right to include the stone drawn after the text.
	 */
	private boolean touchBothMenu(String text, int number, float extraWidth) {
		return ((releasedTouch.x >= centerTextLeft(text) && releasedTouch.x <= centerTextRight(text) + extraWidth)
				&& (releasedTouch.y >= menuOf3Heights[number-1] && releasedTouch.y <= menuOf3Heights[number-1] + getFontHeight(Assets.bigFont))
				&& (clickedTouch.x  >= centerTextLeft(text) && clickedTouch.x  <= centerTextRight(text) + extraWidth)
				&& (clickedTouch.y  >= menuOf3Heights[number-1] && clickedTouch.y  <= menuOf3Heights[number-1] + getFontHeight(Assets.bigFont)));
	}

	private boolean touchBothBack() {
		return ((releasedTouch.x >= sideSpacer && releasedTouch.x <= sideSpacer + getBounds(Assets.bigFont, "Back", 2))
				&& (releasedTouch.y >= sideSpacer && releasedTouch.y <= sideSpacer + getFontHeight(Assets.bigFont))
				&& (clickedTouch.x  >= sideSpacer && clickedTouch.x  <= sideSpacer + getBounds(Assets.bigFont, "Back", 2))
				&& (clickedTouch.y  >= sideSpacer && clickedTouch.y  <= sideSpacer + getFontHeight(Assets.bigFont)));
	}

	/**
	 * The box covers the stone drawn at (878, 432) on the options screen. The screenNumber check
	 * means a back touch that has just switched to the main menu cannot also toggle the setting.
	 */
	private boolean touchBothDrawDifference() {
		return ((releasedTouch.x >= 878 && releasedTouch.x <= 982)
				&& (releasedTouch.y >= 432 && releasedTouch.y <= 536)
				&& (clickedTouch.x  >= 878 && clickedTouch.x  <= 982)
				&& (clickedTouch.y  >= 432 && clickedTouch.y  <= 536)
				&& screenNumber == 4);
	}

	
	public void menuScreen() {
		if(touchBothMenu("SinglePlayer", 1, 0)) {
			screenNumber = 1;
		} else if(touchBothMenu("MultiPlayer", 2, 0)) {
			currentGame = currentGame.newMultiPlayer(this);
			screenNumber = 3;
		} else if(touchBothMenu("Other", 3, 0)) {
			screenNumber = 4;
		}
	}
	public void singleMenuScreen() {
		if(touchBothMenu("Start as: ", 1, Assets.sprOrangeStone.getWidth())) {
			currentGame = currentGame.newSinglePlayer(true, this);
			screenNumber = 2;
		} else if(touchBothMenu("Start as: ", 2, Assets.sprBlueStone.getWidth())) {
			currentGame = currentGame.newSinglePlayer(false, this);
			screenNumber = 2;
		} else if(touchBothMenu("Back", 3, 0)) {
			screenNumber = 0;
		}
	}
	
	/**
	 * Returns the first slot whose stone-width square, shifted down 420, holds both touches, or -1
	 * if none does. Slot 0 covers x from 11 to 11 plus the width and y from 431 to 431 plus the
	 * width.
	 */
	public int touchBothPosition() {	//returns an integer based on position of touched circle
		double stoneWidth = Assets.sprOrangeStone.getWidth();
		float xPos;
		float yPos;
		for(int i=0; i<GameState.POSITIONSNUMBER; i++) {
			xPos = xPosLocations[i];
			yPos = yPosLocations[i] + 420;
		if(	( (releasedTouch.x >= xPos && releasedTouch.x <= xPos + stoneWidth) && (releasedTouch.y >= yPos && releasedTouch.y <= yPos + stoneWidth) ) 
			&& ( (clickedTouch.x  >= xPos && clickedTouch.x  <= xPos + stoneWidth) && (clickedTouch.y  >= yPos && clickedTouch.y  <= yPos + stoneWidth) ) )
			return i;
		}
		return -1;
	}
	
	public void singlePlayScreen() {
		if(touchBothBack()) {
			currentGame = null;
			screenNumber = 0;
		}
		else if(touchBothPosition() != -1 && currentGame.getPhase() != 5 && currentGame.getPhase() != 6) {
			currentGame.checkTurnForSinglePlayerClicking(touchBothPosition());
		}
	}
	public void multiPlayScreen() {
		if(touchBothBack()) {
			currentGame = null;
			screenNumber = 0;
		} else if(touchBothPosition() != -1 && currentGame.getPhase() != 5 && currentGame.getPhase() != 6) {
			currentGame.wasClicked(touchBothPosition());
		}
	}
	public void otherScreen() {
		if(touchBothBack())
			screenNumber = 0;
		if(touchBothDrawDifference()) {
			// The inverted value is saved first and then applied to the field, so the stored and
			// in-memory settings match.
			Assets.setSaving("drawDifference", !drawDifference);
			drawDifference = (drawDifference) ? false : true;
		}
	}
	
	public void deleteGame() {
		currentGame = null;
	}
	
	/**
	 * type 1 returns the height, type 2 returns the width, and any other type returns 0. The
	 * shared layout is overwritten on every call.
	 */
	private float getBounds(BitmapFont font, String text, int type) {
		layout.setText(font, text);
		if(type == 1)
			return layout.height;
		else if(type == 2)
			return layout.width;
		else
			return 0;
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		batch.dispose();
	}
}
