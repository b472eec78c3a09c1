/*
 * Builds frame animations from atlas regions and draws the selected one, with an optional overlay
 * animation, through a libGDX Batch. addAnimation fills the animations list in call order, and
 * setAnimation, setFrameDuration and setPlayMode address that list by position, so at least one
 * animation must be registered before draw runs while animated is true. Position and size can be
 * set two ways: setScaledPosition and setScale multiply design values by the static factors, while
 * setX, setY, setWidth and setHeight store raw values. draw reads every other field fresh on each
 * call, so setters take effect on the next frame.
 */
package game.sprites;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

/**
 * Draws one of several frame animations at a position scaled by the static design factors, and
 * rebuilds its bounds and edge strips on every draw. designScaleX and designScaleY are shared by
 * all instances and read at call time. They must be set before setScaledPosition or setScale;
 * while they are still 0, those calls yield 0.
 */
public class AnimatedActor {

    TextureRegion[] regions;
    /**
     * Overlay rectangle: the overlay frame is drawn here as given, with no link to posX, flip,
     * zoom or rotation.
     */
    float textX;
    float textY;
    float textW;
    float textH;
    /**
     * Padding widens only the rectangles built in draw, never the drawn frame.
     */
    float paddingX;
    float paddingY;

    float paddingW;
    float paddingH;

    /**
     * Added to the drawn position and to getX and getY, but not to any rectangle.
     */
    float offsetX;
    float offsetY;

    /**
     * Added to the magnitude of the drawn size and to getWidth and getHeight; when flipped it is
     * subtracted from a negative width, so the image still grows by it.
     */
    float offsetXValue;
    float offsetYValue;

    /**
     * Multiplies the drawn size and the getter results, but not the bounds.
     */
    float scaleXFactor = 1.0f;
    float scaleYFactor = 1.0f;

    private float shiftX = 0;

    private float shiftY = 0;
    private boolean pendingReset = false;
    private String text;
    private Rectangle bottomRect;
    private Rectangle rightRect;
    private Rectangle leftRect;
    /**
     * Static, so one assignment changes the scale for every instance that calls setScaledPosition
     * or setScale afterwards.
     */
    static float designScaleY;
    static float designScaleX;
    private float centerY;
    private float centerX;
    private float anchorY;
    private float anchorX;
    private Rectangle boundsRect;
    /**
     * Passed to batch.draw as scale about the origin and included in the getters, but not in the
     * rectangles.
     */
    private float zoomX;
    private float zoomY;
    private boolean hidden;
    private float posX;
    private float posY;
    /**
     * animTime selects the main frame and stops while timePaused; totalTime always advances and
     * drives the overlay.
     */
    private float animTime;
    private float totalTime;

    private Array<Animation> animations;

    TextureRegion currentRegion;
    private Color tint;
    private SpriteLayout parent;
    private int layer;
    /**
     * When false, draw skips the main frame but still rebuilds the rectangles and advances both
     * clocks.
     */
    private boolean animated = true;

    private float designWidth;
    private float designHeight;
    private float width;
    private float height;
    private Rectangle topRect;
    private Rectangle rightButtonRect;
    private Rectangle leftButtonRect;
    private Rectangle extraRect;
    private boolean flipX;
    private boolean active = false;
    private int repeatCount = 0;
    private float delay = 0.0f;
    private float translateX;
    private float translateY;
    private int animationIndex = 0;

    private int overlayIndex = 0;
    private boolean overlayVisible = false;
    private Array<Animation> overlays;
    private boolean paused = false;
    private boolean showExtras = false;
    private Color overlayTint;
    private float rotation;
    private String name;
    private boolean timePaused = false;
    /**
     * With flipX set and this true, the drawn rotation is negated.
     */
    private boolean mirrorRotation = true;
    private boolean flipY;
    private float pivotX;
    private float pivotY;
    private boolean loopFinished = false;
    private HashMap<Integer, String> namesById;
    private boolean reserved = false;
    private int nextId = 0;
    private boolean rotationSet = false;
    private int selectedIndex = -1;
    /**
     * Looping timer state: currentTime grows by stepSize each draw while looping is set.
     */
    private boolean looping = false;
    private float stepSize = 0.0f;
    private float currentTime = 0.0f;
    private float duration = 0.0f;
    private float startDelay = 0.0f;
    private float fadeTime = 0.0f;
    private int priority = 0;
    private int maxCount = 0;


