/*
 * Draws every frame of a fixed 128 by 192 portrait scene from a GameWorld's state. Layers go in
 * this order: background, three scrolling wall sprites, the monkey, four chains, then an overlay
 * for the current state (title, countdown, live score or game-over panel). The constructor caches
 * the monkey, scroller, chains, walls and asset references once, so the world must already hold
 * them. Two static timers, shockRunTime and countdownRunTime, are shared with GameWorld. render
 * advances them by delta, and GameWorld sets them back to zero on a reset so those animations
 * start again at their first frame.
 */
package com.telvotra.gameworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.telvotra.gameobjects.Chain;
import com.telvotra.gameobjects.Monkey;
import com.telvotra.gameobjects.ScrollHandler;
import com.telvotra.gameobjects.WallScroller;
import com.telvotra.mmehelpers.AssetLoader;

public class GameRenderer {

    private GameWorld world;
    private OrthographicCamera cam;
    private ShapeRenderer shapeRenderer;

    private SpriteBatch batcher;

    private Monkey monkey;
    private ScrollHandler scroller;
    private Chain chain1, chain2, chain3, chain4;
    private WallScroller wallOne, wallTwo, wallThree;
    private TextureRegion monkeyOne, monkeyOneR;
    private TextureRegion chainTopGray, chainTopGrayR, chainGray;
    private TextureRegion wall1, wall2, wall3;
    private TextureRegion backgroundImage;
    private Animation<TextureRegion> electricAnimation, monkeyAnimation, monkeyWalk, monkeyAnimationR, monkeyWalkR;
    private BitmapFont arcade, shadow;

    /**
     * Seconds of shock animation shown so far. It grows only while the dead monkey is drawn, and
     * GameWorld zeroes it on a reset.
     */
    public static float shockRunTime = 0f;
    /**
     * Seconds of countdown shown so far. It grows only during PRERUNNING.
     */
    public static float countdownRunTime = 0f;

    public GameRenderer(GameWorld world, int gameHeight) {
        this.world = world;

        cam = new OrthographicCamera();
        // A y-down camera puts the origin at the top-left, so larger y means lower on screen. All
        // drawing uses these 128 by 192 units whatever the window size.
        cam.setToOrtho(true, 128, 192);

        batcher = new SpriteBatch();
        // Attach batcher to camera
        batcher.setProjectionMatrix(cam.combined);
        shapeRenderer = new ShapeRenderer();
        // The shape renderer gets the same camera matrix so it would share the sprite coordinate
        // space.
        shapeRenderer.setProjectionMatrix(cam.combined);

        initGameObjects();
        initAssets();
        shockRunTime = 0f;
        countdownRunTime = 0f;
    }

    /**
     * Each chain is drawn as a vertical stack of 12-unit links starting at the chain's Y. The
     * first link uses chainTopGray, the last uses chainTopGrayR and any link between uses
     * chainGray. For example, 3 links at y 40 draw at 40, 52 and 64. A one-link chain takes the i
     * == 0 branch, so only the top piece is drawn, and zero links draw nothing.
     */
    private void drawChains() {
        int i;

        for (i = 0; i < chain1.getLinks(); i++) {
            if (i == 0) {
                batcher.draw(chainTopGray, chain1.getX(), chain1.getY() + i * 12, chain1.getWidth(), 12);
            } else if (i == chain1.getLinks() - 1) {
                batcher.draw(chainTopGrayR, chain1.getX(), chain1.getY() + i * 12, chain1.getWidth(), 12);
            } else {
                batcher.draw(chainGray, chain1.getX(), chain1.getY() + i * 12, chain1.getWidth(), 12);
            }
        }

        for (i = 0; i < chain2.getLinks(); i++) {
            if (i == 0) {
                batcher.draw(chainTopGray, chain2.getX(), chain2.getY() + i * 12, chain2.getWidth(), 12);
            } else if (i == chain2.getLinks() - 1) {
                batcher.draw(chainTopGrayR, chain2.getX(), chain2.getY() + i * 12, chain2.getWidth(), 12);
            } else {
                batcher.draw(chainGray, chain2.getX(), chain2.getY() + i * 12, chain2.getWidth(), 12);
            }
        }

        for (i = 0; i < chain3.getLinks(); i++) {
            if (i == 0) {
                batcher.draw(chainTopGray, chain3.getX(), chain3.getY() + i * 12, chain3.getWidth(), 12);
            } else if (i == chain3.getLinks() - 1) {
                batcher.draw(chainTopGrayR, chain3.getX(), chain3.getY() + i * 12, chain3.getWidth(), 12);
            } else {
                batcher.draw(chainGray, chain3.getX(), chain3.getY() + i * 12, chain3.getWidth(), 12);
            }
        }

        for (i = 0; i < chain4.getLinks(); i++) {
            if (i == 0) {
                batcher.draw(chainTopGray, chain4.getX(), chain4.getY() + i * 12, chain4.getWidth(), 12);
            } else if (i == chain4.getLinks() - 1) {
                batcher.draw(chainTopGrayR, chain4.getX(), chain4.getY() + i * 12, chain4.getWidth(), 12);
            } else {
                batcher.draw(chainGray, chain4.getX(), chain4.getY() + i * 12, chain4.getWidth(), 12);
            }
        }
    }

