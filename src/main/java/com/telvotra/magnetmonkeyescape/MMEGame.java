/*
 * Game entry point. create() loads the assets, builds the world and its renderer, and sends
 * gestures to the world. Each frame advances the world by the frame's delta and then draws it.
 * dispose() releases the assets that create() loaded.
 */
package com.telvotra.magnetmonkeyescape;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.telvotra.gameworld.GameRenderer;
import com.telvotra.gameworld.GameWorld;
import com.telvotra.mmehelpers.AssetLoader;
import com.telvotra.mmehelpers.InputHandler;

public class MMEGame extends ApplicationAdapter {

    /**
     * Package-private because GameRun reads it directly.
     */
    GameWorld world;
    private GameRenderer renderer;
    private float runTime = 0;

    @Override
    public void create() {
        AssetLoader.load();

        // The view is 128 units wide; its height follows the window's aspect.
        float gameHeight = Gdx.graphics.getHeight() / (Gdx.graphics.getWidth() / 128f);

        world = new GameWorld();
        renderer = new GameRenderer(world, (int) gameHeight);
        Gdx.input.setInputProcessor(new InputHandler(world));
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // runTime keeps adding frame deltas in every game state and is never reset here.
        runTime += delta;
        world.update(delta);
        renderer.render(runTime, delta);
    }

    @Override
    public void dispose() {
        AssetLoader.dispose();
    }
}
