package app.card;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import game.sprites.AnimatedActor;
import game.sprites.SpriteMap;

/**
 * One card of the board. Face down it shows the back from the yellow atlas; face up it shows the
 * sprite of its name with the name written across its foot. Positions are in screen pixels, and the
 * board's vertical offset is added to y both when drawing and when testing a touch.
 */
public class Card
{
    private final String name;
    private final BitmapFont font;
    private final GlyphLayout layout = new GlyphLayout();
    private final AnimatedActor face;
    private final TextureRegion back;
    private float x, y, offsetY, width, height;
    private boolean faceDown = true, active = true, matched = false;

    public Card(String name, BitmapFont font)
    {
        this.name = name;
        this.font = font;
        this.face = SpriteMap.Sprites.create(name);
        this.back = SpriteMap.assets.getAtlas("data/sprites/sheets/yellow.atlas").findRegion("0001");
    }

    public void setSize(float width, float height)
    {
        this.width = width;
        this.height = height;
        face.setWidth(width);
        face.setHeight(height);
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
        face.setX(x);
        face.setY(y + offsetY);
    }

    public void setOffsetY(float offsetY)
    {
        this.offsetY = offsetY;
        face.setY(y + offsetY);
    }

    public void draw(Batch batch)
    {
        if (faceDown)
        {
            batch.draw(back, x, y + offsetY, width, height);
            return;
        }

        face.draw(batch);

        // The font is shared, so its scale is put back after the name is drawn. The name fills at
        // most 90% of the card's width and 15% of its height.
        float scaleX = font.getScaleX(), scaleY = font.getScaleY();
        font.getData().setScale(1f);
        layout.setText(font, name);
        font.getData().setScale(Math.min(width * 0.9f / layout.width, height * 0.15f / layout.height));
        layout.setText(font, name, Color.WHITE, width, Align.center, false);
        font.draw(batch, layout, x, y + offsetY + height * 0.05f + layout.height);
        font.getData().setScale(scaleX, scaleY);
    }

    /**
     * The atlases belong to SpriteMap's asset manager and the font to the game, so a disposed
     * card only leaves play: it takes no more touches and reports itself removed.
     */
    public void dispose()
    {
        active = false;
        matched = true;
    }

    public void setFaceDown(boolean faceDown)
    {
        this.faceDown = faceDown;
    }

    /**
     * A selected card is drawn dimmed, like a pressed button.
     */
    public void setSelected(boolean selected)
    {
        if (selected) face.setTint(0.7f, 0.7f, 0.7f, 1f);
        else face.setTint(1f, 1f, 1f, 1f);
    }

    /**
     * An inactive card no longer answers contains, so it cannot be picked.
     */
    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setMatched(boolean matched)
    {
        this.matched = matched;
    }

    /**
     * A matched card is done and leaves the board.
     */
    public boolean isRemoved()
    {
        return matched;
    }

    public boolean contains(float px, float py)
    {
        return active && px >= x && px <= x + width && py >= y + offsetY && py <= y + offsetY + height;
    }

    public String getName()
    {
        return name;
    }
}
