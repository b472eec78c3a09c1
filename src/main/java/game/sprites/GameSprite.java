package game.sprites;

import g1.Texture;
import h1.b_2;

import y0.Gdx;

public class GameSprite {

    private Texture model;

    private float x, y, scale = 1.0f;

    private float width;

    public GameSprite(String path){

        model = new Texture(Gdx.e.b(path));

        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        model.setFilter(linear, linear);

        // c0() divided by 1280, times the screen width; 640 on a 1920-wide screen gives 960.
        width = ((float) model.c0() / 1280f) * Gdx.b.getWidth();

    }

    public void dispose(){

        if(model != null)
            model.h();

    }

    public void draw(b_2 batch){

        // Height is always 0.615 of the width, whatever the texture's proportions.
        batch.r(model, x, y, width * scale, (width * 0.615f) * scale);

    }

    public float getWidth() {
        return width * scale;
    }

    public float getHeight() {
        return (width * 0.615f) * scale;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