    public AnimatedActor(String name) {
        this.offsetXValue = 0;
        this.offsetYValue = 0;

        this.name = name;
        this.namesById = new HashMap<>();

        this.zoomX = 1.0f;
        this.zoomY = 1.0f;

        // Copies Color.WHITE so the shared constant is never changed through tint.
        this.tint = new Color(Color.WHITE);
        overlayTint = new Color(Color.WHITE);

        this.animations = new Array<>();
        this.overlays = new Array<>();

        this.posX = 0;
        this.posY = 0;

        // width and height are still 0 here, so every rectangle starts empty at the origin until
        // draw replaces it.
        this.boundsRect = new Rectangle(posX, posY, width, height);
        this.leftButtonRect = new Rectangle(posX, posY, width, height);
        this.rightButtonRect = new Rectangle(posX, posY, width , height);
        this.extraRect = new Rectangle(posX, posY, width , height);
        this.topRect = new Rectangle(posX, posY, width , height);
        this.rightRect = new Rectangle(posX, posY, width , height);
        this.bottomRect = new Rectangle(posX, posY, width , height);
        this.leftRect = new Rectangle(posX, posY, width , height);

        // Placeholder so currentRegion is never null before the first draw.
        this.currentRegion = new TextureRegion();
    }


    public void setScaledPosition(float x, float y) {
        // Factors are read now, so changing them later does not move the actor; for example x 100
        // with designScaleX 2.5 gives posX 250.
        this.posX = x * designScaleX;
        this.posY = y * designScaleY;

    }

    /**
     * Each call registers one animation. namesById records its name under a counter that grows by
     * one per call, starting at 0. speed is handed on as its reciprocal: 10 gives 0.1, and 0 gives
     * Infinity rather than an exception. The regions field is only scratch space and is null again
     * on return.
     */
    public void addAnimation(TextureAtlas atlas, String[] regionKeys, String name, float speed) {
        namesById.put(nextId, name);
        nextId++;
        this.regions = new TextureRegion[regionKeys.length];
        int indx = 0;
        for (String k : regionKeys) {
            // Each key is looked up by name, and the resulting frames keep the order of
            // regionKeys.
            regions[indx] = atlas.findRegion(k);
            indx++;
        }
        this.animations.add(new Animation<>(1f / speed, regions));
        this.regions = null;
    }

