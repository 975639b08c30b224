/*
 * Tests each game behaviour end to end through a full headless run. Every test builds a fresh
 * GameRun on an empty preferences folder and drives it with taps, swipes and BACK presses. It then
 * checks the world, the monkey, the recorded sound and GL calls and the saved best score. Checks
 * that read game state run inside run.on, so they execute on the game thread. Waits use run.until,
 * so frames keep advancing in between.
 */
package com.telvotra.magnetmonkeyescape;

import static com.telvotra.magnetmonkeyescape.GameRun.stubOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.telvotra.gameobjects.Chain;
import com.telvotra.gameobjects.Monkey;
import com.telvotra.gameobjects.ScrollHandler;
import com.telvotra.gameworld.GameWorld;
import com.telvotra.mmehelpers.AssetLoader;
import com.telvotra.mmehelpers.InputHandler;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test a job of the game, each through MMEGame as the headless backend runs it. */
public class JobsTest {

    private GameRun run;
    private GameWorld world;
    private Monkey monkey;

    @Before
    public void start() throws Exception {
        run = new GameRun(GameRun.newPrefs());
        // Kept for the whole test; the restart test expects this same monkey object to be reset in
        // place.
        world = run.world();
        monkey = world.getMonkey();
    }

    @After
    public void quit() throws Exception {
        run.quit();
    }

    @Test
    public void startShowsReadyAndPlaysWaitingMusic() throws Exception {
        run.on(() -> {
            assertTrue(world.isReady());
            assertTrue(Gdx.input.getInputProcessor() instanceof InputHandler);
            assertTrue(stubOf(AssetLoader.waiting).playing);
        });
        // A glClear count that rises by more than two while idle shows that frames keep being
        // drawn on READY.
        int clears = run.on(() -> stubOf(Gdx.gl).count("glClear"));
        run.until(() -> stubOf(Gdx.gl).count("glClear") > clears + 2, 2);
    }

    @Test
    public void tapOnReadyCountsDownThenRuns() throws Exception {
        // Timed from before the tap, so the elapsed check puts a lower bound of 2.9 seconds on the
        // countdown.
        long tapped = System.nanoTime();
        run.on(() -> {
            // The tap acts at once: within the same job the waiting music has stopped and the
            // world is pre-running.
            run.tap();
            assertFalse(stubOf(AssetLoader.waiting).playing);
            assertTrue(world.isPreRunning());
        });
        run.until(world::isStarted, 4);
        assertTrue(System.nanoTime() - tapped > 2.9e9);
        run.on(() -> {
            assertTrue(stubOf(AssetLoader.countDown).count("play") > 0);
            assertTrue(stubOf(AssetLoader.background).playing);
        });
    }

    @Test
    public void tapWhileRunningJumps() throws Exception {
        run.running();
        run.on(() -> {
            float y = monkey.getY();
            run.tap();
            // A single tap lowers y by 23.84 within the same job and plays the jump sound exactly
            // once.
            assertEquals(y - 23.84f, monkey.getY(), 1e-4);
            assertTrue(monkey.getWasClicked());
            assertEquals(1, stubOf(AssetLoader.jump).count("play"));
        });
    }

    @Test
    public void swipeWhileRunningTurnsToTheOtherWall() throws Exception {
        run.running();
        run.on(() -> {
            float y = monkey.getY();
            // A swipe flips the monkey to the other wall and moves y by the same 23.84 as a jump,
            // with the swipe sound instead.
            run.swipe();
            assertFalse(monkey.getIsLeft());
            assertEquals(y - 23.84f, monkey.getY(), 1e-4);
            assertEquals(1, stubOf(AssetLoader.swipe).count("play"));
        });
    }

    @Test
    public void chainPastTheBottomGoesAboveAndScores() throws Exception {
        run.on(() -> {
            ScrollHandler scroller = world.getScroller();
            Chain chain1 = scroller.getChain1();
            // Scrolling runs even on READY: wall 1 goes from 0 to 68 × 2.5 = 170, and chain1
            // passes the bottom and is reset above chain4, which scores one point with one point
            // sound.
            scroller.update(2.5f);
            assertEquals(170, scroller.getWallScroller1().getY(), 1e-3);
            assertTrue(Arrays.asList(3, 5, 7).contains(chain1.getLinks()));
            assertEquals((int) (scroller.getChain4().getY() - (chain1.getLinks() + 1) * 12), chain1.getY(), 0);
            assertEquals(1, world.getScore());
            assertEquals(1, stubOf(AssetLoader.point).count("play"));
        });
    }

    @Test
    public void monkeyWalksOnAChainAndJumpsOffIt() throws Exception {
        run.running();
        run.on(() -> {
            // Left alone while running, the monkey is not jumping; after the swipe it is, read
            // once the job has returned.
            assertFalse(monkey.getJumping());
            run.swipe();
        });
        assertTrue(run.on(monkey::getJumping));
    }

