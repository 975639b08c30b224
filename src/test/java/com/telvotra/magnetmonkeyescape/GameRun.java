/*
 * Boots MMEGame under the headless backend with proxy GL, audio and input objects that record
 * calls instead of reaching hardware, so create(), render() and dispose() run for real. Tests
 * reach the game through on(), which posts a job to the game thread and waits for its result, and
 * through until(), which polls a condition while frames keep running. Taps and swipes are sent
 * straight to the registered input processor. BACK key queries are answered from a frame window
 * that pressBack() sets. A latch released in dispose() lets quit() confirm shutdown.
 */
package com.telvotra.magnetmonkeyescape;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.TimeUtils;
import com.telvotra.gameworld.GameWorld;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Test stand-in: runs MMEGame under the headless backend, with a GL, an audio and an input that
 * only record what the game asks of them, so the real renderer, sounds and input handler run.
 */
public class GameRun {

    /** Counts the calls made on a stand-in; a track plays from play() until stop(). */
    public static class Stub implements InvocationHandler {
        /**
         * Counted by method name only, so overloads share a single count.
         */
        public final Map<String, Integer> calls = new HashMap<>();
        /**
         * Starts false, becomes true on play() and stays so until a later stop().
         */
        public boolean playing;

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            calls.merge(m.getName(), 1, Integer::sum);
            if (m.getName().equals("play") || m.getName().equals("stop")) {
                playing = m.getName().equals("play");
            }
            // Shaders compile and link; every other query answers 0, every new GL object is 1.
            if (a != null && a.length == 3 && a[2] instanceof IntBuffer) {
                ((IntBuffer) a[2]).put(0, a[1].equals(GL20.GL_COMPILE_STATUS) || a[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
            }
            // Int results are 1, so created GL handles are never 0; other primitives get their
            // zero value, and void and object returns get null.
            return m.getReturnType() == int.class ? 1 : zero(m.getReturnType());
        }

        public int count(String method) {
            return calls.getOrDefault(method, 0);
        }
    }

    /**
     * The anonymous subclass, kept so tests can reach the world it created.
     */
    public final MMEGame game;
    public final String prefs;
    /**
     * Inclusive frame range in which BACK reads as held; pressBack() sets it, and both ends start
     * at -1.
     */
    private long backFrom = -1;
    private long backTo = -1;
    /**
     * Whatever the game last registered through setInputProcessor; tap() and swipe() feed events
     * to it directly.
     */
    private InputProcessor processor;
    private final HeadlessApplication app;
    /**
     * Released by dispose(), so quit() and ended() can wait for shutdown from the test thread.
     */
    private final CountDownLatch disposed = new CountDownLatch(1);

    public GameRun(String prefsDirectory) throws Exception {
        prefs = prefsDirectory;
        game = new MMEGame() {
            @Override
            public void create() {
                // The proxies are installed before super.create(), so AssetLoader.load() and the
                // renderer already use them, and shader compile and link checks read as passed.
                Gdx.gl = Gdx.gl20 = stub(GL20.class, new Stub());
                // Each Audio call returns a new recording proxy of its return type, which gives
                // every loaded sound and music its own counts for stubOf.
                Gdx.audio = stub(Audio.class, (p, m, a) -> stub(m.getReturnType(), new Stub()));
                Gdx.input = stub(Input.class, (p, m, a) -> input(m, a));
                super.create();
            }

            @Override
            public void dispose() {
                super.dispose();
                disposed.countDown();
            }
        };
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsDirectory;
        // The headless backend runs its loop on its own thread and calls create() there.
        app = new HeadlessApplication(game, config);
        // An empty job returns only once create() has run and the loop serves posted jobs, so
        // world() is set when the constructor returns.
        on(() -> null);
    }

    /** A new, empty preferences folder, as the headless backend names it: from the home folder. */
    public static String newPrefs() throws Exception {
        // A new temporary folder on each call means every test starts with no saved best score.
        return Paths.get(System.getProperty("user.home")).relativize(Files.createTempDirectory("prefs")) + "/";
    }

