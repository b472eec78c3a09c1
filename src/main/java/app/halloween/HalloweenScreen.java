/*
 * Runs the app's one top-level screen. While SpriteMap.assets is still loading, render draws a
 * logo and a row of progress cells on a white background. On the first frame after loading it
 * builds the menu, board, result, message and policy scenes and eight bat actors, then hands input
 * to the menu stage. Each later frame refreshes the ray handler's matrix, finishes any start that
 * startGame deferred, and draws the base scene picked by the static screenState with the overlay
 * picked by overlay. show must run before render and resize, because it creates the stage, camera,
 * lights, font and preferences they use. The scenes get this object and reach the skins, bats,
 * font, lights and services through its getters.
 */
package app.halloween;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;

import app.ui.MessageDialog;
import app.ui.MainMenuScreen;
import app.ui.MemoryGameScreen;
import app.ui.ResultPanel;
import app.ui.PolicyDialog;

import app.data.GameData;

import game.sprites.AnimatedActor;
import game.sprites.GameSprite;
import game.sprites.LocalizedStrings;
import game.sprites.SpriteLayout;
import game.sprites.SpriteMap;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

import com.badlogic.gdx.math.Vector2;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Shows a logo with a progress row while assets load, then hosts the scenes. It picks the base
 * scene by the static screenState and an overlay by the overlay value, and it also drives eight
 * roaming bat sprites and three point lights.
 */
public class HalloweenScreen extends BaseScreen{

    /**
     * Interface atlases fetched by loadAtlases on the first loaded frame. Each backs the Skin of
     * the same stem and is null until then, which is why dispose checks each one for null.
     */
    private TextureAtlas exitAtlas;
    private TextureAtlas buttonAtlas;
    private TextureAtlas rankAtlas;
    private TextureAtlas achAtlas;
    private TextureAtlas muteAtlas;
    private TextureAtlas rateAtlas;
    private TextureAtlas playAtlas;
    private TextureAtlas resetAtlas;
    /**
     * Box2D world used here only to build the ray handler on. show creates it with a gravity of
     * -35 on y, and dispose frees it after the ray handler.
     */
    private World physicsWorld;
    /**
     * Copy of the stage camera's combined matrix, scaled by 100 on x and y. render rebuilds it on
     * every loaded frame after the first, so getTransform returns null before that.
     */
    private Matrix4 transform;
    /**
     * Created in show at (-1, -1), outside the view, and placed by updateAnimation at 15% of
     * screenWidth and 85% of screenHeight.
     */
    private PointLight sparkLight;
    private RayHandler rayHandler;
    /**
     * Loaded on the first loaded frame, before the scenes are built, and handed out through
     * getLightTexture.
     */
    private Texture lightTexture;

    /**
     * Eight bat actors, each created from the BAT definition on the first loaded frame and null
     * before it. updateAnimation checks each one for null on its own.
     */
    private AnimatedActor bat1;
    private AnimatedActor bat2;
    private AnimatedActor bat3;
    private AnimatedActor bat4;
    private AnimatedActor bat5;
    private AnimatedActor bat6;
    private AnimatedActor bat7;
    private AnimatedActor bat8;

    /**
     * Pixel size that the progress row and the light positions scale by. show sets 720 by 1280,
     * resize replaces it with the window size, and shiftScreen subtracts from it.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Measured once in show while the font scale is 2.4, so it keeps that width even after the
     * font is left at scale 3.0.
     */
    private GlyphLayout gemColorLayout;


    /**
     * Static, so every instance of this screen shares one value, and it outlives any single
     * instance. render reads it on each loaded frame to choose the base scene; the starting 4 is
     * the main menu.
     */
    private static int screenState = 4;

    /**
     * Scenes built on the first loaded frame, each given this screen. Before that they are null,
     * which the null checks in render and dispose cover.
     */
    private MemoryGameScreen boardScene;
    private SpriteMap spriteMap;
    private ResultPanel resultPanel;
    private MainMenuScreen mainMenu;
    private GameSprite logoImage;
    private MessageDialog messageDialog;
    private PointLight orangeLight;
    private BitmapFont font;
    private PointLight dimLight;
    private Texture spriteSheet;
    private PolicyDialog policyScene;
    /**
     * Preferences file named halloween. show opens it directly and getPrefs opens it lazily, so
     * reads through getPrefs also work before show has run.
     */
    private Preferences prefs;
    private OrthographicCamera camera;
    private SpriteBatch hud;
    private Stage stage;
    private final int baseValue = 0;
    /**
     * Counter stepped by updateAnimation between -1 and 61. wobbleUp is true while the counter is
     * falling and false while it is rising.
     */
    float wobbleTime = 0;
    boolean wobbleUp = false;
    /**
     * Zero means no overlay. render acts only on 6, the message dialog, and 200, the policy scene.
     */
    private int overlay = 0;
    /**
     * Last value passed to drawProgress: the load fraction times ten, rounded.
     */
    private int progress = 0;
    /**
     * Starting values only. drawProgress overwrites rowX, rowY, cell_w and cell_h on every call
     * before it uses them.
     */
    private float rowY = 0.4f;
    private float rowX = 0.25f;
    private float cell_w = 0.045f;
    private float cell_h = 0.0265f;
    /**
     * True until the first frame on which loading is complete. render then builds the scenes and
     * bats once and clears the flag.
     */
    private boolean firstFrame = true;
    /**
     * Target point for each bat, in window pixels. updateAnimation eases the bat toward it and
     * picks a new random point once the bat is within 10 pixels on both axes.
     */
    private Vector2 batPos1 = new Vector2(0, 0);
    private Vector2 batPos2 = new Vector2(0, 0);
    private Vector2 batPos3 = new Vector2(0, 0);
    private Vector2 batPos4 = new Vector2(0, 0);
    private Vector2 batPos5 = new Vector2(0, 0);
    private Vector2 batPos6 = new Vector2(0, 0);
    private Vector2 batPos7 = new Vector2(0, 0);
    private Vector2 batPos8 = new Vector2(0, 0);
    /**
     * One generator shared by all eight bat targets, both the starting ones and the later ones.
     */
    private Random rng = new Random();
    /**
     * One Skin per interface atlas, filled by loadAtlases and handed to the scenes through the
     * getters. All are null until the first loaded frame.
     */
    private Skin rateGroup;
    private Skin playGroup;
    private Skin resetGroup;
    private Skin muteGroup;
    private Skin exitGroup;
    private Skin buttonGroup;
    private Skin rankGroup;
    private Skin achGroup;
    /**
     * Set by startGame while GameData.deferStart is on, and used up by render on the next loaded
     * frame after setup.
     */
    private boolean pendingStart = false;
    /**
     * Read only when the app runs on iOS. A loaded frame that finds it set clears it and then
     * calls startGame.
     */
    private boolean pendingIosStart = false;
    private final PlatformServices services;




