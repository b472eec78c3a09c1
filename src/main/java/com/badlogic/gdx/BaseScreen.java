package com.badlogic.gdx;

/**
 * The game's base listener: create shows the screen; resize, render, pause, resume and dispose
 * are overridden as the screen needs them.
 */
public abstract class BaseScreen implements ApplicationListener {

    public abstract void show();

    @Override
    public void create() {
        show();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
