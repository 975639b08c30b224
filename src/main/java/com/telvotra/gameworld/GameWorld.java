/*
 * Runs the game's state machine, READY to PRERUNNING to RUNNING to GAMEOVER, and owns the score,
 * the monkey and the scroll handler. update sends each frame to a handler for the current state.
 * start enters PRERUNNING, and a libGDX Timer switches to RUNNING after 3 seconds. During play, a
 * living monkey falling below y 170 dies, the high score is saved and a second timer moves to
 * GAMEOVER after 2 seconds. The back key exits from READY or resets to READY from GAMEOVER, while
 * restart resets and goes straight to the countdown.
 */
package com.telvotra.gameworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Timer;
import com.telvotra.gameobjects.Monkey;
import com.telvotra.gameobjects.ScrollHandler;
import com.telvotra.mmehelpers.AssetLoader;

public class GameWorld {

    private int score = 0;

    private Monkey monkey;
    private ScrollHandler scroller;

    /**
     * Written both by the methods here and by the Timer tasks scheduled in start and
     * updateRunning.
     */
    public GameState currentState;

    private Sound electro;

    public enum GameState {
        READY, PRERUNNING, RUNNING, GAMEOVER
    }

    public GameWorld() {
        currentState = GameState.READY;

        monkey = new Monkey(12, 97, 21, 29);
        scroller = new ScrollHandler(this);

        AssetLoader.waiting.play();

        electro = AssetLoader.electro;
    }

    public void update(float delta) {

        switch (currentState) {
            case READY:
                updateReady(delta);
                break;
            case PRERUNNING:
                updatePreRunning(delta);
                break;
            // The default case covers both RUNNING and GAMEOVER, so the monkey and scroller keep
            // updating after death.
            default:
                updateRunning(delta);
                break;
        }

        if (isReady() && Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            Gdx.app.exit();
        }
        // This path resets the score, objects and render timers and returns to the title screen,
        // while restart goes on to the countdown instead.
        if (isGameOver() && Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            AssetLoader.gameOver.stop();
            score = 0;
            monkey.onRestart();
            scroller.onRestart();
            GameRenderer.shockRunTime = 0;
            GameRenderer.countdownRunTime = 0;
            setReady();
        }
    }

    private void updateReady(float delta) {
        if (currentState == GameState.READY) {
            // Replaying the track when it completes makes the waiting music loop.
            AssetLoader.waiting.setOnCompletionListener(new Music.OnCompletionListener() {
                @Override
                public void onCompletion(Music music) {
                    AssetLoader.waiting.play();
                }
            });
        }
    }

    private void updatePreRunning(float delta) {
        AssetLoader.countDown.play();
    }

    private void updateRunning(float delta) {

        // Update monkey and scroller with the time since last frame:
        monkey.update(delta);
        scroller.update(delta);

        // Touching a chain counts as standing, so the monkey walks. Otherwise it is treated as
        // jumping or falling.
        if (scroller.collides(monkey)) {
            monkey.setJumping(false);
            monkey.setWalking(true);
        } else {
            monkey.setWalking(false);
            monkey.setJumping(true);
        }

        // The alive check makes the death steps run once, because the monkey is marked dead
        // straight away. Below y 170 is the electrified floor the renderer draws from y 180.
        if (monkey.getY() > 170 && monkey.getAlive()) {
            AssetLoader.background.stop();

            monkey.setAlive(false);
            monkey.setVelocityY(0);
            scroller.stop();
            electro.play();

            // The best score is saved at death, before the game-over screen reads it.
            if (score > AssetLoader.getHighScore()) {
                AssetLoader.setHighScore(score);
            }

            // The 2-second wait leaves time for the shock animation before the game-over panel
            // appears.
            float delay = 2f;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    currentState = GameState.GAMEOVER;
                    AssetLoader.gameOver.play();
                }
            }, delay);
        }
        if (currentState == GameState.GAMEOVER) {
            AssetLoader.gameOver.setOnCompletionListener(new Music.OnCompletionListener() {
                @Override
                public void onCompletion(Music music) {
                    AssetLoader.gameOver.play();
                }
            });
        }
        if (currentState == GameState.RUNNING) {
            AssetLoader.background.setOnCompletionListener(new Music.OnCompletionListener() {
                @Override
                public void onCompletion(Music music) {
                    AssetLoader.background.play();
                }
            });

        }
    }

    public Monkey getMonkey() {
        return monkey;
    }

    public ScrollHandler getScroller() {
        return scroller;
    }

    public int getScore() {
        return score;
    }

    public void addScore(int increment) {
        score += increment;
    }

    public boolean isReady() {
        return currentState == GameState.READY;
    }

    public void setReady() {
        currentState = GameState.READY;
    }

    public boolean isStarted() {
        return currentState == GameState.RUNNING;
    }

    public boolean isPreRunning() {
        return currentState == GameState.PRERUNNING;
    }

    /**
     * Background music starts only when the 3-second countdown ends and play begins.
     */
    public void start() {
        currentState = GameState.PRERUNNING;

        float delay = 3f;

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                currentState = GameState.RUNNING;
                AssetLoader.background.play();
            }
        }, delay);

    }

    /**
     * Objects, score and both render timers are reset before start schedules the move to RUNNING.
     */
    public void restart() {
        currentState = GameState.PRERUNNING;

        score = 0;
        monkey.onRestart();
        scroller.onRestart();
        GameRenderer.shockRunTime = 0;
        GameRenderer.countdownRunTime = 0;
        start();
    }

    public boolean isGameOver() {
        return currentState == GameState.GAMEOVER;
    }

}