    /**
     * Only stores the services. All rendering objects are built later, in show and on the first
     * loaded frame, so nothing else here is usable before show runs.
     */
    public HalloweenScreen(PlatformServices services){
        this.services = services;
    }
    /**
     * Runs one step per interface element: fetch the atlas from SpriteMap.assets by path, then add
     * its regions to a new Skin. render calls it only after update reports loading complete, so
     * every atlas is requested from a finished asset store.
     */
    private void loadAtlases() {
        exitGroup = new Skin();
        exitAtlas = SpriteMap.assets.getAtlas("data/interface/exit.atlas");
        exitGroup.addRegions(exitAtlas);

        buttonGroup = new Skin();
        buttonAtlas = SpriteMap.assets.getAtlas("data/interface/button.atlas");
        buttonGroup.addRegions(buttonAtlas);

        rankGroup = new Skin();
        rankAtlas = SpriteMap.assets.getAtlas("data/interface/rank.atlas");
        rankGroup.addRegions(rankAtlas);

        achGroup = new Skin();
        achAtlas = SpriteMap.assets.getAtlas("data/interface/ach.atlas");
        achGroup.addRegions(achAtlas);

        muteGroup = new Skin();
        muteAtlas = SpriteMap.assets.getAtlas("data/interface/mute.atlas");
        muteGroup.addRegions(muteAtlas);

        rateGroup = new Skin();
        rateAtlas = SpriteMap.assets.getAtlas("data/interface/rate.atlas");
        rateGroup.addRegions(rateAtlas);

        playGroup = new Skin();
        playAtlas = SpriteMap.assets.getAtlas("data/interface/play.atlas");
        playGroup.addRegions(playAtlas);

        resetGroup = new Skin();
        resetAtlas = SpriteMap.assets.getAtlas("data/interface/reset.atlas");
        resetGroup.addRegions(resetAtlas);
    }

