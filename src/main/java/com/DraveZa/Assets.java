/*
 * Loads the fonts, textures and sprites the game draws and opens the saved preferences, keeping
 * each one in a static field that any class can read once loadAssets has run. The fonts come from
 * two TrueType files through a FreeType generator. Each board image becomes a linearly filtered
 * texture wrapped in a vertically flipped sprite. The same load step copies the stored
 * drawDifference flag into GameScreen. setSaving and setColor use savings and bigFont, so
 * loadAssets must run first; until then those fields are still null.
 */
package com.DraveZa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class Assets {
    /**
     * Each texture stays referenced here next to the sprite that draws from it.
     */
    public static Texture texBlueSelectedStone;
    public static Texture texBlueStone;
    public static Texture texOrangeSelectedStone;
    public static Texture texOrangeStone;
    public static Texture texBoard;
    public static Texture texInfo;
    public static Texture texBlueStoneDifference;
    public static Texture texOrangeStoneDifference;

    /**
     * All three fonts get a y scale of -1, the same vertical flip each sprite gets below.
     */
    public static BitmapFont bigFont;
    public static BitmapFont smallFont;
    public static BitmapFont numberFont;

    public static Sprite sprBlueSelectedStone;
    public static Sprite sprBlueStone;
    public static Sprite sprOrangeSelectedStone;
    public static Sprite sprOrangeStone;
    public static Sprite sprBoard;
    public static Sprite sprInfo;

    public static Sprite sprBlueStoneDifference;
    public static Sprite sprOrangeStoneDifference;

    /**
     * Null until loadAssets fetches the "saves" preferences. setSaving writes through it.
     */
    public static Preferences savings;

    public static void loadAssets() {
        // One generator serves bigFont and smallFont, and one parameter object is resized between
        // the two calls. The generator is then disposed and replaced by a new one for numberFont.
        FreeTypeFontGenerator ftf = new FreeTypeFontGenerator(Gdx.files.internal("other/wlm_carton.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = 119;
        bigFont = ftf.generateFont(fontParameter);
        bigFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bigFont.setColor(1, 1, 1, 1);
        // A y scale of -1 mirrors the glyphs vertically, matching what flip(false, true) does to
        // the sprites.
        bigFont.getData().setScale(1, -1);
        // Integer positions snap drawn text to whole pixels.
        bigFont.setUseIntegerPositions(true);

        fontParameter.size = 60;
        smallFont = ftf.generateFont(fontParameter);
        smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        smallFont.setColor(1, 1, 1, 1);
        smallFont.getData().setScale(1, -1);
        smallFont.setUseIntegerPositions(true);

        // Only the generator is released here. Fonts it has already generated stay usable.
        ftf.dispose();
        ftf = new FreeTypeFontGenerator(Gdx.files.internal("other/numberFont.ttf"));
        // The size must be set again, because the shared parameter object still holds 60 from
        // smallFont.
        fontParameter.size = 119;
        numberFont = ftf.generateFont(fontParameter);
        numberFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        numberFont.setColor(1, 1, 1, 1);
        numberFont.getData().setScale(1, -1);
        numberFont.setUseIntegerPositions(true);
        ftf.dispose();

        // Every image goes through the same four steps: load it from the internal board folder,
        // set linear filtering so it scales smoothly, wrap it in a sprite, and flip that sprite
        // vertically.
        texBlueSelectedStone = new Texture(Gdx.files.internal("board/BlueSelectedStone.png"));
        texBlueSelectedStone.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprBlueSelectedStone = new Sprite(texBlueSelectedStone);
        sprBlueSelectedStone.flip(false, true);

        texBlueStone = new Texture(Gdx.files.internal("board/BlueStone.png"));
        texBlueStone.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprBlueStone = new Sprite(texBlueStone);
        sprBlueStone.flip(false, true);

        texOrangeSelectedStone = new Texture(Gdx.files.internal("board/OrangeSelectedStone.png"));
        texOrangeSelectedStone.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprOrangeSelectedStone = new Sprite(texOrangeSelectedStone);
        sprOrangeSelectedStone.flip(false, true);

        texOrangeStone = new Texture(Gdx.files.internal("board/OrangeStone.png"));
        texOrangeStone.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprOrangeStone = new Sprite(texOrangeStone);
        sprOrangeStone.flip(false, true);

        texBoard = new Texture(Gdx.files.internal("board/Board.png"));
        texBoard.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprBoard = new Sprite(texBoard);
        sprBoard.flip(false, true);

        texInfo = new Texture(Gdx.files.internal("board/Info.png"));
        texInfo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprInfo = new Sprite(texInfo);
        sprInfo.flip(false, true);

        texBlueStoneDifference = new Texture(Gdx.files.internal("board/BlueStoneDifference.png"));
        texBlueStoneDifference.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprBlueStoneDifference = new Sprite(texBlueStoneDifference);
        sprBlueStoneDifference.flip(false, true);

        texOrangeStoneDifference = new Texture(Gdx.files.internal("board/OrangeStoneDifference.png"));
        texOrangeStoneDifference.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprOrangeStoneDifference = new Sprite(texOrangeStoneDifference);
        sprOrangeStoneDifference.flip(false, true);

        // The same named store is returned on every run, so values written by setSaving are read
        // back here on the next load.
        savings = Gdx.app.getPreferences("saves");

        // Falls back to true when no drawDifference value has been stored yet.
        GameScreen.drawDifference = savings.getBoolean("drawDifference", true);
    }

    /**
     * Stores one boolean and flushes at once, so the value persists without any later save step.
     * Calling this before loadAssets hits a null savings.
     */
    public static void setSaving(String name, boolean newValue){
        savings.putBoolean(name, newValue);
        savings.flush();
    }

    /**
     * Changes only the alpha of bigFont and keeps it white. For example, a of 0.5 draws it half
     * transparent. The other two fonts are unaffected.
     */
    protected static void setColor(float a) {
        bigFont.setColor(1, 1, 1, a);
    }
}