    public void draw(Batch batch) {
        // Looping timer wraps back to zero once it passes the duration
        if(this.looping) {
            if(this.currentTime <= this.duration) {
                // The bound is checked before adding, so the timer can overshoot: with stepSize
                // 0.5 and duration 1 it goes 0, 0.5, 1.0, 1.5, then resets to 0 on the next draw.
                this.currentTime += this.stepSize;
            } else {
                this.currentTime = 0;
            }
        }

        // A new Rectangle is made each frame, so any reference taken earlier keeps the old bounds.
        this.boundsRect = new Rectangle(this.posX + this.paddingX, this.posY + this.paddingY,
                this.width + this.paddingW, this.height + this.paddingH);

        // Thin top strip: with designScaleY 1000 it sits 10 units above posY plus paddingY and is
        // 1 unit high.
        this.topRect = new Rectangle(this.posX + this.paddingX, this.posY + designScaleY * 0.01f + this.paddingY,
                this.width + this.paddingW, designScaleY * 0.001f);

        // Bottom strip sits 0.03 of designScaleY below the padded top edge; with designScaleY 1000
        // and height 200 its y is posY plus paddings plus 170.
        this.bottomRect = new Rectangle(this.posX + this.paddingX, this.posY + this.height -
                designScaleY * 0.03f + this.paddingY + this.paddingH, this.width + this.paddingW, designScaleY * 0.001f);

        // Right strip is 0.00075 of designScaleX wide and lies just inside the right edge; it is
        // shortened by 0.04 of designScaleY.
        this.rightRect = new Rectangle(this.posX + this.width + this.paddingX + this.paddingW -
                designScaleX * 0.00075f, this.posY + this.paddingY + designScaleY * 0.01f, designScaleX * 0.00075f, (this.height - designScaleY * 0.04f) + this.paddingH);

        // Left strip lies just outside the left edge, since x is reduced by its own width.
        this.leftRect = new Rectangle(this.posX + this.paddingX - designScaleX * 0.00075f, this.posY + this.paddingY +
                designScaleY * 0.01f, designScaleX * 0.00075f, (this.height - designScaleY * 0.04f) + this.paddingH);

        // When showExtras is false these three keep their last values, which are the empty
        // constructor rectangles if it was never set.
        if(this.showExtras) {
            // Inset by 0.0125 of designScaleX on each side; y counts down from designScaleY rather
            // than from posY.
            this.leftButtonRect = new Rectangle(this.posX + designScaleX * 0.0125f, designScaleY - this.height,
                    this.width - designScaleX * 0.025f, height + this.paddingH);

            this.rightButtonRect = new Rectangle(this.posX + designScaleX * 0.0125f, this.height ,
                    this.width - designScaleX * 0.025f, height + this.paddingH);

            // Placed directly right of the padded bounds, three quarters of its width.
            this.extraRect = new Rectangle(this.posX + this.paddingX + this.width + this.paddingW ,
                    this.posY + this.paddingY, (this.width + this.paddingW) * 0.75f, this.height + this.paddingH);
        }

        if(!this.timePaused) {
            // Freezing animTime holds the current frame, while totalTime below keeps the overlay
            // moving.
            this.animTime += Gdx.graphics.getDeltaTime();
        }

        this.totalTime += Gdx.graphics.getDeltaTime();
        // tint colours only the main frame; the overlay uses overlayTint.
        batch.setColor(tint);

        if(this.animated) {
            // animationIndex selects which animation plays; setFrameDuration and setPlayMode
            // take the same index.
            this.currentRegion = (TextureRegion) this.animations.get(this.animationIndex).getKeyFrame(this.animTime, true);
            // When flipped, drawing starts at the far edge with a negative size; posX 100 and
            // width 50 give drawX 150 and drawWidth -50, which covers 100 to 150 again.
            float drawX = flipX ? (this.posX + width) + offsetX : this.posX + offsetX;
            float drawY = flipY ? (this.posY + height) + offsetY : this.posY + offsetY;
            boolean flipMirror = this.flipX && mirrorRotation;
            // The origin is moved by the same width so the pivot stays put: translateX 25 becomes
            // -25 from drawX 150, which is 125, the same as 100 plus 25.
            float origin_x = flipX ? translateX - width : translateX;
            float origin_y = flipY ? translateY - height : translateY;
            float drawWidth = flipX ? -width * scaleXFactor - offsetXValue : width * scaleXFactor + offsetXValue;
            float drawHeight = flipY ? -height * scaleYFactor - offsetYValue : height * scaleYFactor + offsetYValue;
            float rot = flipMirror ? -rotation : rotation;

            // Scale and rotation, in degrees counter-clockwise, are applied about the origin,
            // measured from drawX and drawY.
            batch.draw(this.currentRegion, drawX, drawY, origin_x, origin_y,
                    drawWidth, drawHeight, this.zoomX, this.zoomY, rot);
        }

        if(this.overlays.size > 0 && this.overlayVisible && this.overlayIndex <= this.overlays.size) {
            batch.setColor(overlayTint);
            // Drawn after the main frame, so it appears on top of it.
            batch.draw((TextureRegion) this.overlays.get(this.overlayIndex).getKeyFrame(this.totalTime, true), this.textX, this.textY, this.textW, this.textH);
        }

        // Resets the batch colour so later draws on the same batch are not tinted.
        batch.setColor(Color.WHITE);
    }

