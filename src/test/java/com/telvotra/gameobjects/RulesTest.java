/*
 * Checks the game's rules directly on objects built inside each test: chain recycling and scoring,
 * speed steps at multiples of five, stopping the scroller, a chain's box, the monkey refusing
 * input, the latch after leaving the walls and the kept best score. Each body runs inside
 * GameRun.on, so it executes on the headless game thread with the assets loaded and GL and audio
 * recording calls.
 */
package com.telvotra.gameobjects;

import static com.telvotra.magnetmonkeyescape.GameRun.stubOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.telvotra.gameworld.GameWorld;
import com.telvotra.magnetmonkeyescape.GameRun;
import com.telvotra.mmehelpers.AssetLoader;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, on objects of the test's own, with the game's assets loaded. */
public class RulesTest {

    private GameRun run;

    @Before
    public void start() throws Exception {
        run = new GameRun(GameRun.newPrefs());
    }

    @After
    public void quit() throws Exception {
        run.quit();
    }

    @Test
    public void eachChainGoesAboveTheOnePlacedBeforeIt() throws Exception {
        run.on(() -> {
            GameWorld world = new GameWorld();
            ScrollHandler scroller = world.getScroller();
            // Chains in placement order: chain i is placed above chain (i + 3) % 4, so chain1
            // follows chain4.
            Chain[] chains = {scroller.getChain1(), scroller.getChain2(), scroller.getChain3(), scroller.getChain4()};
            int resets = 0;
            for (int frame = 0; frame < 400; frame++) {
                float[] before = {chains[0].getY(), chains[1].getY(), chains[2].getY(), chains[3].getY()};
                scroller.update(0.05f);
                for (int i = 0; i < 4; i++) {
                    // A drop in y between frames is counted as a reset, because scrolling here
                    // moves chains toward larger y.
                    if (chains[i].getY() < before[i]) {
                        resets++;
                        assertTrue(Arrays.asList(3, 5, 7).contains(chains[i].getLinks()));
                        // A chain of n links goes to the previous chain's y minus (n + 1) * 12,
                        // truncated to int; with n = 5 and the previous chain at 30, it lands at
                        // 30 - 72 = -42.
                        assertEquals((int) (chains[(i + 3) % 4].getY() - (chains[i].getLinks() + 1) * 12), chains[i].getY(), 0);
                    }
                }
                // Each reset scores exactly one point, so the score equals the reset count after
                // every frame.
                assertEquals(resets, world.getScore());
            }
            // 400 frames of 0.05 s are 20 seconds, which must recycle more than eight chains, over
            // two turns of all four.
            assertTrue(resets > 8);
        });
    }

    @Test
    public void speedsRiseAtMultiplesOfFiveOnly() throws Exception {
        run.on(() -> {
            GameWorld world = new GameWorld();
            ScrollHandler scroller = world.getScroller();
            // Starting at 3, the 2.5 s step adds one reset and reaches 4; the speed stays 68
            // because 4 is not a multiple of five.
            world.addScore(3);
            scroller.update(2.5f);
            assertEquals(4, world.getScore());
            assertEquals(68, scroller.getChain2().velocity.y, 0);
            // Small steps stop right at the fifth point, so the speed change is checked as soon as
            // it lands.
            while (world.getScore() < 5) {
                scroller.update(0.05f);
            }
            // At 5, every chain, every wall scroller and the monkey's vertical speed go from 68 to
            // 69 together.
            for (Scrollable chain : new Scrollable[] {scroller.getChain1(), scroller.getChain2(), scroller.getChain3(), scroller.getChain4()}) {
                assertEquals(69, chain.velocity.y, 0);
            }
            for (WallScroller wall : new WallScroller[] {scroller.getWallScroller1(), scroller.getWallScroller2(), scroller.getWallScroller3()}) {
                assertEquals(69, wall.velocity.y, 0);
            }
            assertEquals(69, world.getMonkey().getVelocityY(), 0);
        });
    }

    @Test
    public void stopHaltsEveryChainAndWall() throws Exception {
        run.on(() -> {
            ScrollHandler scroller = new GameWorld().getScroller();
            // After stop(), a full second of update moves nothing: chain1 stays at 120 less 12 per
            // link (60 for five links), wall 1 at 0 and wall 3 at -384.
            scroller.stop();
            scroller.update(1);
            assertEquals(120 - scroller.getChain1().getLinks() * 12, scroller.getChain1().getY(), 0);
            assertEquals(0, scroller.getWallScroller1().getY(), 0);
            assertEquals(-384, scroller.getWallScroller3().getY(), 0);
        });
    }

    @Test
    public void chainBoxIsTwelvePerLink() {
        // The gray box is 12 units high per link, so 5 links give 60, and the other three values
        // pass through unchanged.
        Chain chain = new Chain(116, 10, 12, 5, 68);
        chain.update(0);
        assertEquals(new Rectangle(116, 10, 12, 60), chain.getChainGray());
    }

    @Test
    public void clickAndSwipeAreRefusedWhileJumpingOrDead() throws Exception {
        run.on(() -> {
            Monkey monkey = new Monkey(12, 97, 21, 29);
            // Neither the jumping phase nor the dead phase may move y off 97, leave the left wall
            // or play a jump or swipe sound; only the click flag gets set.
            monkey.setJumping(true);
            monkey.onClick();
            monkey.onSwipe();
            assertTrue(monkey.getWasClicked());
            monkey.setJumping(false);
            monkey.setAlive(false);
            monkey.onClick();
            monkey.onSwipe();
            assertEquals(97, monkey.getY(), 0);
            assertTrue(monkey.getIsLeft());
            assertEquals(0, stubOf(AssetLoader.jump).count("play") + stubOf(AssetLoader.swipe).count("play"));
        });
    }

    @Test
    public void leavingTheWallsLatchesMovableOffUntilRestart() throws Exception {
        run.on(() -> {
            Monkey monkey = new Monkey(12, 97, 21, 29);
            // With walking off, two 0.2 s updates leave the monkey at x 0. That latches movement
            // off: a click no longer changes y, though a swipe still flips the side and the next
            // update puts it at x 106.
            monkey.setWalking(false);
            monkey.update(0.2f);
            monkey.update(0.2f);
            assertEquals(0, monkey.getX(), 0);
            float y = monkey.getY();
            monkey.onClick();
            assertEquals(y, monkey.getY(), 0);
            monkey.onSwipe();
            assertFalse(monkey.getIsLeft());
            monkey.update(0.1f);
            assertEquals(106, monkey.getX(), 0);
            // onRestart clears the latch, so a click jumps by 23.84 again.
            monkey.onRestart();
            monkey.onClick();
            assertEquals(97 - 23.84f, monkey.getY(), 1e-4);
        });
    }

    @Test
    public void bestScoreIsKeptWhenNotBeaten() throws Exception {
        run.on(() -> {
            // The best is 5 and the round scores only 2; 1.2 s of running with no input ends with
            // the monkey dead, and the stored best must stay 5.
            AssetLoader.setHighScore(5);
            GameWorld world = new GameWorld();
            world.currentState = GameWorld.GameState.RUNNING;
            world.addScore(2);
            world.update(1.2f);
            assertFalse(world.getMonkey().getAlive());
            assertEquals(5, AssetLoader.getHighScore());
        });
    }
}
