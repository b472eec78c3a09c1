/*
 * Reads a comma-separated reference list and sorts its ids into sprite, tile and background path
 * maps by the third field, then queues a fixed set of textures, atlases and sounds in an
 * AssetManager. Sprites.loadSprite turns an id into a descriptor path through spriteFiles, reads
 * its atlas and animation lines, and builds an AnimatedActor, applying placement parameters when
 * they are given. A SpriteMap must be built first and assets.update driven until it returns true,
 * because sprite creation takes atlases from the manager through the static assets field.
 */
package game.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.HashMap;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Reference lists, path maps and assets are static, so building a new SpriteMap replaces them for
 * every caller of resolvePath and Sprites.
 */
public class SpriteMap {


    /**
     * Path of the reference list; basePath is derived from it.
     */
    private String listPath;
    public static String basePath;


    /**
     * Each map is keyed by the first field of a reference line and holds the second field, neither
     * trimmed; a repeated id overwrites the earlier entry.
     */
    public static HashMap<String, String> spriteFiles;
    public static HashMap<String, String> tileFiles;
    public static HashMap<String, String> backgroundFiles;

    public ArrayList<AnimatedActor> sprites = new ArrayList<>();
    public ArrayList<Object> objects = new ArrayList<>();
    public ArrayList<Object> extras = new ArrayList<>();

    /**
     * Replaced by every construction, and read by Sprites when it fetches atlases.
     */
    public static Assets assets;

    /**
     * Split on "\n" only, so lines from CRLF files keep a trailing "\r".
     */
    private String[] referenceLines;

    /**
     * Screen scale given to the constructor; loadSprite uses it for actor translation and for each
     * SpriteLayout.
     */
    private static float scaleX, scaleY;

    /**
     * Inner class, so it can only be built through a SpriteMap instance. Construction only queues
     * the files, and nothing is ready until update has returned true.
     */
    public class Assets {

        /**
         * Owns every queued asset; SpriteMap.dispose releases them all through it.
         */
        private final AssetManager manager = new AssetManager();

        public ArrayList<String> loadedPaths = new ArrayList<>();

        public Assets() {

            queueAssets();

        }

        public void queueAssets() {

            manager.load("data/sprites/sheets/yellow.atlas", TextureAtlas.class);

            manager.load("data/interface/wleves.png", Texture.class);

            manager.load("data/interface/bb.png", Texture.class);

            manager.load("data/interface/topf.png", Texture.class);

            manager.load("data/interface/tries.png", Texture.class);

            manager.load("data/interface/paper.png", Texture.class);

            manager.load("data/interface/bl.png", Texture.class);

            manager.load("data/interface/coin.png", Texture.class);

            manager.load("data/interface/star.png", Texture.class);

            manager.load("data/interface/points.png", Texture.class);

            manager.load("data/interface/play.atlas", TextureAtlas.class);
            manager.load("data/interface/mute.atlas", TextureAtlas.class);
            manager.load("data/interface/exit.atlas", TextureAtlas.class);
            manager.load("data/interface/title.png", Texture.class);
            manager.load("data/interface/button.atlas", TextureAtlas.class);
            manager.load("data/interface/opts.png", Texture.class);
            manager.load("data/interface/rank.atlas", TextureAtlas.class);
            manager.load("data/interface/reset.atlas", TextureAtlas.class);
            manager.load("data/interface/ach.atlas", TextureAtlas.class);
            manager.load("data/interface/rate.atlas", TextureAtlas.class);
            manager.load("data/interface/bat.atlas", TextureAtlas.class);
            manager.load("data/interface/light.png", Texture.class);

            // Sound paths carry the platform extension, so loadSound and loadMusic must be given
            // paths built with getSoundExtension too.
            manager.load("data/sound/bass" + getSoundExtension(), Music.class);
            manager.load("data/sound/ckick1" + getSoundExtension(), Sound.class);
            manager.load("data/sound/ckick2" + getSoundExtension(), Sound.class);
            manager.load("data/sound/correct" + getSoundExtension(), Sound.class);
            manager.load("data/sound/wrong" + getSoundExtension(), Sound.class);

            manager.load("data/sprites/sheets/bomb.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/candycorn.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/candycorn_purple.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/candycorngreen.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/coffin.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/crystal_ball.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/crystal_ball_br.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/crystal_ball_red.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/eyebal_purple.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/eyeball.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/frankenstein.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/ghost.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/mace.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/mummy.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/pumpkin.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/skull.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/skull_lrg.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/slime.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/slime_red.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/slime_yellow.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/tombstone.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/vampire.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/web.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/web_corner.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/witch_hat.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/witch_hat_green.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/witch_hat_red.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/yellow.atlas", TextureAtlas.class);
            manager.load("data/sprites/sheets/zombie.atlas", TextureAtlas.class);

        }

