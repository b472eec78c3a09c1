/*
 * Loads one texture from an internal file and draws it with linear filtering, at a width tied to
 * the current screen width. Height always follows as 0.615 of that width, and scale multiplies
 * both. Callers set position and scale, draw through a Batch, and call dispose to free the
 * texture.
 */
package game.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.Gdx;

public class GameSprite {

    private Texture model;

    private float x, y, scale = 1.0f;

    private float width;

    public GameSprite(String path){

        model = new Texture(Gdx.files.internal(path));

        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        model.setFilter(linear, linear);

        // getWidth() divided by 1280, times the screen width; 640 on a 1920-wide screen gives 960.
        width = (model.getWidth() / 1280f) * Gdx.graphics.getWidth();

    }

    public void dispose(){

        if(model != null)
            model.dispose();

    }

    public void draw(Batch batch){

        // Example: with a base width of 960 and scale 1, the texture is drawn at 960 by 590.4.
        batch.draw(model, x, y, width * scale, (width * 0.615f) * scale);

    }

    /**
     * Both getters return the same scaled sizes that draw uses, so layout code can match the drawn
     * size.
     */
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
