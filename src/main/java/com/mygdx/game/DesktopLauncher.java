package com.mygdx.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.halloween.HalloweenScreen;

/**
 * Desktop start: a portrait window, the 720 by 1280 layout scaled down to 450 by 800. The game runs
 * without platform services; its Desktop branches need none.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        new Lwjgl3Application(new HalloweenScreen(null), config());
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Halloween Memory");
        config.setWindowedMode(450, 800);
        config.setForegroundFPS(60);
        return config;
    }
}
