/*
 * Loads the game's texture regions, animations, sounds, music and fonts into public static fields,
 * and keeps the high score in a libGDX Preferences store. load() must run before any field is
 * read, because every field is null until then, and the high-score methods use the prefs it opens.
 * Most regions are cut from one sprite sheet and flipped vertically, matching the fonts' negative
 * y scale. dispose() frees the native textures, audio and fonts when the game ends.
 */
package com.telvotra.mmehelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

@SuppressWarnings("unused")
public class AssetLoader {


  /**
   * Assigned only in load(), so getHighScore and setHighScore fail until load() has run.
   */
  public static Preferences prefs;

  /**
   * Most regions point into texture, so once it is disposed those regions and the animations built
   * on them can no longer be drawn.
   */
  public static Texture texture, instructions;

  public static TextureRegion MMELogo, monkeyOne, monkeyTwo, monkeyThree, monkeyOneR, monkeyTwoR, monkeyThreeR,
          monkeyShockOne, monkeyShockTwo, monkeyShockThree, backgroundImage, chainTopGray, chainTopGrayR, chainGray,
          electricOne, electricTwo, window, logo, two, three, one, gameSquare, retry, touch, ins1, bobOne, bobTwo, bobThree, bobFour;

  public static Animation<TextureRegion> bobbingMonkey, monkeyAnimation, monkeyWalk, monkeyAnimationR, monkeyWalkR, countdown, countdown2, monkeyShocked, electricAnimation;


  public static BitmapFont shadow, shadow2, arcade, arcade2;

  // Sounds
  public static Sound jump, swipe, point, electro;

  // Music
  public static Music background, waiting, countDown, gameOver;


  public static void load() {

    // Textures
    texture = new Texture(Gdx.files.internal("MMAssetsPack.png"));
    // Nearest filtering picks single texels when scaling, so small sprites keep hard pixel edges
    // instead of being smoothed.
    texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);

    instructions = new Texture(Gdx.files.internal("TapSwipe.png"));
    instructions.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
    ins1 = new TextureRegion(instructions);
    ins1.flip(false, true);

    // Textures
    monkeyOne = new TextureRegion(texture, 1, 1, 21, 29);
    monkeyOne.flip(false, true);

    monkeyTwo = new TextureRegion(texture, 131, 258, 21, 29);
    monkeyTwo.flip(false, true);

    monkeyThree = new TextureRegion(texture, 131, 289, 21, 29);
    monkeyThree.flip(false, true);

    // The copy keeps monkeyOne's vertical flip, so after this horizontal flip the R variants are
    // flipped on both axes and face the other way.
    monkeyOneR = new TextureRegion(monkeyOne);
    monkeyOneR.flip(true, false);

    monkeyTwoR = new TextureRegion(monkeyTwo);
    monkeyTwoR.flip(true, false);

    monkeyThreeR = new TextureRegion(monkeyThree);
    monkeyThreeR.flip(true, false);

    electricOne = new TextureRegion(texture, 1, 218, 128, 12);
    electricOne.flip(false, true);

    electricTwo = new TextureRegion(texture, 246, 606, 128, 12);
    electricTwo.flip(false, true);

    // Unlike the other R regions, this one is left unflipped, and chainTopGray below is its
    // vertical flip rather than a horizontal mirror.
    chainTopGrayR = new TextureRegion(texture, 376, 606, 12, 12);

    chainTopGray = new TextureRegion(chainTopGrayR);
    chainTopGray.flip(false, true);

    chainGray = new TextureRegion(texture, 1003, 1008, 12, 12);
    chainGray.flip(false, true);

    // flip(false, false) changes nothing, so the logo stays as cut from the sheet.
    logo = new TextureRegion(texture, 1, 620, 1000, 400);
    logo.flip(false, false);

    monkeyShockOne = new TextureRegion(texture, 1, 168, 48, 48);
    monkeyShockOne.flip(false, true);

    monkeyShockTwo = new TextureRegion(texture, 131, 456, 48, 48);
    monkeyShockTwo.flip(false, true);

    monkeyShockThree = new TextureRegion(texture, 246, 556, 48, 48);
    monkeyShockThree.flip(false, true);

    //Animations
    monkeyShocked = new Animation(0.070f, new TextureRegion[]{monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockOne, monkeyShockTwo, monkeyShockThree});
    // 27 frames (13 pairs of One and Two, then Three) at 0.070 s last 1.89 s; NORMAL mode then
    // holds monkeyShockThree.
    monkeyShocked.setPlayMode(PlayMode.NORMAL);

    backgroundImage = new TextureRegion(texture, 1, 426, 128, 192);
    backgroundImage.flip(false, true);

    window = new TextureRegion(texture, 1, 232, 128, 192);
    window.flip(false, true);

    MMELogo = new TextureRegion(texture, 131, 548, 113, 70);
    MMELogo.flip(false, true);

    touch = new TextureRegion(texture, 296, 584, 49, 20);
    touch.flip(false, true);

    three = new TextureRegion(texture, 1, 32, 30, 30);
    three.flip(false, true);

    two = new TextureRegion(texture, 131, 320, 30, 30);
    two.flip(false, true);

    one = new TextureRegion(texture, 181, 474, 30, 30);
    one.flip(false, true);

    gameSquare = new TextureRegion(texture, 131, 506, 96, 40);
    gameSquare.flip(false, true);

    retry = new TextureRegion(texture, 51, 196, 49, 20);
    retry.flip(false, true);