    public static Stub stubOf(Object standIn) {
        // Works only on objects made by stub() with a Stub handler; the audio proxy's own lambda
        // handler fails the cast.
        return (Stub) Proxy.getInvocationHandler(standIn);
    }

    private static <T> T stub(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(GameRun.class.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private static Object zero(Class<?> type) {
        // Reads the default from a one-element array of the primitive type (0 for int, false for
        // boolean); void and reference types give null.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }

    private Object input(Method m, Object[] a) {
        switch (m.getName()) {
            case "setInputProcessor":
                processor = (InputProcessor) a[0];
                return null;
            case "getInputProcessor":
                return processor;
            case "isKeyPressed":
                // BACK reads as held on every frame from backFrom to backTo inclusive; any other
                // key never does.
                return (int) a[0] == Input.Keys.BACK && Gdx.graphics.getFrameId() >= backFrom && Gdx.graphics.getFrameId() <= backTo;
            case "isKeyJustPressed":
                // Reads as just pressed only on the first frame of the window.
                return (int) a[0] == Input.Keys.BACK && Gdx.graphics.getFrameId() == backFrom;
            case "getCurrentEventTime":
                // GestureDetector takes event times from here, so real nanoseconds keep its tap
                // and fling timing meaningful.
                return TimeUtils.nanoTime();
            default:
                return zero(m.getReturnType());
        }
    }

    public GameWorld world() {
        return game.world;
    }

    /** Runs the job on the game's thread between two frames and hands back its result. */
    public <T> T on(Callable<T> job) throws Exception {
        CompletableFuture<T> done = new CompletableFuture<>();
        app.postRunnable(() -> {
            try {
                done.complete(job.call());
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        try {
            // A job that hangs, or a loop that has stopped, fails here after 5 seconds.
            return done.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwraps the job's own failure, so assertion errors thrown on the game thread reach
            // JUnit unchanged.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    /**
     * Lambdas and method references with a void body pick this overload; ones that return a value
     * pick the Callable one.
     */
    public void on(Runnable job) throws Exception {
        on(() -> {
            job.run();
            return null;
        });
    }

    /** Lets frames run until the condition holds, failing after the given seconds. */
    public void until(Callable<Boolean> condition, float seconds) throws Exception {
        // Each check is a job on the game thread, so frames run between polls. The deadline is
        // tested only after a false result, so a condition that already holds never times out.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!on(condition)) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Input as a finger, the mouse or a key sends it, BACK held down for five frames as a key press
     * lasts; call these on the game's thread.
     */
    public void pressBack() {
        // The window starts on the next frame: a press on frame 10 makes BACK held on frames 11 to
        // 15.
        backFrom = Gdx.graphics.getFrameId() + 1;
        backTo = backFrom + 4;
    }

    public boolean backReleased() {
        // With that press, this turns true from frame 16, the sixth after the one that pressed.
        return Gdx.graphics.getFrameId() > backTo;
    }

    public void tap() {
        // Down and up at one point with no drag, which GestureDetector reports as a tap.
        processor.touchDown(64, 96, 0, 0);
        processor.touchUp(64, 96, 0, 0);
    }

    public void swipe() {
        // A 100-unit drag made almost at once, which GestureDetector reports as a fling.
        processor.touchDown(20, 96, 0, 0);
        processor.touchDragged(120, 96, 0);
        processor.touchUp(120, 96, 0, 0);
    }

    /** Taps READY and waits out the countdown. */
    public void running() throws Exception {
        on(this::tap);
        // Four seconds cover the countdown, which JobsTest times at over 2.9 seconds.
        until(world()::isStarted, 4);
    }

    /** Plays a round, left to fall, until GAMEOVER. */
    public void gameOver() throws Exception {
        running();
        // With no input the monkey falls and dies; five seconds cover the fall and the wait before
        // GAMEOVER.
        until(world()::isGameOver, 5);
    }

    public boolean ended() throws InterruptedException {
        // True once dispose() has run, and false if it has not run within 5 seconds.
        return disposed.await(5, TimeUnit.SECONDS);
    }

    public void quit() throws InterruptedException {
        // exit() only asks the loop to stop; the assertion waits until dispose() has actually run.
        app.exit();
        assertTrue(ended());
    }
}