    /**
     * runTime drives the looping animations, while delta advances the shock and countdown timers.
     * Draw order sets the layering, so chains drawn later cover the monkey.
     */
    public void render(float runTime, float delta) {

        // Clearing to opaque black first stops the previous frame showing through.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batcher.begin();
        batcher.draw(backgroundImage, 0, 0, 128, 192);
        batcher.draw(wall1, wallOne.getX(), wallOne.getY(), 128, 192);
        batcher.draw(wall2, wallTwo.getX(), wallTwo.getY(), 128, 192);
        batcher.draw(wall3, wallThree.getX(), wallThree.getY(), 128, 192);

        // The monkey is skipped in READY because the title screen draws a bobbing monkey instead.
        if (!world.isReady()) {

            if (monkey.getIsLeft() && monkey.getAlive()) {
                if (monkey.getJumping()) {
                    // The origin at half width and height makes the rotation turn about the
                    // sprite's centre, with a scale of 1.
                    batcher.draw(monkeyAnimation.getKeyFrame(runTime), monkey.getX(), monkey.getY(), monkey.getWidth() / 2, monkey.getHeight() / 2, monkey.getWidth(), monkey.getHeight(), 1, 1, monkey.getRotation());
                } else if (monkey.getWasClicked()) {
                    batcher.draw(monkeyWalk.getKeyFrame(runTime), monkey.getX(), monkey.getY(), monkey.getWidth() / 2, monkey.getHeight() / 2, monkey.getWidth(), monkey.getHeight(), 1, 1, monkey.getRotation());
                    // Clearing the flag right after drawing means a click shows a walk frame only
                    // on the frame it was set.
                    monkey.setWasClicked(false);
                } else {
                    batcher.draw(monkeyOne, monkey.getX(), monkey.getY(), monkey.getWidth() / 2, monkey.getHeight() / 2, monkey.getWidth(), monkey.getHeight(), 1, 1, monkey.getRotation());
                }
            } else if (monkey.getAlive()) {

                if (monkey.getJumping()) {
                    batcher.draw(monkeyAnimationR.getKeyFrame(runTime), monkey.getX(), monkey.getY(), monkey.getWidth() / 2, monkey.getHeight() / 2, monkey.getWidth(), monkey.getHeight(), 1, 1, monkey.getRotation());
                } else if (monkey.getWasClicked()) {
                    batcher.draw(monkeyWalkR.getKeyFrame(runTime), monkey.getX(), monkey.getY(), monkey.getWidth() / 2, monkey.getHeight() / 2, monkey.getWidth(), monkey.getHeight(), 1, 1, monkey.getRotation());
                    monkey.setWasClicked(false);
                } else {
                    batcher.draw(monkeyOneR, monkey.getX(), monkey.getY(), monkey.getWidth() / 2, monkey.getHeight() / 2, monkey.getWidth(), monkey.getHeight(), 1, 1, monkey.getRotation());
                }

            } else {
                // A dead monkey is drawn at the fixed y 140 using the shock animation's own region
                // size. The right-facing version is shifted 21 units left.
                if (monkey.getIsLeft()) {
                    shockRunTime += delta;
                    batcher.draw(AssetLoader.monkeyShocked.getKeyFrame(shockRunTime), monkey.getX(), 140, monkey.getWidth() / 2, monkey.getHeight() / 2, AssetLoader.monkeyShockOne.getRegionWidth(), AssetLoader.monkeyShockOne.getRegionHeight(), 1, 1, monkey.getRotation());
                } else {
                    shockRunTime += delta;
                    batcher.draw(AssetLoader.monkeyShocked.getKeyFrame(shockRunTime), monkey.getX() - 21, 140, monkey.getWidth() / 2, monkey.getHeight() / 2, AssetLoader.monkeyShockOne.getRegionWidth(), AssetLoader.monkeyShockOne.getRegionHeight(), 1, 1, monkey.getRotation());
                }
            }
        }

        drawChains();

        if (!world.isReady()) {
            // The electric strip fills the bottom 12 units (y 180 to 192) everywhere except the
            // title screen.
            batcher.draw(electricAnimation.getKeyFrame(runTime), 0, 180, 128, 12);
        }

        // Only one overlay is drawn: READY shows the title, GAMEOVER the result panel, PRERUNNING
        // the countdown, and any other state (RUNNING) the live score.
        if (world.isReady()) {
            batcher.draw(AssetLoader.bobbingMonkey.getKeyFrame(runTime), 55, 154, 21, 29);
            batcher.draw(AssetLoader.MMELogo, 10, 30, AssetLoader.MMELogo.getRegionWidth(), AssetLoader.MMELogo.getRegionHeight());
            batcher.draw(AssetLoader.touch, 40, 120, AssetLoader.touch.getRegionWidth(), AssetLoader.touch.getRegionHeight());
        } else if (world.isGameOver()) {
            batcher.draw(AssetLoader.gameSquare, 18, 70, AssetLoader.gameSquare.getRegionWidth(), AssetLoader.gameSquare.getRegionHeight());
            batcher.draw(AssetLoader.retry, 40, 120, AssetLoader.retry.getRegionWidth(), AssetLoader.retry.getRegionHeight());
            // Each string is drawn twice, first in the shadow font offset by one unit, then in the
            // main font on top, which gives a drop shadow.
            AssetLoader.shadow.draw(batcher, "Game Over", 25, 50);
            AssetLoader.arcade.draw(batcher, "Game Over", 24, 51);
            AssetLoader.shadow2.draw(batcher, "SCORE   " + world.getScore(), 27, 80);
            AssetLoader.arcade2.draw(batcher, "SCORE   " + world.getScore(), 28, 81);
            AssetLoader.shadow2.draw(batcher, "BEST    " + AssetLoader.getHighScore(), 27, 95);
            AssetLoader.arcade2.draw(batcher, "BEST    " + AssetLoader.getHighScore(), 28, 96);
        } else if (world.isPreRunning()) {
            // Because this timer only grows in PRERUNNING, the countdown animation starts from its
            // first frame after each reset.
            countdownRunTime += delta;

            batcher.draw(AssetLoader.countdown.getKeyFrame(countdownRunTime), 57, 50, 15, 15);
            batcher.draw(AssetLoader.ins1, 40, 110, 64, 25);
        } else {
            // The score is centred roughly on x 64, allowing about 3 units per half character. For
            // example, "42" gives x 58 and "100" gives x 55.
            String score = world.getScore() + "";
            shadow.draw(batcher, score, (64 - score.length() * 3), 21);
            arcade.draw(batcher, score, (64 - score.length() * 3), 20);
        }

        // end flushes the batched draws, so it must close every begin.
        batcher.end();

    }