    bobOne = new TextureRegion(texture, 131, 404, 35, 50);
    bobOne.flip(false, true);

    bobTwo = new TextureRegion(texture, 131, 352, 35, 50);
    bobTwo.flip(false, true);

    bobThree = new TextureRegion(texture, 1, 64, 35, 50);
    bobThree.flip(false, true);

    bobFour = new TextureRegion(texture, 1, 116, 35, 50);
    bobFour.flip(false, true);

    // ANIMATIONS
    bobbingMonkey = new Animation(.544f, new TextureRegion[]{bobOne, bobTwo, bobThree, bobFour});
    // Four frames at 0.544 s give one loop every 2.176 s.
    bobbingMonkey.setPlayMode(PlayMode.LOOP);

    countdown = new Animation(1f, new TextureRegion[]{three, two, one});
    // One second per digit: three, two, one over 3 s, after which NORMAL mode keeps showing one.
    countdown.setPlayMode(PlayMode.NORMAL);

    monkeyAnimation = new Animation(.075f, new TextureRegion[]{monkeyOne, monkeyTwo, monkeyThree});
    // Ping-pong over three frames plays 1, 2, 3, 2 and repeats, a 4-frame cycle of 0.3 s.
    monkeyAnimation.setPlayMode(PlayMode.LOOP_PINGPONG);

    monkeyWalk = new Animation(5.000f, new TextureRegion[]{monkeyOne, monkeyTwo, monkeyThree});
    // At 5 s per frame in reversed order, the walk starts on monkeyThree and changes frame only
    // every five seconds of state time.
    monkeyWalk.setPlayMode(PlayMode.LOOP_REVERSED);

    monkeyAnimationR = new Animation(.075f, new TextureRegion[]{monkeyOneR, monkeyTwoR, monkeyThreeR});
    monkeyAnimationR.setPlayMode(PlayMode.LOOP_PINGPONG);

    monkeyWalkR = new Animation(5.000f, new TextureRegion[]{monkeyOneR, monkeyTwoR, monkeyThreeR});
    monkeyWalkR.setPlayMode(PlayMode.LOOP_REVERSED);

    electricAnimation = new Animation(.06f, new TextureRegion[]{electricOne, electricTwo});
    // With two frames, ping-pong simply alternates them, one full cycle every 0.12 s.
    electricAnimation.setPlayMode(PlayMode.LOOP_PINGPONG);


    // Sounds
    jump = Gdx.audio.newSound(Gdx.files.internal("Jump6.wav"));
    swipe = Gdx.audio.newSound(Gdx.files.internal("jumpTall.wav"));
    point = Gdx.audio.newSound(Gdx.files.internal("Point.wav"));
    electro = Gdx.audio.newSound(Gdx.files.internal("electro.wav"));

    // Music
    background = Gdx.audio.newMusic(Gdx.files.internal("MMESong.wav"));
    // The three looping tracks play until stopped; countDown below plays once and ends.
    background.setLooping(true);

    gameOver = Gdx.audio.newMusic(Gdx.files.internal("MMEGameOver.wav"));
    gameOver.setLooping(true);

    waiting = Gdx.audio.newMusic(Gdx.files.internal("MMEWaiting.wav"));
    waiting.setLooping(true);

    countDown = Gdx.audio.newMusic(Gdx.files.internal("countDown.wav"));
    countDown.setLooping(false);

    // Fonts
    arcade = new BitmapFont(Gdx.files.internal("arcade.fnt"));
    // The negative y scale flips glyphs to match the vertically flipped regions; the font is
    // loaded again for arcade2 so each instance keeps its own scale.
    arcade.getData().setScale(.28f, -.28f);

    arcade2 = new BitmapFont(Gdx.files.internal("arcade.fnt"));
    arcade2.getData().setScale(.22f, -.22f);

    shadow = new BitmapFont(Gdx.files.internal("shadow.fnt"));
    shadow.getData().setScale(.28f, -.28f);

    shadow2 = new BitmapFont(Gdx.files.internal("shadow.fnt"));
    shadow2.getData().setScale(.22f, -.22f);

    // Preferences
    prefs = Gdx.app.getPreferences("MagnetMonkey");

    // Check if the preference already exist
    if (!prefs.contains("highScore")) {
      // Gives first runs a high score of 0. It is not flushed here, so it reaches storage only
      // when setHighScore flushes.
      prefs.putInteger("highScore", 0);
    }

  }

  /**
   * Overwrites the stored value unconditionally, so callers must compare against getHighScore
   * first; flush() writes it to storage at once.
   */
  public static void setHighScore(int val) {
    prefs.putInteger("highScore", val);
    prefs.flush();
  }

  /**
   * Returns the value from prefs, 0 on a first run because load() seeds it.
   */
  public static int getHighScore() {
    return prefs.getInteger("highScore");
  }

  /**
   * Called once at shutdown; no field should be used afterwards. Regions and animations hold no
   * native resources of their own and need no disposal.
   */
  public static void dispose() {
    // Dispose of all the native resources
    background.stop();
    gameOver.stop();
    waiting.stop();
    jump.dispose();
    swipe.dispose();
    point.dispose();
    electro.dispose();
    countDown.dispose();
    background.dispose();
    gameOver.dispose();
    waiting.dispose();
    texture.dispose();
    instructions.dispose();
    arcade.dispose();
    shadow.dispose();
    arcade2.dispose();
    shadow2.dispose();
  }

}
