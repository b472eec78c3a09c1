package app;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mygdx.game.DesktopLauncher;

import app.ui.MemoryGameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.card.Card;
import app.halloween.HalloweenScreen;
import app.halloween.PlatformServices;

/**
 * Test helper: runs the game in a real LWJGL3 window with the desktop start's configuration (under
 * Xvfb where there is no display), with its preferences in a fresh folder, and lets a test act on
 * the render thread between frames.
 */
public class DesktopGame implements ApplicationListener {

    public final HalloweenScreen game;
    public final String prefsDir;
    private final Map<String, Object> presets;
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread;
    private volatile Throwable failure;
    private volatile long frames;

    /** Starts the game; presets are stored in its "halloween" preferences before it shows. */
    public static DesktopGame start(Map<String, Object> presets) throws Exception {
        return new DesktopGame(presets, java.nio.file.Files.createTempDirectory("prefs").toString());
    }

    /** Starts the game again on the preferences an earlier run left. */
    public static DesktopGame restart(DesktopGame earlier) {
        return new DesktopGame(Map.of(), earlier.prefsDir);
    }

    /** Starts the game as start(presets) does, with the given platform services. */
    public static DesktopGame start(Map<String, Object> presets, PlatformServices services) throws Exception {
        return new DesktopGame(presets, java.nio.file.Files.createTempDirectory("prefs").toString(), services);
    }

    private DesktopGame(Map<String, Object> presets, String prefsDir) {
        this(presets, prefsDir, null);
    }

    private DesktopGame(Map<String, Object> presets, String prefsDir, PlatformServices services) {
        game = new HalloweenScreen(services);
        this.presets = presets;
        this.prefsDir = prefsDir;
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        config.setPreferencesConfig(prefsDir, Files.FileType.Absolute);
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(this, config);
            } catch (Throwable t) {
                failure = t;
            }
        });
        thread.start();
    }

    @Override
    public void create() {
        Preferences prefs = Gdx.app.getPreferences("halloween");
        for (Map.Entry<String, Object> e : presets.entrySet()) {
            if (e.getValue() instanceof Boolean) prefs.putBoolean(e.getKey(), (Boolean) e.getValue());
            else prefs.putLong(e.getKey(), ((Number) e.getValue()).longValue());
        }
        prefs.flush();
        game.setState(4);
        game.create();
    }

    @Override
    public void render() {
        game.render();
        frames++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    @Override
    public void resize(int width, int height) {
        game.resize(width, height);
    }

    @Override
    public void pause() {
        game.pause();
    }

    @Override
    public void resume() {
        game.resume();
    }

    @Override
    public void dispose() {
        game.dispose();
    }

    /** Runs the call on the render thread after the next frame and returns its answer. */
    public <T> T call(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        tasks.add(task);
        while (true) {
            if (failure != null) throw new AssertionError("the game stopped", failure);
            try {
                return task.get(100, TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.TimeoutException stillWaiting) {
                if (!thread.isAlive()) throw new AssertionError("the game is not running", failure);
            }
        }
    }

    public void run(Runnable action) throws Exception {
        call(() -> {
            action.run();
            return null;
        });
    }

    /** Waits, frame by frame, until the condition holds on the render thread (at most 20 s). */
    public void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
        }
    }

    /** Waits until the assets have loaded and the start they defer has run. */
    public void untilStarted() throws Exception {
        until(() -> game.getMainMenu() != null);
        frames(2);
    }

    public void frames(int count) throws Exception {
        long target = call(() -> frames) + count;
        until(() -> frames >= target);
    }

    /**
     * Touches and releases the screen point through the current input processor, with the pointer
     * first moved there as a real touch does (the board reads Gdx.input.getX()/getY()).
     */
    public void tap(float screenX, float screenY) throws Exception {
        call(() -> {
            for (String axis : new String[] {"mouseX", "mouseY"}) {
                java.lang.reflect.Field field = Gdx.input.getClass().getDeclaredField(axis);
                field.setAccessible(true);
                field.setInt(Gdx.input, (int) (axis.equals("mouseX") ? screenX : screenY));
            }
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown((int) screenX, (int) screenY, 0, 0);
            input.touchUp((int) screenX, (int) screenY, 0, 0);
            return null;
        });
    }

    /** Taps the middle of a scene2d actor on its stage. */
    public void tap(Actor actor) throws Exception {
        Vector2 at = call(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        tap(at.x, at.y);
    }

    /** Taps the button held in the owner's field, with two frames before and after. */
    public void tap(Object owner, String button) throws Exception {
        frames(2);
        tap((Actor) get(owner, button));
        frames(2);
    }

    /** The board's cards as they are now. */
    public List<Card> cards() throws Exception {
        return call(() -> new ArrayList<>(DesktopGame.<List<Card>>field(game.getBoardScene(), "cards")));
    }

    /** Taps the middle of a card where the board draws it. */
    public void tap(Card c) throws Exception {
        float[] at = call(() -> new float[] {(Float) field(c, "x") + (Float) field(c, "width") / 2,
                Gdx.graphics.getHeight() - (Float) field(c, "y") - (Float) field(c, "offsetY") - (Float) field(c, "height") / 2});
        tap(at[0], at[1]);
    }

    /** Ends the face-up reveal now; the reveal's own code turns the cards and starts the clock. */
    public void skipReveal() throws Exception {
        run(() -> {
            try {
                java.lang.reflect.Field wait = MemoryGameScreen.class.getDeclaredField("waitTimer");
                wait.setAccessible(true);
                wait.setFloat(game.getBoardScene(), 8f);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        until(() -> !(Boolean) field(game.getBoardScene(), "revealPending"));
    }

    /** Ends the reveal, then taps every pair, each pick resolved before the next. */
    public void clearBoard() throws Exception {
        skipReveal();
        for (int pairs = cards().size() / 2; pairs > 0; pairs--) pick(true);
    }

    /** Taps the first card and its partner or another, and waits until the pick has resolved. */
    public void pick(boolean pair) throws Exception {
        List<Card> cards = cards();
        tap(cards.get(0));
        tap(other(cards.get(0), cards, pair));
        until(() -> (Integer) field(game.getBoardScene(), "pickCount") == 0);
        frames(2);
    }

    /** A card of the same name as the given one, or of another name. */
    public static Card other(Card card, List<Card> cards, boolean sameName) {
        for (Card other : cards)
            if (other != card && other.getName().equals(card.getName()) == sameName) return other;
        return null;
    }

    /** Reads a private field of one of the game's objects on the render thread. */
    public <T> T get(Object owner, String name) throws Exception {
        return call(() -> field(owner, name));
    }

    /** The game's overlay: 0 with none, 6 the leave dialog, 200 the privacy policy. */
    public int overlay() throws Exception {
        return get(game, "overlay");
    }

    /** Reads a private field of one of the game's objects; call it on the render thread. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void close() throws Exception {
        if (thread.isAlive()) run(() -> Gdx.app.exit());
        thread.join(20000);
        if (failure != null) throw new AssertionError("the game stopped", failure);
    }
}