    /**
     * Opens the file on first use and keeps it. show also assigns the field with the same name, so
     * both paths refer to the same preferences.
     */
    public Preferences getPrefs() {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences("halloween");
        }
        return prefs;
    }

    /**
     * Switches to state 4 and clears any overlay by zeroing it. mainMenu is created on
     * the first loaded frame, so this needs that frame to have run.
     */
    public void goToMenu() {
        setState(4);
        setOverlay(0);
        // Replaces whatever input processor was set before, such as the policy scene's stage, so
        // only the menu stage receives events.
        Gdx.input.setInputProcessor(mainMenu.getStage());
    }
    /**
     * Each call moves the wobble counter one step, places the three lights and moves each bat
     * toward its target. The counter rises while it is at most 60, so it reaches 61, and the next
     * call only flips direction. It then falls while it is at least 0, down to -1, and flips
     * again, so one full cycle takes 126 calls.
     */
    public void updateAnimation() {
        if(!wobbleUp){
            if(wobbleTime <= 60){
                wobbleTime += 1;
            }else{
                wobbleUp = true;
            }
        }else{
            if(wobbleTime >= 0){
                wobbleTime -= 1;
            }else{
                wobbleUp = false;
            }
        }
        // Positions are in light units: the screen size in pixels, times a fraction, divided by
        // 100.
        getSparkLight().setPosition((screenWidth * 0.15f / 100f),(screenHeight * 0.85f / 100f));
        orangeLight.setPosition(orangeLight.getX(), ((Gdx.graphics.getHeight() * 0.0075f) * 0.5f) - (getWobble() * 0.5f));
        // At 720 by 1280 this puts the orange light at 6.192 by 1.664 units, which is 619.2 by
        // 166.4 pixels.
        orangeLight.setPosition((screenWidth * 0.86f / 100f),(screenHeight * 0.13f / 100f));

        dimLight.setPosition(dimLight.getX(), ((Gdx.graphics.getHeight() * 0.0075f) * 0.2f) - (getWobble() * 0.8f));
        // At 720 by 1280 the dim light sits at 1.08 by 7.424 units, to the left at 58% of the
        // height.
        dimLight.setPosition((screenWidth * 0.15f / 100f),(screenHeight * 0.58f / 100f));
        // Each step covers 1% of the remaining distance, so the bat slows as it nears the target.
        // Moving x from 0 toward 1000, the first step is 10 pixels, and it takes 459 calls for the
        // gap to shrink to 10 pixels (1000 × 0.99^459 ≈ 9.9).
        if (bat1 != null) {
            float oldX1 = bat1.getX();
            float oldY1 = bat1.getY();

            float newX1 = lerp(oldX1, batPos1.x, 0.01f);
            float newY1 = lerp(oldY1, batPos1.y, 0.01f);


            bat1.setY(newY1);
            bat1.setX(newX1);


            // Both axes must be within 10 pixels at once. The new target is taken from the live
            // window size from Gdx.graphics, not from screenWidth and screenHeight.
            if (Math.abs(batPos1.x - newX1) <= 10 && Math.abs(batPos1.y - newY1) <= 10) {
                batPos1.set(rng.nextFloat() * Gdx.graphics.getWidth(), rng.nextFloat() * Gdx.graphics.getHeight());
            }
            // Facing compares the target with the x from before this step, and it runs after a
            // possible retarget. On the step that picks a new target, the bat turns toward the new
            // one; a target to the left sets flipX.
            bat1.setFlipX(batPos1.x < oldX1);
        }



        // Same stepping, retargeting and facing as bat1, using bat2 and its own target. The eight
        // blocks differ only in which actor and target they use.
        if(bat2 != null) {
            float oldX2 = bat2.getX();
            float oldY2 = bat2.getY();

            float newX2 = lerp(oldX2, batPos2.x, 0.01f);
            float newY2 = lerp(oldY2, batPos2.y, 0.01f);

            bat2.setY(newY2);
            bat2.setX(newX2);

            if (Math.abs(batPos2.x - newX2) <= 10 && Math.abs(batPos2.y - newY2) <= 10) {
                batPos2.set(rng.nextFloat() * Gdx.graphics.getWidth(), rng.nextFloat() * Gdx.graphics.getHeight());
            }
            bat2.setFlipX(batPos2.x < oldX2);
        }

        if(bat3 != null) {
            float oldX3 = bat3.getX();
            float oldY3 = bat3.getY();

            float newX3 = lerp(oldX3, batPos3.x, 0.01f);
            float newY3 = lerp(oldY3, batPos3.y, 0.01f);

            bat3.setY(newY3);
            bat3.setX(newX3);

            if (Math.abs(batPos3.x - newX3) <= 10 && Math.abs(batPos3.y - newY3) <= 10) {
                batPos3.set(rng.nextFloat() * Gdx.graphics.getWidth(), rng.nextFloat() * Gdx.graphics.getHeight());
            }
            bat3.setFlipX(batPos3.x < oldX3);
        }

        if(bat4 != null) {
            float oldX4 = bat4.getX();
            float oldY4 = bat4.getY();

            float newX4 = lerp(oldX4, batPos4.x, 0.01f);
            float newY4 = lerp(oldY4, batPos4.y, 0.01f);

            bat4.setY(newY4);
            bat4.setX(newX4);

            if (Math.abs(batPos4.x - newX4) <= 10 && Math.abs(batPos4.y - newY4) <= 10) {
                batPos4.set(rng.nextFloat() * Gdx.graphics.getWidth(), rng.nextFloat() * Gdx.graphics.getHeight());
            }
            bat4.setFlipX(batPos4.x < oldX4);
        }

        if(bat5 != null) {
            float oldX5 = bat5.getX();
            float oldY5 = bat5.getY();

            float newX5 = lerp(oldX5, batPos5.x, 0.01f);
            float newY5 = lerp(oldY5, batPos5.y, 0.01f);

            bat5.setY(newY5);
            bat5.setX(newX5);
            if (Math.abs(batPos5.x - newX5) <= 10 && Math.abs(batPos5.y - newY5) <= 10) {
                batPos5.set(rng.nextFloat() * Gdx.graphics.getWidth(), rng.nextFloat() * Gdx.graphics.getHeight());
            }
            bat5.setFlipX(batPos5.x < oldX5);
        }

        if(bat6 != null) {
            float oldX6 = bat6.getX();
            float oldY6 = bat6.getY();

            float newX6 = lerp(oldX6, batPos6.x, 0.01f);
            float newY6 = lerp(oldY6, batPos6.y, 0.01f);

            bat6.setY(newY6);
            bat6.setX(newX6);
            if (Math.abs(batPos6.x - newX6) <= 10 && Math.abs(batPos6.y - newY6) <= 10) {
                batPos6.set(rng.nextFloat() * Gdx.graphics.getWidth(), rng.nextFloat() * Gdx.graphics.getHeight());
            }
            bat6.setFlipX(batPos6.x < oldX6);
        }

        if(bat7 != null) {
            float oldX7 = bat7.getX();
            float oldY7 = bat7.getY();

            float newX7 = lerp(oldX7, batPos7.x, 0.01f);
            float newY7 = lerp(oldY7, batPos7.y, 0.01f);

            bat7.setY(newY7);
            bat7.setX(newX7);
            if (Math.abs(batPos7.x - newX7) <= 10 && Math.abs(batPos7.y - newY7) <= 10) {
                batPos7.set(rng.nextFloat() * Gdx.graphics.getWidth(), rng.nextFloat() * Gdx.graphics.getHeight());
            }
            bat7.setFlipX(batPos7.x < oldX7);
        }

        if(bat8 != null) {
            float oldX8 = bat8.getX();
            float oldY8 = bat8.getY();

            float newX8 = lerp(oldX8, batPos8.x, 0.01f);
            float newY8 = lerp(oldY8, batPos8.y, 0.01f);

            bat8.setY(newY8);
            bat8.setX(newX8);
            if (Math.abs(batPos8.x - newX8) <= 10 && Math.abs(batPos8.y - newY8) <= 10) {
                batPos8.set(rng.nextFloat() * Gdx.graphics.getWidth(), rng.nextFloat() * Gdx.graphics.getHeight());
            }
            bat8.setFlipX(batPos8.x < oldX8);
        }

    }

    /**
     * If GameData.deferStart is set, nothing happens now. The request is stored and completed by
     * render on a later loaded frame. Banner and sign-in run only off desktop and only when adsRemoved
     * is false.
     */
    public void startGame() {
        // While deferStart is on, every call only sets the flag. Several calls before the next
        // loaded frame therefore lead to a single start.
        if(GameData.deferStart){
            pendingStart = true;
            return;
        }

        // Desktop skips the banner and sign-in whatever adsRemoved holds.
        if(Gdx.app.getType() != Application.ApplicationType.Desktop){
            if(!GameData.adsRemoved) {
                getServices().showBanner();
                getServices().signIn();
            }
        }
        // Runs whether or not the banner branch ran, so every call that is not deferred ends on
        // the menu with no overlay.
        goToMenu();
    }
    /**
     * Subtracts the given amounts from the stored size; negative amounts enlarge it. render calls
     * it with zeros on the first loaded frame, which leaves the size as it was. The next resize
     * call overwrites the result.
     */
    public void shiftScreen(int widthShift, int heightShift) {
        screenWidth -= widthShift;
        screenHeight -= heightShift;
    }
    /**
     * Calls unlockAchievement once for each flag that is true, in a fixed order. It never clears a
     * flag, so each call sends every achievement earned so far again. The flags are read from
     * preferences in show.
     */
    public void submitAchievements(){
        // unlock each achievement whose flag is set
        if(GameData.achievementTheFirst){
            services.unlockAchievement("YOUR_ACHIEVEMENT_ID_THE_FIRST");
        }
        if(GameData.achievement42Cards){
            services.unlockAchievement("YOUR_ACHIEVEMENT_ID_42_CARDS");
        }
        if(GameData.achievement36Cards){
            services.unlockAchievement("YOUR_ACHIEVEMENT_ID_36_CARDS");
        }
        if(GameData.achievement24Cards){
            services.unlockAchievement("YOUR_ACHIEVEMENT_ID_24_CARDS");
        }
        if(GameData.achievement16Cards){
            services.unlockAchievement("YOUR_ACHIEVEMENT_ID_16_CARDS");
        }
        if(GameData.achievementDoingWell){
            services.unlockAchievement("YOUR_ACHIEVEMENT_ID_DOING_WELL");
        }
        if(GameData.achievementGreat){
            services.unlockAchievement("YOUR_ACHIEVEMENT_ID_GREAT");
        }
        if(GameData.achievementUnstoppable){
            services.unlockAchievement("YOUR_ACHIEVEMENT_ID_UNSTOPPABLE");
        }
    }

    /**
     * Needs the camera created in show. The stored size becomes the window size that drawProgress
     * and the light positions use.
     */
    @Override
    public void resize(int width, int height) {
        // The base class handles the resize first. The camera keeps the 720 by 1280 frame set in
        // show, and update only recomputes its matrices from that.
        super.resize(width, height);
        screenHeight = height;
        screenWidth = width;
        camera.update();
    }

    @Override
    public void show () {

        // ScreenViewport maps one world unit to one pixel, so the stage camera spans the window in
        // pixels. render scales that camera's matrix for the lights.
        stage = new Stage(new ScreenViewport());

        //initialize common preferences
        prefs = Gdx.app.getPreferences("halloween");
        // -1 is the default when no best time is stored for a board size. Best points default to
        // 0, and sound and music default to on.
        GameData.bestTime = getPrefs().getLong("BEST_TIME", -1);
        GameData.bestTime16 = getPrefs().getLong("BEST_TIME_16", -1);
        GameData.bestTime24 = getPrefs().getLong("BEST_TIME_24", -1);
        GameData.bestTime36 = getPrefs().getLong("BEST_TIME_36", -1);
        GameData.bestTime42 = getPrefs().getLong("BEST_TIME_42", -1);
        GameData.bestTimeRanked = getPrefs().getLong("BEST_TIME_RANKED_TIME", -1);
        GameData.bestScore = getPrefs().getLong("BEST_POINTS", 0);
        GameData.soundEnabled = getPrefs().getBoolean("ENABLE_SOUND", true);
        GameData.musicEnabled = getPrefs().getBoolean("ENABLE_MUSIC", true);


        logoImage = new GameSprite("data/logo.png");
        logoImage.setScale(1.4f);
        // Gravity of -35 on y, with sleeping allowed.
        physicsWorld = new World(new Vector2(0, -35), true);
        // These static light settings are set before the ray handler is built. dispose turns gamma
        // correction back off.
        RayHandler.setGammaCorrection(true);
        RayHandler.useDiffuseLight(true);
        rayHandler = new RayHandler(physicsWorld);
        // Black plus 0.2 on each colour channel and -0.3 on alpha gives an ambient of (0.2, 0.2,
        // 0.2, 0.7). cpy keeps the shared Color.BLACK constant unchanged.
        rayHandler.setAmbientLight(Color.BLACK.cpy().add(0.2f, 0.2f, 0.2f, -0.3f));
        // Each light's distance is half of one 64th of the window height. At 1280 pixels that is
        // 10 units, which the ×100 matrix draws as a 1000 pixel reach. The spark and orange lights
        // cast 10 rays and the dim light 5.
        sparkLight = new PointLight(rayHandler,10,new Color(1f,1f,1f,0.5f),((Gdx.graphics.getHeight() * 1.0f/64f) / 2),0.1f,0.1f);
        sparkLight.setSoft(false);
        sparkLight.setPosition(-1,-1);
        orangeLight = new PointLight(rayHandler,10,new Color(1f,0.5f,0f,0.5f),((Gdx.graphics.getHeight() * 1.0f/64f) / 2),0.1f,0.1f);
        orangeLight.setSoft(false);
        dimLight = new PointLight(rayHandler,5,new Color(1f,0.5f,0f,0.2f),((Gdx.graphics.getHeight() * 1.0f/64f) / 2),0.1f,0.1f);
        dimLight.setSoft(false);

        //initially check achievements
        GameData.achievement42Cards = getPrefs().getBoolean("achievement42Cards_flag", false);
        GameData.achievement36Cards = getPrefs().getBoolean("achievement36Cards_flag", false);
        GameData.achievement24Cards = getPrefs().getBoolean("achievement24Cards_flag", false);
        GameData.achievement16Cards = getPrefs().getBoolean("achievement16Cards_flag", false);
        GameData.achievementTheFirst = getPrefs().getBoolean("achievementTheFirst_flag", false);
        GameData.achievementDoingWell = getPrefs().getBoolean("achievementDoingWell_flag", false);
        GameData.achievementGreat = getPrefs().getBoolean("achievementGreat_flag", false);
        GameData.achievementUnstoppable = getPrefs().getBoolean("achievementUnstoppable_flag", false);


        // constructed for its side effects only
        new LocalizedStrings(this);

        // Separate batch created here and freed in dispose; render draws the loading view through
        // the stage's batch instead.
        hud = new SpriteBatch();
        // Fixed starting size, used until the first resize call. The camera is set to this 720 by
        // 1280 frame and keeps it.
        screenWidth = 720;
        screenHeight = 1280;
        camera = new OrthographicCamera();
        camera.setToOrtho(false,screenWidth, screenHeight);

        // drawProgress draws the whole sheet, stretched, as each progress cell, and linear
        // filtering smooths that stretching.
        spriteSheet = new Texture(Gdx.files.internal("data/sprites/sheets/full.png"));
        spriteSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // SpriteMap receives the height before the width.
        spriteMap = new SpriteMap("data/smash.defs", screenHeight, screenWidth);
        font = new BitmapFont(Gdx.files.internal(GameData.fontFile), Gdx.files.internal(GameData.fontImage), false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Font tinted black and scaled to 2.4 only while the layout below is measured.
        font.setColor(0, 0, 0, 1);
        font.getData().setScale(2.4f);
        gemColorLayout = new GlyphLayout();

        // The layout records the text width at scale 2.4. The scale then rises to 3.0, so later
        // text is drawn at 3.0 while this layout keeps the smaller size.
        gemColorLayout.setText(font, "Gem Color");
        font.getData().setScale(3.0f);

        //check if ads are free
        GameData.adsRemoved = getPrefs().getBoolean("NOADS", false);

    }

    @Override
    public void render() {
        //clear the screen before doing anything
        Gdx.gl.glClearColor(0, 0, 0, 1);

        // update returning true means SpriteMap.assets has finished loading. Until then, only the
        // logo and the progress row are drawn and no scene exists.
        if(SpriteMap.assets.update()){
            // Runs once and draws nothing on that frame. The atlases and light texture are loaded
            // before any scene is constructed, so the skins and texture are already set when each
            // scene gets this screen.
            if(firstFrame){
                shiftScreen(0, 0);
                loadAtlases();
                lightTexture = SpriteMap.assets.loadTexture("data/interface/light.png");
                boardScene = new MemoryGameScreen(this);
                resultPanel = new ResultPanel(this);
                mainMenu = new MainMenuScreen(this);
                messageDialog = new MessageDialog(this);
                policyScene = new PolicyDialog(this);
                // Each bat loops animation 0 at 1/15 second per frame, with the same scale and a
                // layout at the stored screen size. All eight are set up the same way.
                bat1 = SpriteMap.Sprites.create("BAT");
                bat1.setAnimation(0);
                bat1.setPlayMode(0, Animation.PlayMode.LOOP);
                bat1.setFrameDuration(1f/15f, 0);
                bat1.setScale(1.0f / 18f, 31f/256f);
                bat1.setLayout(new SpriteLayout(screenWidth, screenHeight,0,0,0,0, 0));

                bat2 = SpriteMap.Sprites.create("BAT");
                bat2.setAnimation(0);
                bat2.setPlayMode(0, Animation.PlayMode.LOOP);
                bat2.setFrameDuration(1f/15f, 0);
                bat2.setScale(1.0f / 18f, 31f/256f);
                bat2.setLayout(new SpriteLayout(screenWidth, screenHeight,0,0,0,0, 0));

                bat3 = SpriteMap.Sprites.create("BAT");
                bat3.setAnimation(0);
                bat3.setPlayMode(0, Animation.PlayMode.LOOP);
                bat3.setFrameDuration(1.0f/15f, 0);
                bat3.setScale(1.0f / 18f, 31f/256f);
                bat3.setLayout(new SpriteLayout(screenWidth, screenHeight, 0,0,0,0, 0));

                bat4 = SpriteMap.Sprites.create("BAT");
                bat4.setAnimation(0);
                bat4.setPlayMode(0, Animation.PlayMode.LOOP);
                bat4.setFrameDuration(1f/15f, 0);
                bat4.setScale(1.0f / 18f, 31f/256f);
                bat4.setLayout(new SpriteLayout(screenWidth, screenHeight,0,0,0,0, 0));

                bat5 = SpriteMap.Sprites.create("BAT");
                bat5.setAnimation(0);
                bat5.setPlayMode(0, Animation.PlayMode.LOOP);
                bat5.setFrameDuration(1f/15f, 0);
                bat5.setScale(1.0f / 18f, 31f/256f);
                bat5.setLayout(new SpriteLayout(screenWidth, screenHeight, 0,0,0,0, 0));

                bat6 = SpriteMap.Sprites.create("BAT");
                bat6.setAnimation(0);
                bat6.setPlayMode(0, Animation.PlayMode.LOOP);
                bat6.setFrameDuration(1f/15f, 0);
                bat6.setScale(1.0f / 18f, 31f/256f);
                bat6.setLayout(new SpriteLayout(screenWidth, screenHeight, 0,0,0,0, 0));

                bat7 = SpriteMap.Sprites.create("BAT");
                bat7.setAnimation(0);
                bat7.setPlayMode(0, Animation.PlayMode.LOOP);
                bat7.setFrameDuration(1f/15f, 0);
                bat7.setScale(1.0f / 18f, 31f/256f);
                bat7.setLayout(new SpriteLayout(screenWidth, screenHeight,0,0,0,0, 0));

                bat8 = SpriteMap.Sprites.create("BAT");
                bat8.setAnimation(0);
                bat8.setPlayMode(0, Animation.PlayMode.LOOP);
                bat8.setFrameDuration(1f/15f, 0);
                bat8.setScale(1.0f / 18f, 31f/256f);
                bat8.setLayout(new SpriteLayout(screenWidth, screenHeight, 0,0,0,0, 0));

                // Starting targets are random points in the window, and each bat is placed exactly
                // on its target. On the first updateAnimation call every bat is therefore within
                // 10 pixels and picks a fresh target at once.
                batPos1.set((rng.nextFloat() * (Gdx.graphics.getWidth())),(rng.nextFloat() * (Gdx.graphics.getHeight())));
                batPos2.set((rng.nextFloat() * (Gdx.graphics.getWidth())),(rng.nextFloat() * (Gdx.graphics.getHeight())));
                batPos3.set((rng.nextFloat() * (Gdx.graphics.getWidth())),(rng.nextFloat() * (Gdx.graphics.getHeight())));
                batPos4.set((rng.nextFloat() * (Gdx.graphics.getWidth())),(rng.nextFloat() * (Gdx.graphics.getHeight())));
                batPos5.set((rng.nextFloat() * (Gdx.graphics.getWidth())),(rng.nextFloat() * (Gdx.graphics.getHeight())));
                batPos6.set((rng.nextFloat() * (Gdx.graphics.getWidth())),(rng.nextFloat() * (Gdx.graphics.getHeight())));
                batPos7.set((rng.nextFloat() * (Gdx.graphics.getWidth())),(rng.nextFloat() * (Gdx.graphics.getHeight())));
                batPos8.set((rng.nextFloat() * (Gdx.graphics.getWidth())),(rng.nextFloat() * (Gdx.graphics.getHeight())));
                bat1.setX(batPos1.x);
                bat1.setY(batPos1.y);
                bat2.setX(batPos2.x);
                bat2.setY(batPos2.y);
                bat3.setX(batPos3.x);
                bat3.setY(batPos3.y);
                bat4.setX(batPos4.x);
                bat4.setY(batPos4.y);
                bat5.setX(batPos5.x);
                bat5.setY(batPos5.y);
                bat6.setX(batPos6.x);
                bat6.setY(batPos6.y);
                bat7.setX(batPos7.x);
                bat7.setY(batPos7.y);
                bat8.setX(batPos8.x);
                bat8.setY(batPos8.y);
                firstFrame = false;
                // The menu stage gets input as soon as it exists. On desktop startGame then runs
                // on this same frame; on other platforms it is not called here.
                Gdx.input.setInputProcessor(mainMenu.getStage());
                if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                    startGame();
                }

            }else {
                // The ray handler works in units of one hundredth of a pixel, so its matrix is
                // the stage camera scaled by 100 on x and y. Light positions are divided by 100
                // to match: a width of 720 at 0.15 gives 1.08 units, drawn at 108 pixels.
                transform = stage.getViewport().getCamera().combined.cpy().scl(100, 100, 1);

                // Along with the scaled matrix, the ray handler gets the camera's centre and
                // viewport size, which it uses as its view bounds.
                getRayHandler().setCombinedMatrix(getTransform(), stage.getViewport().getCamera().position.x, stage.getViewport().getCamera().position.y, stage.getViewport().getCamera().viewportWidth, stage.getViewport().getCamera().viewportHeight);

                if (Gdx.app.getType() == Application.ApplicationType.iOS && pendingIosStart) {
                    pendingIosStart = false;
                    startGame();
                }
                // A start deferred by startGame is handled here, on the first frame after setup.
                // mainMenu already exists at this point.
                if(pendingStart){
                    pendingStart = false;
                    // Called before the policy check, so it happens on both branches below.
                    mainMenu.setRemoveAdsPending(true);
                    // Without a stored policy acceptance, overlay 200 routes input to the
                    // policy scene. The state-4 branch then draws it over the main menu.
                    // screenState is not changed on this path.
                    if (!getPrefs().getBoolean("policyAccepted", false)) {
                        overlay = 200;
                        Gdx.input.setInputProcessor(policyScene.getStage());
                    } else {
                        // continue with normal start flow
                        screenState = 4;
                        Gdx.input.setInputProcessor(mainMenu.getStage());
                        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                            if (!GameData.adsRemoved) {
                                services.showBanner();
                                services.signIn();
                            }
                        }
                    }
                }
                // screenState picks the base scene: 5, 4 or 3. Any other value draws nothing.
                // overlay 6 shows the message dialog in all three states, and 200 overlays the
                // policy scene only in state 4.
                if (screenState == 5) {

                    // State 5 draws the board and the result panel together, and only when both
                    // exist; if either is missing, neither is drawn.
                    if (boardScene != null && resultPanel != null) {
                        boardScene.updateAndRender();
                        resultPanel.render();
                    }
                    if (overlay == 6){
                        if(messageDialog != null) {
                            messageDialog.render();
                        }
                    }
                }else if (screenState == 4 ) {
                    if (mainMenu != null) {
                        mainMenu.update();
                    }
                    if (overlay == 6){
                        if(messageDialog != null) {
                            messageDialog.render();
                        }
                    }
                    // overlay holds a single value, so at most one of the two overlays draws on
                    // any frame.
                    if (overlay == 200){
                        if(policyScene != null) {
                            policyScene.render();
                        }
                    }
                }else if (screenState == 3) {
                    if (boardScene != null) {
                        boardScene.updateAndRender();
                    }
                    if (overlay == 6){
                        if(messageDialog != null) {
                            messageDialog.render();
                        }
                    }
                }
            }

        }else {
            // White clear for the loading view; this branch clears the colour and depth buffers
            // itself.
            Gdx.gl.glClearColor(1f,1f,1f,1);
            // clear color and depth buffers
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            // Applies the stage viewport so the batch draws in the ScreenViewport's pixel
            // coordinates.
            stage.getViewport().apply();
            stage.getBatch().begin();

            // Centres the logo horizontally and places its middle at 56.5% of the window height,
            // using the live window size rather than screenWidth and screenHeight.
            logoImage.setX((Gdx.graphics.getWidth() * 0.5f) - logoImage.getWidth() / 2f);
            logoImage.setY((Gdx.graphics.getHeight() * 0.565f) - logoImage.getHeight() / 2f);

            logoImage.draw(stage.getBatch());



            // Load fraction times ten, rounded: 0.34 gives 3, and 0.96 gives 10.
            progress = Math.round(SpriteMap.assets.getProgress() * 10);
            drawProgress(stage.getBatch(),progress);
            stage.getBatch().end();
        }

    }
    /**
     * Draws progress + 1 cells side by side in one row, each a stretched copy of spriteSheet.
     * Progress 0 draws one cell, 10 draws eleven, and any value outside 0 to 10 draws none. The
     * batch colour tints the cells black and is set back to white at the end, so later draws are
     * not tinted. The caller must have begun the batch.
     */
    public void drawProgress(Batch batch, int progress){
        batch.setColor(0,0,0,1);
        cell_w = 0.022f;
        cell_h = 0.012f;
        // rowX moves the row left by half of progress cell widths. For progress 4 at 720 by 1280,
        // rowX is 0.5 - 0.044 = 0.456, so the first cell starts at x 328.32 and each cell is 15.84
        // pixels wide. rowY is 0.5 - 0.06 = 0.44, which puts the row at y 563.2 with a height of
        // 15.36.
        rowX = 0.5f - ((cell_w * (progress ))/2);
        rowY = 0.5f - (cell_h * (5));
        if(progress == 0){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 1){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 2){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 3){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (3)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 4){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (3)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (4)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 5){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (3)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (4)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (5)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 6){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (3)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (4)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (5)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (6)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 7){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (3)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (4)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (5)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (6)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (7)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 8){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (3)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (4)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (5)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (6)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (7)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (8)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 9){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (3)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (4)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (5)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (6)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (7)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (8)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (9)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        if(progress == 10){
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (0)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (1)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (2)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (3)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (4)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (5)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (6)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (7)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (8)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (9)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
            batch.draw(spriteSheet, rowX * screenWidth + (cell_w * screenWidth * (10)), rowY * screenHeight, screenWidth * cell_w, screenHeight * cell_h);
        }
        batch.setColor(1,1,1,1);
    }

    @Override
    public void dispose() {
        // Gamma correction is a static RayHandler setting, so it is turned off first and does not
        // carry into the ray handler that show builds next time. Every field below is checked for
        // null because most are created only on the first loaded frame, and dispose can run before
        // loading ends.
        RayHandler.setGammaCorrection(false);
        super.dispose();
        if(hud != null){
            hud.dispose();
        }
        if(spriteMap != null) {
            spriteMap.dispose();
        }
        if(boardScene != null){
            boardScene.dispose();
        }
        if(resultPanel != null) {
            resultPanel.dispose();
        }
        if(mainMenu != null) {
            mainMenu.dispose();
        }
        if(messageDialog != null) {
            messageDialog.dispose();
        }
        if(font != null) {
            font.dispose();
        }
        if(policyScene != null) {
            policyScene.dispose();
        }
        if(spriteSheet != null) {
            spriteSheet.dispose();
        }
        if(stage != null) {
            stage.dispose();
        }
        if(exitGroup != null) {
            exitGroup.dispose();
        }
        if(buttonGroup != null) {
            buttonGroup.dispose();
        }
        if(achGroup != null) {
            achGroup.dispose();
        }
        if(rateGroup != null) {
            rateGroup.dispose();
        }
        if(muteGroup != null){
            muteGroup.dispose();
        }
        if(rankGroup != null){
            rankGroup.dispose();
        }
        if(exitAtlas != null){
            exitAtlas.dispose();
        }
        if(buttonAtlas != null){
            buttonAtlas.dispose();
        }
        if(achAtlas != null){
            achAtlas.dispose();
        }
        if(rateAtlas != null){
            rateAtlas.dispose();
        }
        if(muteAtlas != null) {
            muteAtlas.dispose();
        }
        if(rankAtlas != null) {
            rankAtlas.dispose();
        }

        if(playGroup != null){
            playGroup.dispose();
        }
        if(playAtlas != null){
            playAtlas.dispose();
        }
        if(resetAtlas != null){
            resetAtlas.dispose();
        }
        if(resetGroup != null){
            resetGroup.dispose();
        }
        // The ray handler is disposed before the world it was built on.
        if(rayHandler != null){
            rayHandler.dispose();
        }
        if(physicsWorld != null) {
            physicsWorld.dispose();
        }
        if(lightTexture != null) {
            lightTexture.dispose();
        }
        if(logoImage != null) {
            logoImage.dispose();
        }
    }
    /**
     * Linear interpolation: t of 0 gives a and t of 1 gives b. With t 0.01, a 200 and b 300 it
     * returns 201.
     */
    private float lerp(float a, float b, float t) {
        return (1 - t) * a + t * b;
    }

    /**
     * Reads the static state shared by every instance.
     */
    public int getState() {
        return screenState;
    }
    /**
     * Sine of the counter times 0.0125, doubled. The counter spans -1 to 61, so the result runs
     * from about -0.025 to about 1.38 (2 × sin 0.7625).
     */
    public float getWobble(){
        return (float) (Math.sin(wobbleTime * 0.0125f) * 2);
    }

    /**
     * These skin getters return null until the first loaded frame has run loadAtlases.
     */
    public Skin getButtonGroup() {
        return buttonGroup;
    }
    public Skin getAchGroup() {
        return achGroup;
    }
    public Skin getPlayGroup() {
        return playGroup;
    }
    public Skin getRankGroup() {
        return rankGroup;
    }
    public Skin getRateGroup() {
        return rateGroup;
    }
    public Skin getResetGroup() {
        return resetGroup;
    }
    public Skin getMuteGroup() {
        return muteGroup;
    }
    public Skin getExitGroup() {
        return exitGroup;
    }
    /**
     * Writes the static field, so every instance sees the change. render draws a scene only for 3,
     * 4 and 5, and draws none for any other value.
     */
    public void setState(int state) {
        screenState = state;
    }

    /**
     * render compares this value with 6 (message dialog) and 200 (policy overlay).
     */
    public void setOverlay(int overlay) {
        this.overlay = overlay;
    }

    /**
     * Null until the first loaded frame loads the texture.
     */
    public Texture getLightTexture() {
         return lightTexture;
    }
    /**
     * The bat getters return null until the first loaded frame creates the bats.
     */
    public AnimatedActor getBat1() {
        return bat1;
    }
    public AnimatedActor getBat2() {
        return bat2;
    }
    public AnimatedActor getBat3() {
        return bat3;
    }
    public AnimatedActor getBat4() {
        return bat4;
    }
    public AnimatedActor getBat5() {
        return bat5;
    }
    public AnimatedActor getBat6() {
        return bat6;
    }
    public AnimatedActor getBat7() {
        return bat7;
    }
    public AnimatedActor getBat8() {
        return bat8;
    }

    /**
     * Set in show and left at scale 3.0.
     */
    public BitmapFont getFont() {
        return font;
    }

    /**
     * The scene getters return null until the first loaded frame builds the scenes.
     */
    public MemoryGameScreen getBoardScene() {
        return boardScene;
    }

    public ResultPanel getResultPanel() {
        return resultPanel;
    }

    public MainMenuScreen getMainMenu() {
        return mainMenu;
    }

    /**
     * Null until the first loaded frame after setup, when render starts rebuilding it each frame.
     */
    public Matrix4 getTransform() {
        return transform;
    }

    /**
     * Created in show on physicsWorld; render passes it the scaled matrix on each later loaded
     * frame.
     */
    public RayHandler getRayHandler() {
        return rayHandler;
    }

    public PointLight getSparkLight() {
        return sparkLight;
    }

    public MessageDialog getMessageDialog() {
        return messageDialog;
    }

    /**
     * The services given to the constructor; startGame and submitAchievements call them, and
     * scenes reach them through this getter.
     */
    public PlatformServices getServices() {
        return services;
    }
}
