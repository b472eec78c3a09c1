/*
 * Holds per-sprite frame, scale, position, sheet and playback-state values in package-visible
 * fields that other classes in the package read directly. The constructor stores its arguments
 * exactly as given. setSprite links the owning actor and copies its anchor.
 */
package game.sprites;

public class SpriteLayout {

    AnimatedActor sprite;

    int currentFrame = -1;

    int animFrames;

    int layer;

    float screenScaleX, screenScaleY;
    float spriteX, spriteY;

    float frameWidth, frameHeight;
    float sheetWidth, sheetHeight;

    float rotation = 0;

    boolean visible = true;
    boolean paused = false;
    boolean looping = true;

    boolean finished = false;
    boolean active = true;

    public SpriteLayout(float spriteMapScaleX, float spriteMapScaleY, int frames, float frameW, float frameH, float sheetW, float sheetH){

        spriteX = 0f;
        spriteY = 0f;

        currentFrame = -1;

        animFrames = frames;

        screenScaleY = spriteMapScaleY;
        screenScaleX = spriteMapScaleX;

        frameWidth = frameW;
        frameHeight = frameH;

        sheetWidth = sheetW;
        sheetHeight = sheetH;

    }

    /**
     * The anchor is copied once at this call, so later anchor changes on the actor are not
     * reflected here.
     */
    public void setSprite(AnimatedActor sprite) {
        this.sprite = sprite;

        spriteX = sprite.getAnchorX();
        spriteY = sprite.getAnchorY();

    }

}