    @Test
    public void fallingPastTheBottomDiesOnceThenGameOver() throws Exception {
        run.running();
        // A score of 3 set before the death must become the saved best.
        run.on(() -> world.addScore(3));
        run.until(() -> !monkey.getAlive(), 3);
        long died = System.nanoTime();
        // Chain position just after the death; it must not change through GAMEOVER, which shows
        // that scrolling stopped.
        float chainY = run.on(world.getScroller().getChain1()::getY);
        run.on(() -> {
            assertFalse(stubOf(AssetLoader.background).playing);
            assertEquals(3, AssetLoader.getHighScore());
        });
        run.until(world::isGameOver, 3);
        // GAMEOVER comes at least 1.5 seconds after the death is seen.
        assertTrue(System.nanoTime() - died > 1.5e9);
        run.on(() -> {
            assertEquals(chainY, world.getScroller().getChain1().getY(), 0);
            // electro plays once, though many frames pass between the death and GAMEOVER.
            assertEquals(1, stubOf(AssetLoader.electro).count("play"));
            assertTrue(stubOf(AssetLoader.gameOver).playing);
        });
    }

    @Test
    public void gameOverScreenShowsScoreAndBest() throws Exception {
        List<String> drawn = new ArrayList<>();
        run.on(() -> {
            // Both fonts become one that logs every string it draws, so the game over text can be
            // checked without reading GL calls.
            AssetLoader.arcade = new BitmapFont(Gdx.files.internal("arcade.fnt")) {
                @Override
                public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
                    drawn.add(str.toString());
                    return super.draw(batch, str, x, y);
                }
            };
            AssetLoader.arcade2 = AssetLoader.arcade;
            AssetLoader.setHighScore(9);
        });
        run.gameOver();
        // The labels are padded so the two values line up; the best stays 9 because the round
        // scores 0.
        run.until(() -> drawn.containsAll(Arrays.asList("Game Over", "SCORE   0", "BEST    9")), 1);
    }

    @Test
    public void tapOnGameOverRestartsTheRound() throws Exception {
        run.gameOver();
        run.on(() -> {
            // Score 2 is added on GAMEOVER to show that the tap resets it to 0. The same monkey
            // comes back alive at y 97, and chain1 returns to 120 less 12 per link.
            world.addScore(2);
            run.tap();
            assertFalse(stubOf(AssetLoader.gameOver).playing);
            assertTrue(world.isPreRunning());
            assertEquals(0, world.getScore());
            assertTrue(monkey.getAlive());
            assertEquals(97, monkey.getY(), 0);
            Chain chain1 = world.getScroller().getChain1();
            assertEquals(120 - chain1.getLinks() * 12, chain1.getY(), 0);
        });
    }

    @Test
    public void bestScoreIsReadBackOnTheNextRun() throws Exception {
        run.on(() -> {
            // A fresh folder starts with a best of 0.
            assertEquals(0, AssetLoader.getHighScore());
            AssetLoader.setHighScore(4);
        });
        run.quit();
        // The best is saved in a file named MagnetMonkey under user.home and the run's folder,
        // with a highScore entry of 4.
        assertTrue(new String(Files.readAllBytes(Paths.get(System.getProperty("user.home"), run.prefs, "MagnetMonkey"))).contains("\"highScore\">4<"));
        // A new run on the same folder must read 4 back; @After then quits this second run.
        run = new GameRun(run.prefs);
        assertEquals(4, (int) run.on(AssetLoader::getHighScore));
    }

    @Test
    public void backExitsOnReadyAndReturnsToReadyOnGameOver() throws Exception {
        // A BACK on GAMEOVER returns to READY and stops the game over music. After another round,
        // a second BACK again reaches READY, and a third BACK on READY exits, which disposes the
        // game.
        run.gameOver();
        run.on(run::pressBack);
        // Waits out the five held frames so the next step starts with BACK released.
        run.until(run::backReleased, 1);
        assertTrue(run.on(world::isReady));
        assertFalse(stubOf(AssetLoader.gameOver).playing);
        run.gameOver();
        run.on(run::pressBack);
        run.until(run::backReleased, 1);
        run.on(run::pressBack);
        assertTrue(run.ended());
    }

    @Test
    public void quitDisposesTheAssets() throws Exception {
        run.quit();
        // Quitting disposes each loaded sound once, and the waiting music that played on READY has
        // been stopped.
        assertEquals(1, stubOf(AssetLoader.jump).count("dispose"));
        assertEquals(1, stubOf(AssetLoader.background).count("dispose"));
        assertFalse(stubOf(AssetLoader.waiting).playing);
    }
}