        /**
         * These getters return only assets that have finished loading; libGDX throws for a path
         * that is not loaded, so each path must match its queued form exactly, extension included.
         */
        public Sound loadSound(String path) {
            return manager.get(path, Sound.class);
        }

        public Music loadMusic(String path) {
            return manager.get(path, Music.class);
        }

        public TextureAtlas getAtlas(String path) {
            return manager.get(path, TextureAtlas.class);
        }

        public Texture loadTexture(String path) {
            return manager.get(path, Texture.class);
        }

        /**
         * Loads queued assets for up to about 17 milliseconds per call and returns true once all
         * of them are loaded, so it is meant to be called repeatedly, for example once per frame.
         */
        public boolean update() {
            return manager.update(17);
        }

        /**
         * Loaded fraction from 0 to 1, suitable for a loading bar.
         */
        public float getProgress() {
            return manager.getProgress();
        }


    }

    /**
     * The steps run in order: reset the maps, derive basePath, publish the scales, read and parse
     * the list, then queue assets. Example: for "levels/data/list.txt" the first "data" is at
     * index 7, so basePath becomes "levels/" + "data". A path without "data" makes indexOf return
     * -1 and substring throw, and a "data" inside a longer folder name is matched too.
     */
    public SpriteMap(String path, float screenX, float screenY) {

        basePath = "";

        spriteFiles = new HashMap<>();
        tileFiles = new HashMap<>();
        backgroundFiles = new HashMap<>();

        Gdx.app.log("mapsdk", "Creating sprite references");

        listPath = path;

        // The base path is everything before the first "data" in the list path, plus "data"
        basePath = listPath.substring(0, listPath.indexOf("data"));

        basePath = basePath + "data";

        // Set before any sprite is loaded, since Sprites and AnimatedActor read these
        // statics.
        scaleY = screenY;
        scaleX = screenX;

        AnimatedActor.designScaleY = scaleY;
        AnimatedActor.designScaleX = scaleX;


        referenceLines = Gdx.files.internal(listPath).readString().split("\n");

        loadReferences();

        assets = new Assets();

    }

    /**
     * Example: with basePath "levels/data" and value "sprites\ghost.txt", the result is
     * "levels/data/sprites/ghost.txt". An unknown id yields a path ending in "null", and reading
     * that file fails later.
     */
    public static String resolvePath(String id) {
        return (basePath + "\\" + spriteFiles.get(id)).replace("\\", "/");
    }

    /**
     * The type field is matched by substring regardless of case, so one line can land in several
     * maps. A line with only one comma has no third field, and indexing it throws out of the
     * constructor.
     */
    private void loadReferences() {

        Gdx.app.log("mapsdk", "Loading sprite references");

        for (String line : referenceLines) {

            if (line.contains(",")) {

                String[] parts = line.split(",");

                // trim already drops a trailing "\r", so all three tests work with CRLF files.
                if (parts[2].trim().replace("\r", "").toUpperCase().contains("SPRITE")) {

                    spriteFiles.put(parts[0], parts[1]);

                }

                if (parts[2].trim().toUpperCase().contains("TILE")) {

                    tileFiles.put(parts[0], parts[1]);

                }

                if (parts[2].trim().toUpperCase().contains("BACKGROUND")) {

                    // Only background paths are converted to forward slashes here; sprite paths
                    // are converted in resolvePath.
                    backgroundFiles.put(parts[0], parts[1].replace("\\", "/"));

                }


            } else {


                // Lines without a comma, such as a blank last line, are only logged and skipped.
                Gdx.app.log("mapsdk", "Error: , divisor not found");

            }

        }
    }