    public void setPadding(float padX, float padY, float padW, float padH) {
        // Takes effect on the next draw, when the rectangles are rebuilt.
        this.paddingX = padX;
        this.paddingY = padY;
        this.paddingW = padW;
        this.paddingH = padH;
    }

    public void setPivot(float x, float y) {
        this.pivotX = x;
        this.pivotY = y;
    }

    public void setRotation(float v) {
        this.rotationSet = true;
        this.rotation = v;
    }

    public void setTranslation(float x, float y) {
        // Sets the origin of scaling and rotation, measured from the drawn position.
        this.translateX = x;
        this.translateY = y;
    }

    public void setScale(float width, float height) {
        this.designWidth = width;
        this.designHeight = height;
        // For example a design width of 0.2 with designScaleX 800 gives width 160.
        this.width = designWidth * designScaleX;
        this.height = designHeight * designScaleY;
    }

    public void setShift(float x, float y) {
        this.shiftX = x;
        this.shiftY = y;
    }

    /**
     * layer is copied once here, so later changes to layout.layer are not seen.
     */
    public void setLayout(SpriteLayout layout) {
        this.parent = layout;
        this.layer = layout.layer;
        // The layout is told about this sprite only after parent and layer are stored.
        layout.setSprite(this);
    }


    public float getHeight() {
        // Padding is excluded and flip never makes it negative; height 100, zoomY 2, scaleYFactor
        // 1 and offsetYValue 5 give 205.
        return this.height * zoomY * scaleYFactor + offsetYValue;
    }

    public float getWidth() {
        return this.width * zoomX * scaleXFactor  + offsetXValue;
    }

    public float getX() {
        // Matches the drawn x only when flipX is false; when flipped, drawing starts one width
        // further right.
        return this.posX + offsetX;
    }

    public float getAnchorX() {
        return this.anchorX;
    }

    public float getAnchorY() {
        return this.anchorY;
    }

    public float getY() {
        return this.posY + offsetY;
    }

    public void setFrameDuration(float v, int index) {
        // index follows the addAnimation call order; the value replaces the 1/speed duration set
        // there.
        this.animations.get(index).setFrameDuration(v);
    }


    public void setHidden(boolean b) {
        this.hidden = b;
    }

    public void setHeight(float v) {
        // Stored raw: unlike setScale, no design factor is applied.
        this.height = v;
    }

    public void setPlayMode(int index, Animation.PlayMode playMode) {
        this.animations.get(index).setPlayMode(playMode);
    }

    public void setTint(float r, float g, float b, float a) {
        // Components follow libGDX Color, usually from 0 to 1; the new Color applies from the next
        // draw.
        tint = new Color(r, g, b, a);
    }

    public void setText(String text) {
        this.text = text;
    }


    public void setWidth(float v) {
        this.width = v;
    }

    public void setX(float v) {
        // Raw coordinate, unlike setScaledPosition.
        this.posX = v;
    }

    public void setAnchorX(float v) {
        this.anchorX = v;
    }

    public void setAnchorY(float v) {
        this.anchorY = v;
    }

    public void setY(float v) {
        this.posY = v;
    }

    public void setCenterX(float v) {
        this.centerX = v;
    }

    public void setCenterY(float v) {
        this.centerY = v;
    }

    public void setFlipX(boolean b) {
        // Mirrors the frame in place on the next draw, and reverses rotation while mirrorRotation
        // is true.
        this.flipX = b;
    }

    public void setFlipY(boolean b) {
        this.flipY = b;
    }


    public void setAnimation(int animationIndex) {
        // Must be below the number of registered animations before the next draw while animated is
        // true.
        this.animationIndex = animationIndex;
    }
}