    /**
     * Copies references out of the world, so GameWorld must have built its monkey and scroller
     * before this renderer is created.
     */
    private void initGameObjects() {
        monkey = world.getMonkey();
        scroller = world.getScroller();
        chain1 = scroller.getChain1();
        chain2 = scroller.getChain2();
        chain3 = scroller.getChain3();
        chain4 = scroller.getChain4();
        wallOne = scroller.getWallScroller1();
        wallTwo = scroller.getWallScroller2();
        wallThree = scroller.getWallScroller3();
    }

    private void initAssets() {
        monkeyOne = AssetLoader.monkeyOne;
        monkeyOneR = AssetLoader.monkeyOneR;
        electricAnimation = AssetLoader.electricAnimation;
        monkeyAnimation = AssetLoader.monkeyAnimation;
        monkeyAnimationR = AssetLoader.monkeyAnimationR;
        chainTopGray = AssetLoader.chainTopGray;
        chainGray = AssetLoader.chainGray;
        chainTopGrayR = AssetLoader.chainTopGrayR;
        backgroundImage = AssetLoader.backgroundImage;
        // All three walls share one window region and differ only by the positions their
        // WallScrollers give them.
        wall1 = AssetLoader.window;
        wall2 = AssetLoader.window;
        wall3 = AssetLoader.window;
        monkeyWalk = AssetLoader.monkeyWalk;
        monkeyWalkR = AssetLoader.monkeyWalkR;
        arcade = AssetLoader.arcade;
        shadow = AssetLoader.shadow;
    }
}