    /**
     * iOS gets ".mp3" and every other platform ".ogg".
     */
    public static String getSoundExtension() {

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return ".mp3";
        } else {
            return ".ogg";
        }

    }

    /**
     * The static assets field still points at this manager afterwards, so sprites cannot be
     * created until a new SpriteMap is built.
     */
    public void dispose() {
        assets.manager.dispose();
    }

    /**
     * Reads the static state of the most recently built SpriteMap, so it must not be used before
     * one exists.
     */
    public static class Sprites {

        /**
         * Any failure gives an empty actor named by the id, and with null parameters no
         * placement is applied.
         */
        public static AnimatedActor create(String id) {

            try {
                return loadSprite(id, null);
            } catch (Throwable e) {
                e.printStackTrace();
                return new AnimatedActor(id);
            }

        }

        /**
         * The descriptor is read line by line. A line containing ".atlas" sets the sheet path
         * relative to the descriptor's folder, and a later one replaces it. A line containing
         * "ANIMATION:" has the form name;frames;speed, so "animation:idle;f1,f2;0.1" gives name
         * "idle", frames f1 and f2, and speed 0.1. An animation line that comes before any atlas
         * line leaves the sheet path null, and trim then throws.
         */
        public static AnimatedActor loadSprite(String id, String[] parameters) {

            Gdx.app.log("mapsdk", "Creating sprite ID: " + id);

            String datapath = SpriteMap.resolvePath(id);

            // Example: "levels/data/sprites/ghost.txt" gives "levels/data/sprites/".
            String just_path = datapath.substring(0, datapath.lastIndexOf("/") + 1);

            Gdx.app.log("mapsdk", "just_path: " + just_path);

            AnimatedActor actor = new AnimatedActor(id);

            String[] lines = Gdx.files.internal(resolvePath(id)).readString().split("\n");

            String spritesheet_path = null;

            for (String line : lines) {

                // The line is appended untrimmed and may end in "\r", which is why the path is
                // trimmed before the atlas lookup.
                if (line.toUpperCase().contains(".ATLAS")) {

                    spritesheet_path = just_path + line;

                    Gdx.app.log("mapsdk", "ATLAS FOUND: " + spritesheet_path);

                } else if (line.toUpperCase().contains("ANIMATION:")) {

                    Gdx.app.log("mapsdk", "Loading Animations for: " + id);

                    String[] animParts = line.split(";");
                    String animName = animParts[0].substring(animParts[0].indexOf(":") + 1);

                    Gdx.app.log("mapsdk", "Animations name: " + animName);

                    String[] animFrames = animParts[1].split(",");

                    Gdx.app.log("mapsdk", "Frames for " + animName + " : " + animFrames);

                    float speed = Float.valueOf(animParts[2]);





                    Gdx.app.log("mapsdk", "CONFIRMING: " + spritesheet_path.trim());
                    actor.addAnimation(assets.getAtlas(spritesheet_path.trim()), animFrames, animName, speed);



                    // These run for every animation line, so each one resets the selection to
                    // index 0 with LOOP_PINGPONG and reapplies the placement below.
                    actor.setAnimation(0);

                    actor.setPlayMode(0, Animation.PlayMode.LOOP_PINGPONG);

                    // Needs at least 31 entries, because indexes 1 to 10 and 13 to 30 are read;
                    // indexes 0, 11 and 12 are not used here. create passes null, so it skips this
                    // block.
                    if (parameters != null) {

                        float x = Float.valueOf(parameters[1].trim());
                        float y = Float.valueOf(parameters[2].trim());

                        float width = Float.valueOf(parameters[3].trim());
                        float height = Float.valueOf(parameters[4].trim());

                        float ang = Float.valueOf(parameters[5].trim());
                        Gdx.app.log("mapsdk", "ANG: " + ang);

                        // Only the value 1 turns a flip on; any other integer leaves it off.
                        int flipX = Integer.valueOf(parameters[6].trim());
                        Gdx.app.log("mapsdk", "FLIPX: " + flipX);
                        int flipY = Integer.valueOf(parameters[7].trim());
                        Gdx.app.log("mapsdk", "FLIPY: " + flipY);

                        int showAt = Integer.valueOf(parameters[8].trim());
                        float shiftX = Float.valueOf(parameters[9].trim());
                        float shiftY = Float.valueOf(parameters[10].trim());

                        float lw = Float.valueOf(parameters[13].trim());
                        float lh = Float.valueOf(parameters[14].trim());


                        int r = Integer.valueOf(parameters[15].trim());
                        int g = Integer.valueOf(parameters[16].trim());
                        int b = Integer.valueOf(parameters[17].trim());
                        int a = Integer.valueOf(parameters[18].trim());

                        float pPadLeft = Float.valueOf(parameters[19].trim());
                        float pPadUp = Float.valueOf(parameters[20].trim());
                        float pPadRight = Float.valueOf(parameters[21].trim());
                        float pPadDown = Float.valueOf(parameters[22].trim());

                        float pAx = Float.valueOf(parameters[23].trim());
                        float pCx = Float.valueOf(parameters[24].trim());
                        float pAy = Float.valueOf(parameters[25].trim());
                        float pCy = Float.valueOf(parameters[26].trim());

                        // Boolean.valueOf is true only for "true" in any case, and false for
                        // anything else.
                        boolean hidden = Boolean.valueOf(parameters[27].trim());

                        float pivotX = Float.valueOf(parameters[28].trim());
                        float pivotY = Float.valueOf(parameters[29].trim());

                        // Passed untrimmed, unlike the other fields.
                        actor.setText(parameters[30]);

                        actor.setPivot(pivotX, pivotY);

                        // Position and size are multiplied by lw and lh, so x 100 with lw 0.5
                        // places the actor at 50.
                        actor.setScaledPosition(x * lw, y * lh);
                        actor.setScale(width * lw, height * lh);

                        // Uses half the raw width and height times the screen scale, without lw or
                        // lh: width 200 with scaleX 1.5 gives 150.
                        actor.setTranslation((width / 2f) * scaleX, (height / 2f) * scaleY);

                        // Reads the size after setScale, so it must stay below that call.
                        actor.setPadding(actor.getWidth() * pPadLeft, actor.getHeight() * pPadUp,
                                actor.getWidth() * pPadRight, actor.getHeight() * pPadDown);

                        actor.setAnchorX(pAx);
                        actor.setCenterX(pCx);
                        actor.setAnchorY(pAy);
                        actor.setCenterY(pCy);

                        actor.setHidden(hidden);


                        // Rotation is set only when the angle is not zero.
                        if (ang != 0)
                            actor.setRotation(ang);


                        actor.setFlipX(flipX == 1);
                        actor.setFlipY(flipY == 1);

                        // SpriteLayout stores showAt as its frame count, shiftX and shiftY as
                        // frame width and height, and the unscaled x and y as sheet width and
                        // height.
                        actor.setLayout(new SpriteLayout(scaleX, scaleY, showAt, shiftX, shiftY, x, y));

                        actor.setShift(shiftX, shiftY);

                        // Each 0 to 255 channel is mapped to 0 to 1, so 128 becomes about 0.502.
                        actor.setTint(r / 255f, g / 255f, b / 255f, a / 255f);

                    }

                }

            }

            return actor;

        }

    }

}
