/*
 * Maps gestures onto the world by its state. A tap starts a ready round and stops the waiting
 * music, makes the monkey act while running, or restarts after game over and stops that music. A
 * fling counts only while running. Both handlers report every event as handled, whatever the
 * state.
 */
package com.telvotra.mmehelpers;

import com.badlogic.gdx.input.GestureDetector;
import com.telvotra.gameworld.GameWorld;

/**
 * Turns taps and swipes into the world's calls, by game state.
 */
public class InputHandler extends GestureDetector {

  public InputHandler(final GameWorld world) {
    super(new GestureAdapter() {
      @Override
      public boolean tap(float x, float y, int count, int button) {
        if (world.isReady()) {
          AssetLoader.waiting.stop();
          world.start();
        } else if (world.isStarted()) {
          world.getMonkey().onClick();
        } else if (world.isGameOver()) {
          AssetLoader.gameOver.stop();
          world.restart();
        }
        return true;
      }

      @Override
      public boolean fling(float velocityX, float velocityY, int button) {
        if (world.isStarted()) {
          world.getMonkey().onSwipe();
        }
        return true;
      }
    });
  }

}
