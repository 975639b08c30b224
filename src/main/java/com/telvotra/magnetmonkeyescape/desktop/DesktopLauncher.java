/*
 * Desktop entry point: runs MMEGame through the LWJGL3 backend in a 256 by 384 window, so create()
 * gets 384 / (256 / 128) = 192 units of height.
 */
package com.telvotra.magnetmonkeyescape.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.telvotra.magnetmonkeyescape.MMEGame;

public class DesktopLauncher {

    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Magnet Monkey");
        // Twice the 128 x 192 world.
        config.setWindowedMode(256, 384);
        new Lwjgl3Application(new MMEGame(), config);
    }
}
