/*
 * Runs one memory-matching board: it deals shuffled pairs of card images into a grid, shows them
 * face up during a reveal delay, then lets the player turn two cards at a time and resolves each
 * pair on a short timer. Each frame, updateAndRender advances the reveal countdown, acts and draws
 * the stage, and draws the board and stats through render. render then drops removed cards, which
 * may end the board. Untimed levels score points and spend a try on each miss. Timed levels count
 * moves and run a clock against a stored best time per level. Scores, tries, moves, best times,
 * sound and achievement flags live in static GameData fields and the game's preferences, which
 * other screens share.
 */
package app.ui;

import app.card.Card;

import app.data.GameData;
import app.data.LevelConfig;

import app.halloween.HalloweenScreen;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import game.sprites.LocalizedStrings;
import game.sprites.SpriteMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class MemoryGameScreen
{
    /**
     * Elapsed clock for timed levels as whole minutes and seconds; updateTimer carries seconds
     * into minutes at 60 and resetTimer zeroes both.
     */
    private int minutes = 0;
    private int seconds;
    /**
     * Set by updateRevealTimer when the reveal ends, cleared by resetTimer and by the timed end of
     * a board; updateTimer counts only while it is set.
     */
    private boolean timerRunning = false;
    private float secondFraction;
    private final Stage stage;
    private final HalloweenScreen game;
    /**
     * Screen size is read once at construction, so every layout value derived from it keeps the
     * size the screen had then.
     */
    private final float screenWidth, screenHeight, marginX;
    /**
     * Layout fractions of the screen: zeroOffset adds nothing to the formulas that use it,
     * smallGap is the left margin before the first column and tinyGap the bottom margin under the
     * first row.
     */
    private final float zeroOffset = 0, smallGap = 0.005f, tinyGap = 0.02f, textGap = 0.14f;
    private float statsX, statsY, statsWidth, statsHeight;
    /**
     * One layout is reused for every text measurement, and each setText replaces the last width,
     * so a width must be read right after the setText for the same text.
     */
    private final GlyphLayout glyphLayout;
    private final Texture boardBackground, statsBackground, coinIcon, starIcon, triesIcon, pointsIcon;
    private final Sound clickSound1, clickSound2, correctSound, wrongSound;
    private final Music bassMusic;
    private final InputProcessor inputProcessor;
    private final Random random = new Random();
    /**
     * Maps card values 1 to 28 to the names passed to Card; filled by initCardNames and read by
     * setupBoard.
     */
    private final Map<Integer, String> cardNames = new HashMap<>();
    /**
     * Cards still on the board; removeMatchedCards deletes those whose isRemoved is true, so an
     * empty list means the board is cleared.
     */
    private final ArrayList<Card> cards = new ArrayList<>();
    private Button restartButton, menuButton, soundToggleButton;
    private LevelConfig level, level16, level24, level36, level42, bonusLevel, rankedLevel;

    /**
     * pickCount is the number of cards turned this turn, from 0 to 2; matchedCount grows by two
     * per matched pair and is reset by setupBoard.
     */
    private int pickCount = 0, matchedCount = 0;
    /**
     * inputLocked blocks card picks during the reveal and while a pair resolves; boardActive stops
     * checkGameEnd once the board has ended; revealPending drives updateRevealTimer.
     */
    private boolean inputLocked = false, boardActive = true, gameStarted = false, revealPending = false;
    /**
     * firstCard and secondCard are the current turn's picks, read later by the scheduled pair
     * tasks; tempCard and currentCard are scratch references for setupBoard and
     * removeMatchedCards.
     */
    private Card firstCard, secondCard, tempCard, currentCard;
    private Iterator<Card> cardIterator;

    /**
     * Reveal length in units of updateRevealTimer's fixed 0.0167 step: about 480 calls, roughly
     * eight seconds at 60 frames per second.
     */
    private final float revealDelay = 8f;
    private float waitTimer = 0f;
    /**
     * Board bottom as a fraction of screen height. render recomputes it each frame on Android and
     * iOS, and the stats text and button row are placed relative to it.
     */
    private float boardY = 0.1f;

    /**
     * Routes input to the stage first and then to the card processor; this is what the screen
     * installs as the input processor on replay.
     */
    private final InputMultiplexer inputMultiplexer;

    public MemoryGameScreen(HalloweenScreen game)
    {
        // The stage creates its own batch, which updateAndRender uses both for the board and for
        // the buttons.
        this.stage = new Stage(new ScreenViewport());

        this.game = game;
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();

        this.glyphLayout = new GlyphLayout();
        this.marginX = 0.01f;

        this.boardBackground = SpriteMap.assets.loadTexture("data/interface/wleves.png");
        boardBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.statsBackground = SpriteMap.assets.loadTexture("data/interface/bb.png");
        statsBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.coinIcon = SpriteMap.assets.loadTexture("data/interface/coin.png");
        coinIcon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.starIcon = SpriteMap.assets.loadTexture("data/interface/star.png");
        starIcon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.triesIcon = SpriteMap.assets.loadTexture("data/interface/tries.png");
        triesIcon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.pointsIcon = SpriteMap.assets.loadTexture("data/interface/points.png");
        pointsIcon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.bassMusic = SpriteMap.assets.loadMusic("data/sound/bass" + SpriteMap.getSoundExtension());
        this.clickSound1 = SpriteMap.assets.loadSound("data/sound/ckick1" + SpriteMap.getSoundExtension());
        this.clickSound2 = SpriteMap.assets.loadSound("data/sound/ckick2" + SpriteMap.getSoundExtension());
        this.correctSound = SpriteMap.assets.loadSound("data/sound/correct" + SpriteMap.getSoundExtension());
        this.wrongSound = SpriteMap.assets.loadSound("data/sound/wrong" + SpriteMap.getSoundExtension());

        // createButtons must run after bassMusic is loaded, because it ends by calling
        // updateSoundToggle, which plays or pauses the music.
        createButtons();
        initCardNames();

        bassMusic.setLooping(true);

        // Handles card picks. Only touchDown does any work; every other event returns false and
        // passes on.
        inputProcessor = new InputProcessor()
        {
            @Override
            public boolean keyTyped(char character) { return false; }
            @Override
            public boolean keyDown(int keycode) { return false; }
            @Override
            public boolean keyUp(int keycode) { return false; }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button)
            {
                // While locked, every touch is ignored. The end of the reveal and the pending pair
                // tasks clear the lock.
                if (!inputLocked)
                {
                    for (Card c : cards)
                    {
                        // The pointer's y is flipped from input's top-left origin to the
                        // bottom-left origin of card positions. The event's own coordinates are
                        // not used.
                        if (c.contains(Gdx.input.getX(), screenHeight - Gdx.input.getY()))
                        {
                            if (pickCount < 2)
                            {
                                c.setSelected(true);

                                // On the first pick pickCount becomes 1, so control also reaches
                                // the check below in the same call; its firstCard != c test stops
                                // one tap from counting as both picks.
                                if (pickCount == 0)
                                {
                                    pickCount++;
                                    if (GameData.soundEnabled) clickSound1.play();
                                    firstCard = c;
                                    firstCard.setFaceDown(false);
                                }

                                // A second tap on the first card fails this test and changes
                                // nothing but that card's selected flag.
                                if (pickCount == 1 && firstCard != c)
                                {
                                    pickCount++;
                                    if (GameData.soundEnabled) clickSound2.play();
                                    inputLocked = true; //<-- Input will be locked until match logic is done.
                                    secondCard = c;
                                    secondCard.setFaceDown(false);
                                    checkMatch();
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button)
            {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY)
            {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer)
            {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY)
            {
                return false;
            }
        }; // End of input processor

        // Setup the main level.
        this.level = new LevelConfig(5, 2, 2, 1);
        // The level objects are built once and reused; the getters hand them out so other code can
        // pass one to setLevel.
        this.level16 = new LevelConfig(5.0f, 4, 4, 1);
        this.level24 = new LevelConfig(5.0f, 6, 4, 2);
        this.level36 = new LevelConfig(5.0f, 6, 6, 3);
        this.level42 = new LevelConfig(5.0f, 7, 6, 4);
        this.bonusLevel = new LevelConfig(10, 6, 5, 5);
        this.rankedLevel = new LevelConfig(10.0f, 6, 5, 6);

        // level16 is the starting level. loadBestForLevel copies its stored best time into
        // GameData.bestTime for the stats display.
        this.level = level16;
        loadBestForLevel();

        // The stage is added first, so a touch on a button is handled there and stops: each button
        // listener returns true from touchDown, and the multiplexer stops at the first processor
        // that returns true.
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this.stage);
        inputMultiplexer.addProcessor(this.inputProcessor);

        // The first board starts locked and face up until updateRevealTimer's delay runs out.
        setupBoard(this.level.getColumns(), this.level.getRows()); // Start the new game.
        
        // Timed levels do not use tries, so tries are left as they are.
        if (!level.isTimed()) {
            GameData.tries = this.level.getTries();
        }
    }

    /**
     * Reads minutes and seconds from a UTC calendar set that many seconds after the epoch, so
     * hours are dropped: 125 gives 02:05, and 3725 also gives 02:05.
     */
    public static String formatTime(long seconds)
    {
        java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(seconds * 1000);
        String minute = String.format("%02d", cal.get(java.util.Calendar.MINUTE));
        String second = String.format("%02d", cal.get(java.util.Calendar.SECOND));
        return minute + ":" + second;
    }

    /**
     * Counts the reveal with a fixed step per call rather than frame time, so its real length
     * depends on how often updateAndRender runs. When it runs out, every card turns face down, the
     * clock is allowed to run and card picks are unlocked.
     */
    private void updateRevealTimer()
    {
        if (revealPending) {
            if (waitTimer < revealDelay)
            {
                waitTimer += 0.0167f;
            }

            else
            {
                for (Card c : cards)
                {
                    c.setFaceDown(true);
                }

                waitTimer = 0f;
                timerRunning = true;
                inputLocked = false;
                // gameStarted becomes true once the board is playable, not when it is cleared; the
                // menu button asks for confirmation only while it is true.
                gameStarted = true;
                revealPending = false;
            }
        }
    }

    /**
     * Releases the cards and the loaded textures and sounds. Disposing the stage also disposes the
     * batch it created.
     */
    public void dispose()
    {
        if (firstCard != null) {
            firstCard.dispose();
        }
        if (secondCard != null) {
            secondCard.dispose();
        }

        if (stage != null) stage.dispose();
        if (boardBackground != null) boardBackground.dispose();
        if (statsBackground != null) statsBackground.dispose();
        if (coinIcon != null) coinIcon.dispose();
        if (starIcon != null) starIcon.dispose();
        if (pointsIcon != null) pointsIcon.dispose();
        if (triesIcon != null) triesIcon.dispose();
        if (bassMusic != null) bassMusic.dispose();
        if (clickSound1 != null) clickSound1.dispose();
        if (clickSound2 != null) clickSound2.dispose();
        if (correctSound != null) correctSound.dispose();
        if (wrongSound != null) wrongSound.dispose();

        for (Card c : cards)
        {
            if (c != null)
            {
                c.dispose();
            }
        }
    }

    /**
     * Runs only while timerRunning is set. updateRevealTimer sets that flag, and resetTimer and
     * the timed end of a board clear it.
     */
    public void updateTimer()
    {
        if (timerRunning)
        {
            // Same fixed step as the reveal timer. The fraction passes 1.0 after 60 calls and the
            // 61st call adds the second, so one counted second is 61 calls. This runs only from
            // drawTimedStats, so the clock advances only in timed mode while that is drawn.
            if (secondFraction < 1.0f)
            {
                secondFraction += 0.0167f;
            }

            else
            {
                secondFraction = 0;
                seconds++;

                if (seconds >= 60)
                {
                    seconds = 0; minutes++;
                }
            }
        }
    }

    /**
     * Draws one frame inside an open batch, in this order: background, a light layer whose alpha
     * falls as the game's wobble value rises, the bats, the ray handler's lighting, the cards,
     * then the stats panel for the level's mode.
     */
    public void render(Batch renderer)
    {
        // Keep the buttons/stats position not touching the ad banner.
        if (Gdx.app.getType() == ApplicationType.Android)
        {
            // On Android the board drops by the banner's share of screen height, so the buttons
            // and stats clear it; a 100-pixel banner on a 2000-pixel screen gives 0.11 - 0.05 =
            // 0.06.
            boardY = 0.11f - (game.getServices().getBannerHeight() / screenHeight);
            restartButton.setY((boardY + 0.775f) * screenHeight);
            menuButton.setY(restartButton.getY());
            soundToggleButton.setY(restartButton.getY());
        }

        else if (Gdx.app.getType() == ApplicationType.iOS)
        {
            // On iOS the board is raised by the top inset's share of the height plus a small gap;
            // the button row follows at boardY + 0.775 of the height.
            boardY = (game.getServices().getTopInset() / screenHeight) + 0.025f;
            restartButton.setY((boardY + 0.775f) * screenHeight);
            menuButton.setY(restartButton.getY());
            soundToggleButton.setY(restartButton.getY());
        }

        renderer.draw(boardBackground, 0, 0, screenWidth, screenHeight);

        //LightTexture.
        renderer.setColor(1,1,1, 1 - game.getWobble());
        renderer.draw(game.getLightTexture(), 0, 0, screenWidth, screenHeight);
        renderer.setColor(1,1,1,1);

        game.getBat1().draw(renderer);
        game.getBat2().draw(renderer);
        game.getBat3().draw(renderer);
        game.getBat4().draw(renderer);
        game.getBat5().draw(renderer);
        game.getBat6().draw(renderer);
        game.getBat7().draw(renderer);
        game.getBat8().draw(renderer);

        // The batch is closed while the ray handler renders and reopened after. render must
        // therefore be entered with the batch begun, as updateAndRender does.
        renderer.end();
        game.updateAnimation();

        game.getRayHandler().render();
        renderer.begin();

        for (Card c : cards)
        {
            // With ads removed on Android, cards sit at a fixed 6 percent of the height instead of
            // following boardY.
            if (Gdx.app.getType() == ApplicationType.Android)
            {
                if (!GameData.adsRemoved)
                {
                    c.setOffsetY(boardY * screenHeight);
                }

                else
                {
                    c.setOffsetY(screenHeight * 0.06f);
                }
            }

            else
            {
                c.setOffsetY(boardY * screenHeight);
            }

            c.draw(renderer);
        }

        // Position at the below of the board.
        statsX = screenWidth * 0.02f;
        // The stats panel sits just above the bottom of the button row, on the left. It is
        // recomputed each frame to follow boardY, and drawTimedStats reads these fields.
        statsY = restartButton.getY() + (screenHeight * 0.004f);
        statsWidth = screenWidth * 0.445f;
        statsHeight = screenHeight * 0.082f;
        renderer.draw(statsBackground, statsX, statsY, statsWidth, statsHeight);

        if (!level.isTimed())
        {
            drawStats(renderer);
        }

        else
        {
            drawTimedStats(renderer);
        }

        // Removal runs after drawing, so a card flagged as removed is last drawn in this frame.
        removeMatchedCards();
    }

    /**
     * Draws the untimed stats: tries over the coin icon, the round over the star and the points
     * over the points icon. Each value is centred on its icon by subtracting half its measured
     * width from the icon's centre.
     */
    public void drawStats(Batch renderer)
    {
        // Hide the replay button in this mode.
        restartButton.setVisible(false);

        float coinIconWidth = ((screenWidth * 0.08f) * 1.58f), coinIconX = screenWidth * 0.065f;
        float starIconWidth = ((screenWidth * 0.091f) * 0.74f), starIconX = screenWidth * 0.22600001f;
        float pointsIconWidth = ((screenWidth * 0.091f) * 0.78f), pointsIconX = screenWidth * 0.345f;

        // Use dynamic positioning, relative to the board.
        renderer.draw(coinIcon, coinIconX, screenHeight *(boardY + 0.784f), coinIconWidth, screenHeight * 0.047f * 1.58f);
        renderer.draw(starIcon, starIconX, screenHeight * (boardY + 0.82f), starIconWidth, screenHeight * 0.048f * 0.74f);
        renderer.draw(pointsIcon, pointsIconX, screenHeight * (boardY + 0.82f), pointsIconWidth, screenHeight * 0.048f * 0.78f);

        // Points
        game.getFont().getData().setScale(zeroOffset + (GameData.uiScaleX * screenWidth) * 0.88f, zeroOffset + GameData.uiScaleY * screenHeight * 0.88f);
        game.getFont().setColor(Color.WHITE);
        glyphLayout.setText(game.getFont(), "" + GameData.points);
        game.getFont().draw(renderer, "" + GameData.points, pointsIconX + ((pointsIconWidth / 2f) - (glyphLayout.width / 2f)), zeroOffset + (boardY + 0.8225f) * screenHeight);

        glyphLayout.setText(game.getFont(), "" + GameData.round);
        game.getFont().draw(renderer, "" + GameData.round, starIconX + ((starIconWidth / 2f) - (glyphLayout.width / 2f)), zeroOffset + (boardY + 0.8225f) * screenHeight);

        // Tries.
        game.getFont().getData().setScale((zeroOffset + (GameData.uiScaleX * screenWidth)) * 1.0f, (zeroOffset + GameData.uiScaleY * screenHeight) * 1.0f);
        glyphLayout.setText(game.getFont(), "" + GameData.tries);
        game.getFont().draw(renderer, "" + GameData.tries, coinIconX + ((coinIconWidth / 2f) - (glyphLayout.width / 2f)), zeroOffset + (boardY + 0.84f) * screenHeight);
    }

    /**
     * Draws the timed stats: the clock centred in the stats panel, the best time below it and the
     * move count on the tries icon. The clock is green while there is no best time or the elapsed
     * time is still under it, and white once it reaches the best. Restart is shown for every level
     * except id 6.
     */
    public void drawTimedStats(Batch renderer)
    {
        restartButton.setVisible(level.getId() != 6);

        // Position these below the board.
        float triesIconX = screenWidth * 0.337f;
        float triesIconY = screenHeight * (boardY + 0.7925f);
        float triesIconWidth = (screenWidth * 0.068f) * 1.65f;
        float triesIconHeight = (screenHeight * 0.035f) * 1.65f;

        // The clock advances before it is drawn, so the text shows this frame's count.
        updateTimer();
        renderer.draw(triesIcon, triesIconX, triesIconY, triesIconWidth, triesIconHeight);

        // Format and paint the timer to the screen.
        if (GameData.bestTime != -1 && getElapsedTime() >= GameData.bestTime)
            game.getFont().setColor(Color.WHITE);

        else
            game.getFont().setColor(Color.GREEN);

        game.getFont().getData().setScale((zeroOffset + (GameData.uiScaleX * screenWidth)) * 1.10f, (zeroOffset + GameData.uiScaleY * screenHeight) * 1.0f);
        glyphLayout.setText(game.getFont(), "" + getElapsedText());
        game.getFont().draw(renderer, "" + getElapsedText(), statsX + ((statsWidth * 0.4f) - (glyphLayout.width / 2f)), zeroOffset + (boardY + 0.85f) * screenHeight);

        // Show best time under to current elapsed timer.
        float currentTimeGlyphX = statsX + ((statsWidth * 0.4f) - (glyphLayout.width / 2f));
        // totalTimeGlyphX is the centre of the clock text, so the best-time line below is centred
        // under it.
        float totalTimeGlyphX = currentTimeGlyphX + (glyphLayout.width / 2f);
        game.getFont().setColor(Color.WHITE);
        game.getFont().getData().setScale((zeroOffset + (GameData.uiScaleX * screenWidth)) * 0.75f, (zeroOffset + GameData.uiScaleY * screenHeight) * 0.75f);

        // A bestTime of -1 marks no record, so the current elapsed time is shown as the record
        // until one is saved.
        if (GameData.bestTime == -1)
        {
            glyphLayout.setText(game.getFont(), "(" + LocalizedStrings.recordLabel + ": " + getElapsedText() + ")");
            game.getFont().draw(renderer, "(" + LocalizedStrings.recordLabel + ": " + getElapsedText() + ")", totalTimeGlyphX - (glyphLayout.width / 2f), zeroOffset + (boardY + 0.82f) * screenHeight);
        }

        else
        {
            glyphLayout.setText(game.getFont(), "(" + LocalizedStrings.recordLabel + ": " + formatTime(GameData.bestTime) + ")");
            game.getFont().draw(renderer, "(" + LocalizedStrings.recordLabel + ": " + formatTime(GameData.bestTime) + ")", totalTimeGlyphX - (glyphLayout.width / 2f), zeroOffset + (boardY + 0.82f) * screenHeight);
        }

        game.getFont().getData().setScale((zeroOffset + (GameData.uiScaleX * screenWidth)) * 0.88f, (zeroOffset + GameData.uiScaleY * screenHeight) * 0.88f);
        glyphLayout.setText(game.getFont(), "" + GameData.moves);

        // The move count is centred on the icon both ways; half the text height is added because
        // the font draws downward from the given y.
        float totalMovesX = triesIconX + ((triesIconWidth / 2f) - (glyphLayout.width / 2f));
        float totalMovesY = triesIconY + ((triesIconHeight / 2f) + (glyphLayout.height / 2f));

        game.getFont().draw(renderer, "" + GameData.moves, totalMovesX, totalMovesY);
    }

    /**
     * Rebuilds the card list for a cols by rows grid and starts the reveal. The product must be
     * even and at most 56, since values come in pairs from 28 names; 7 times 6 gives 42 cards from
     * 21 values. Input stays locked until updateRevealTimer opens it.
     */
    public void setupBoard(int cols, int rows)
    {
        int totalCards = cols * rows;
        matchedCount = 0;
        inputLocked = true;
        cards.clear();

        // Each column takes screenWidth/cols, including a 1 percent gap, and the rows share three
        // quarters of the height. For a width of 1000 and 4 columns, cards are 240 wide at x = 5,
        // 255, 505 and 755.
        float cardW = ((screenWidth / cols) - (screenWidth * marginX));
        float cardH = (((0.75f * screenHeight) / rows) - (screenHeight * zeroOffset));

        // Generate a list of unique values (n/2) and duplicate them.
        ArrayList<Integer> values = generatePairs(totalCards / 2);

        // Create an array to display to the screen: (values 1-28.)
        Integer[][] grid = new Integer[rows][cols];

        // Fill up the board with values, one row at a time.
        int index = 0;
        // The grid takes the shuffled values in order, row by row, so the layout is already
        // random.
        for (int row = 0; row < grid.length; row++)
        {
            for (int col = 0; col < grid[0].length; col++)
            {
                grid[row][col] = values.get(index);
                index++;
            }
        }

        for (int row = 0; row < grid.length; row++)
        {
            for (int col = 0; col < grid[0].length; col++)
            {
                // Rows stack upward from tinyGap of the height; render adds the board offset to
                // each card's y every frame.
                tempCard = new Card(cardNames.get(grid[row][col]), game.getFont());
                tempCard.setSize(cardW, cardH);
                tempCard.setPosition(((cardW / screenWidth + marginX) * col + smallGap) * screenWidth, ((cardH / screenHeight + zeroOffset) * row + tinyGap) * screenHeight);
                // Cards start face up so the player can study them during the reveal.
                tempCard.setFaceDown(false);

                cards.add(tempCard);
            }
        }

        // Start wait for reveal.
        revealPending = true;
        waitTimer = 0;
    }

    // Makes a list of ints containing the card values.
    public ArrayList<Integer> generatePairs(int uniqueCardCount)
    {
        // Draws random values from 1 to 28 into a set until it holds uniqueCardCount distinct
        // ones, adds each value twice and shuffles; for 8 values the result is 16 numbers, each
        // appearing exactly twice.
        ArrayList<Integer> pairs = new ArrayList<>();
        HashSet<Integer> uniqueValuesHS = new HashSet<>();

        // Generates a set of unique values.
        while (uniqueValuesHS.size() < uniqueCardCount)
        {
            // Duplicates drawn here are absorbed by the set. A count above 28 could never fill it,
            // so the loop would not end.
            uniqueValuesHS.add(random.nextInt(28) + 1);
        }

        // Create n matched pairs. Add two copies for each value in the HashSet.
        for (Integer i : uniqueValuesHS)
        {
            pairs.add(i);
            pairs.add(i);
        }

        // Shuffle the pairs.
        Collections.shuffle(pairs);

        for(int i : pairs) Gdx.app.log("-->","int: " + i);

        return pairs;
    }

    /**
     * Minutes are not wrapped here as they are in formatTime; 75 minutes shows as 75:00.
     */
    public String getElapsedText()
    {
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * Off desktop, counts plays in preferences and asks for a store review once the stored count
     * reaches GameData.playsBeforeReview, then starts again from 0. With a limit of 3 the stored
     * count goes 1, 2, 3, and the fourth call asks for a review.
     */
    public void countPlaysForReview()
    {
        if (Gdx.app.getType() != ApplicationType.Desktop) {
            int numberOfPlays = game.getPrefs().getInteger("numberOfPlaysForInAppReview", 0);
            if (numberOfPlays >= GameData.playsBeforeReview) {
                game.getServices().requestReview();
                numberOfPlays = 0;
            } else {
                numberOfPlays++;
            }
            Gdx.app.log("numberOfPlaysForInAppReview", "Result: " + numberOfPlays);
            game.getPrefs().putInteger("numberOfPlaysForInAppReview", numberOfPlays);
            game.getPrefs().flush();
        }
    }

    /**
     * Builds the restart, menu and sound buttons from the game's drawable groups and adds them to
     * the stage. All three share one size and row, with menu and sound one and two button widths
     * to the right of restart; for a width of 1000 each is 170 wide, at x = 470, 640 and 810,
     * ending at 98 percent of the width.
     */
    public void createButtons()
    {
        Button.ButtonStyle replayStyle = new Button.ButtonStyle();
        replayStyle.up = this.game.getResetGroup().getDrawable("0001");
        replayStyle.down = this.game.getResetGroup().getDrawable("0002");

        restartButton = new Button(replayStyle);
        restartButton.setSize((screenWidth * 0.10f) * 1.70f, (screenHeight * 0.052f) * 1.70f);
        restartButton.setY(zeroOffset + (this.boardY + 0.775f) * this.screenHeight);
        restartButton.setX(screenWidth * 0.98f - restartButton.getWidth() * 3.0f);

        restartButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Restart acts on touchDown, and returning true marks the touch as handled by the
                // stage.
                onReplayPressed();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
            }
        });

        Button.ButtonStyle menuStyle = new Button.ButtonStyle();
        menuStyle.up = this.game.getPlayGroup().getDrawable("0001");
        menuStyle.down = this.game.getPlayGroup().getDrawable("0002");

        menuButton = new Button(menuStyle);
        menuButton.setSize((screenWidth * 0.10f) * 1.70f, (screenHeight * 0.052f) * 1.70f);
        menuButton.setY(restartButton.getY());
        menuButton.setX(restartButton.getX() + ((zeroOffset + (screenWidth * (marginX - 0.01f))) + restartButton.getWidth()) * 1f);

        menuButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Returning true from touchDown is what makes scene2d deliver the later touchUp,
                // where the menu action happens.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
               if (gameStarted)
               {
                    game.setOverlay(6);
                    // Input goes to the message dialog while the dialog is open; its callback does the
                    // same as the branch below.
                    Gdx.input.setInputProcessor(game.getMessageDialog().getStage());
                    game.getMessageDialog().show(LocalizedStrings.leaveWarning, LocalizedStrings.yesLabel, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            game.setOverlay(0);
                            game.setState(4);
                            Gdx.input.setInputProcessor(game.getMainMenu().getStage());
                        }
                    }, screenHeight * 0.59f);
                }

                else
                {
                    game.setOverlay(0);
                    game.setState(4);
                    Gdx.input.setInputProcessor(game.getMainMenu().getStage());
                }
            }
        });

        Button.ButtonStyle muteStyle = new Button.ButtonStyle();
        muteStyle.up = game.getMuteGroup().getDrawable("0001");
        muteStyle.checked = game.getMuteGroup().getDrawable("0002");

        soundToggleButton = new Button(muteStyle);
        soundToggleButton.setSize((screenWidth * 0.10f) * 1.70f, (screenHeight * 0.052f) * 1.70f);
        soundToggleButton.setY(restartButton.getY());
        soundToggleButton.setX(restartButton.getX() + ((zeroOffset + (screenWidth * (marginX - 0.01f))) + restartButton.getWidth()) * 2f);

        soundToggleButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Flips the global sound flag and the music together, stores the flag under
                // ENABLE_SOUND and refreshes the main menu so both screens agree.
                if (GameData.soundEnabled)
                {
                    bassMusic.pause();
                    GameData.soundEnabled = false;
                }

                else
                {
                    bassMusic.play();
                    GameData.soundEnabled = true;
                }

                game.getPrefs().putBoolean("ENABLE_SOUND", GameData.soundEnabled);
                game.getPrefs().flush();
                game.getMainMenu().updateSoundState();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
            }
        });

        // Set initial mute button state.
        updateSoundToggle();

        this.stage.addActor(this.soundToggleButton);
        this.stage.addActor(this.menuButton);
        this.stage.addActor(this.restartButton);
    }

    /**
     * Fills the table that setupBoard uses to turn card values into names; keys run from 1 to 28,
     * the range generatePairs draws from.
     */
    public void initCardNames()
    {
        cardNames.put(1, "BOMB");
        cardNames.put(2, "CANDYCORN");
        cardNames.put(3, "CANDYCORNGREEN");
        cardNames.put(4, "CANDYCORN_PURPLE");
        cardNames.put(5, "COFFIN");
        cardNames.put(6, "CRYSTAL_BALL");
        cardNames.put(7, "CRYSTAL_BALL_BR");
        cardNames.put(8, "CRYSTAL_BALL_RED");
        cardNames.put(9, "EYEBALL");
        cardNames.put(10, "EYEBAL_PURPLE");
        cardNames.put(11, "FRANKENSTEIN");
        cardNames.put(12, "GHOST");
        cardNames.put(13, "MACE");
        cardNames.put(14, "MUMMY");
        cardNames.put(15, "PUMPKIN");
        cardNames.put(16, "SKULL");
        cardNames.put(17, "SKULL_LRG");
        cardNames.put(18, "SLIME");
        cardNames.put(19, "SLIME_RED");
        cardNames.put(20, "SLIME_YELLOW");
        cardNames.put(21, "TOMBSTONE");
        cardNames.put(22, "VAMPIRE");
        cardNames.put(23, "WEB");
        cardNames.put(24, "WEB_CORNER");
        cardNames.put(25, "WITCH_HAT");
        cardNames.put(26, "WITCH_HAT_GREEN");
        cardNames.put(27, "WITCH_HAT_RED");
        cardNames.put(28, "ZOMBIE");
    }

    /**
     * An explicit iterator lets cards be removed while the list is walked. checkGameEnd runs only
     * while the board is active, so an ended board is not ended again each frame.
     */
    public void removeMatchedCards()
    {
        cardIterator = cards.iterator();
        while (cardIterator.hasNext())
        {
            currentCard = cardIterator.next();
            if (currentCard.isRemoved()) cardIterator.remove();
        }

        if (boardActive) checkGameEnd();
    }

    /**
     * One frame: the reveal countdown, stage actions with the time step capped at 1/30 s, the
     * board drawn inside the stage's batch, then the buttons drawn over it. render expects the
     * batch begun, and the begin and end here provide that.
     */
    public void updateAndRender()
    {
        updateRevealTimer();
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));

        stage.getBatch().begin();
        {
            render(stage.getBatch());
        }
        stage.getBatch().end();

        stage.draw();
    }

    /**
     * Deals a fresh board for the current level and resets the counters for its mode: tries when
     * untimed, moves and clock when timed.
     */
    public void restartGame()
    {
        if (!level.isTimed())
        {
            GameData.tries = this.level.getTries();
        }

        else
        {
            GameData.moves = 0;
            resetTimer();
        }

        // A pair still resolving is dropped with its board. setupBoard locks input and starts the
        // reveal. The pick state is cleared after it so no earlier pick carries into the new board.
        Timer.instance().clear();
        setupBoard(this.level.getColumns(), this.level.getRows()); // start the new game
        boardActive = true;
        // Loaded after the new board because setLevel may have changed the level since the last
        // deal.
        loadBestForLevel();

        gameStarted = false;
        pickCount = 0;
        firstCard = null;
        secondCard = null;
    }

    /**
     * Clears the round achievement flags in preferences and in GameData, once they have been
     * submitted.
     */
    public void resetAchievementFlags()
    {
        game.getPrefs().putBoolean("achievementUnstoppable_flag", false);
        game.getPrefs().putBoolean("achievementGreat_flag", false);
        game.getPrefs().putBoolean("achievementDoingWell_flag", false);
        game.getPrefs().putBoolean("achievementTheFirst_flag", false);
        game.getPrefs().flush();

        GameData.achievementUnstoppable = false;
        GameData.achievementGreat = false;
        GameData.achievementDoingWell = false;
        GameData.achievementTheFirst = false;
    }

    /**
     * Starts a fresh untimed run: no points, full tries for the current level and round 1.
     */
    public void resetScore()
    {
        GameData.points = 0;
        GameData.tries = this.level.getTries();
        GameData.round = 1;
    }

    /**
     * Clears the board-size achievement flags in preferences and GameData after they have been
     * submitted.
     */
    public void resetCardAchievements()
    {
        game.getPrefs().putBoolean("achievement42Cards_flag", false);
        game.getPrefs().putBoolean("achievement24Cards_flag", false);
        game.getPrefs().putBoolean("achievement36Cards_flag", false);
        game.getPrefs().putBoolean("achievement16Cards_flag", false);
        game.getPrefs().flush();

        GameData.achievement42Cards = false;
        GameData.achievement24Cards = false;
        GameData.achievement36Cards = false;
        GameData.achievement16Cards = false;
    }

    /**
     * Stops and zeroes the clock; updateRevealTimer starts it again when the next reveal ends.
     */
    public void resetTimer()
    {
        seconds = 0;
        minutes = 0;
        timerRunning = false;
    }

    // Handle replay button press.
    public void onReplayPressed()
    {
        // Off desktop, each plain replay adds one to a counter. Once the counter reaches
        // GameData.adInterval, and ads are not removed, an interstitial is shown and the restart
        // runs in its callback, which sets input by the game state at that moment: state 3 gets
        // this screen's multiplexer and state 4 the main menu's stage.
        if  (Gdx.app.getType() != ApplicationType.Desktop)
        {
            if (GameData.replayCount >= GameData.adInterval && !GameData.adsRemoved)
            {
                game.getServices().showInterstitial(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        restartGame();

                        switch (game.getState())
                        {
                            case 3:
                                Gdx.input.setInputProcessor(inputMultiplexer);
                                break;

                            case 4:
                                Gdx.input.setInputProcessor(game.getMainMenu().getStage());

                                break;
                        }
                    }
                });
                // The counter restarts at 1, not 0, so this replay counts toward the next ad.
                GameData.replayCount = 1; // Reset the counter.
            }

            else
            {
                restartGame();
                Gdx.input.setInputProcessor(inputMultiplexer);
                GameData.replayCount += 1;
            }
        }

        else
        {
            restartGame();
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }

    /**
     * Stores a best time in the GameData field for a level id; ids other than 1 to 4 and 6 change
     * nothing.
     */
    public void setBestForLevel(int levelType, long seconds )
    {
        switch (levelType)
        {
            case 1:
                GameData.bestTime16 = seconds;
                break;

            case 2:
                GameData.bestTime24 = seconds;
                break;

            case 3:
                GameData.bestTime36 = seconds;
                break;

            case 4:
                GameData.bestTime42 = seconds;
                break;

            case 6:
                GameData.bestTimeRanked = seconds;
                break;
        }
    }

    /**
     * Only stores the level; the board, tries and best time change on the next restartGame.
     */
    public void setLevel(LevelConfig level)
    {
        this.level = level;
    }

    /**
     * Copies the stored best time for the current level's id into GameData.bestTime, which
     * drawTimedStats and checkGameEnd compare against. Other ids leave bestTime as it was.
     */
    public void loadBestForLevel()
    {
        switch (level.getId())
        {
            case 1:
                GameData.bestTime = GameData.bestTime16;
                break;

            case 2:
                GameData.bestTime = GameData.bestTime24;
                break;

            case 3:
                GameData.bestTime = GameData.bestTime36;
                break;

            case 4:
                GameData.bestTime = GameData.bestTime42;
                break;

            case 6:
                GameData.bestTime = GameData.bestTimeRanked;
                break;
        }
    }

    /**
     * Matches the music and the toggle's checked state, which shows the muted drawable, to
     * GameData.soundEnabled.
     */
    public void updateSoundToggle()
    {
        if (GameData.soundEnabled)
        {
            bassMusic.play();
            soundToggleButton.setChecked(false);
        }

        else
        {
            bassMusic.pause();
            soundToggleButton.setChecked(true);
        }
    }

    /**
     * Resolves the two picks. One move is counted whether or not they match, and the result is
     * applied by a task 0.35 s later, which also clears pickCount and the input lock.
     */
    public void checkMatch()
    {
        if (firstCard == null || secondCard == null)
        {
            return;
        }

        // Set the moves count.(moves)
        GameData.moves += 1;
        Gdx.app.log("", "Check for match");

        if (firstCard.getName().equals(secondCard.getName()))
        {
            Gdx.app.log("", "Match found");

            // The 0.35 s delay leaves the second card visible before the pair resolves. The task
            // reads the firstCard and secondCard fields when it runs, so they must stay unchanged
            // until then; the input lock keeps them so, and restartGame cancels the task.
            Timer.schedule(new Timer.Task()
            {
                @Override
                public void run()
                {
                    firstCard.setActive(false);
                    secondCard.setActive(false);
                    firstCard.setMatched(true);
                    secondCard.setMatched(true);

                    matchedCount += 2;
                    pickCount = 0;
                    if (GameData.soundEnabled) correctSound.play();
                    inputLocked = false;

                    Gdx.app.log("", "destroyed found, removing it, size: " + matchedCount);

                    // Untimed matches earn more points in later rounds, plus one, and give back a
                    // try up to 100; points stop growing only once the total is above 99999.
                    if (!level.isTimed())
                    {
                        if (GameData.points <= 99999)
                        {
                            GameData.points += Math.round((GameData.round / 2)) + 1;
                        }

                        if (GameData.tries <= 99)
                        {
                            GameData.tries += 1;
                        }
                    }
                }
            }, 0.35f);
        }

        else
        {
            Gdx.app.log("", "no match");

            Timer.schedule(new Timer.Task()
            {
                @Override
                public void run()
                {
                    firstCard.setSelected(false);
                    secondCard.setSelected(false);

                    pickCount = 0;
                    if (GameData.soundEnabled) wrongSound.play();

                    firstCard.setFaceDown(true);
                    secondCard.setFaceDown(true);

                    inputLocked = false;

                    // A miss costs a try only in untimed mode and never takes tries below zero;
                    // checkGameEnd ends the run when they reach zero.
                    if (!level.isTimed())
                    {
                        // Change in the loss tries/lives.
                        if (GameData.tries > 0)
                        {
                            GameData.tries -= 1;
                        }
                    }
                }
            }, 0.35f);
        }
    }

    // See how many cards did you mathced. / number of cards.
    public void checkGameEnd()
    {
        // On a cleared untimed board, leftover tries are added to the points, a higher best score
        // is saved, tries are refilled, the round goes up and the next board is dealt at once. On
        // a cleared timed board, the clock stops, a faster time is saved under the level's key and
        // the result panel opens.
        if (cards.size() == 0)
        {
            boardActive = false;
            Gdx.app.log("", "end of game");

            if (!level.isTimed())
            {
                game.getResultPanel().setNewRecord(false);

                // Grand total.
                if (GameData.points <= 99999) GameData.points += GameData.tries;

                // Deal with the points/score.
                if (GameData.points > GameData.bestScore)
                {
                    // The new best score is written to preferences before GameData.bestScore is
                    // updated, and sent to the leaderboard only on Android.
                    game.getPrefs().putLong("BEST_POINTS", GameData.points);
                    game.getPrefs().flush();

                    if (Gdx.app.getType() == ApplicationType.Android)
                    {
                        game.getServices().submitScore("YOUR_POINTS_LEADERBOARD_ID", GameData.points);
                    }

                    GameData.bestScore = GameData.points;
                }

                // Replenish the lives.
                GameData.tries = this.level.getTries();

                // Count the cleared boards.
                GameData.round += 1;

                // restartGame sets boardActive back to true, so the next board is checked on later
                // frames.
                restartGame();
                checkAchievements();
            }

            else
            {
                game.getResultPanel().setNewRecord(true);
                timerRunning = false;

                // A lower elapsed time, or the first one saved, becomes the new best; 95 seconds
                // against a best of 120 replaces it.
                if (getElapsedTime() < GameData.bestTime || GameData.bestTime == -1)
                {
                    GameData.bestTime = getElapsedTime();
                    setBestForLevel(this.level.getId(), GameData.bestTime);

                    game.getPrefs().putLong(getBestTimeKey(), GameData.bestTime);
                    game.getPrefs().flush();

                    if (Gdx.app.getType() == ApplicationType.Android)
                    {
                        if (this.level.getId() == 6)
                        {
                            // Leaderboard times are sent in milliseconds, so 95 seconds becomes
                            // 95000.
                            game.getServices().submitScore("YOUR_TIME_LEADERBOARD_ID", GameData.bestTime * 1000L);
                        }
                    }

                    game.getResultPanel().setNewRecord(true);
                }

                checkCardAchievements();
                game.setState(5);
                countPlaysForReview();
                // Input moves to the result panel's stage, which handles touches from now on.
                Gdx.input.setInputProcessor(game.getResultPanel().getStage());
            }
        }

        if (!level.isTimed())
        {
            // Checked on every active frame in untimed mode, not only when a board is cleared.
            if (GameData.tries <= 0)
            {
                game.getResultPanel().setNewRecord(false);

                GameData.round = 1;

                game.setState(5);
                Gdx.input.setInputProcessor(game.getResultPanel().getStage());

                boardActive = false;
                countPlaysForReview();
            }
        }
    }

    /**
     * On Android, marks the round milestones reached, at rounds 2, 10, 20 and 50, in preferences
     * and GameData. The flags stay saved until a signed-in submit, after which
     * resetAchievementFlags clears them.
     */
    public void checkAchievements()
    {
        if (Gdx.app.getType() == ApplicationType.Android)
        {
            if (GameData.round >= 2)
            {
                game.getPrefs().putBoolean("achievementTheFirst_flag", true);
                GameData.achievementTheFirst = true;
            }

            if (GameData.round >= 10)
            {
                game.getPrefs().putBoolean("achievementDoingWell_flag", true);
                GameData.achievementDoingWell = true;
            }

            if (GameData.round >= 20)
            {
                game.getPrefs().putBoolean("achievementGreat_flag", true);
                GameData.achievementGreat = true;
            }

            if (GameData.round >= 50)
            {
                game.getPrefs().putBoolean("achievementUnstoppable_flag", true);
                GameData.achievementUnstoppable = true;
            }

            game.getPrefs().flush();

            if (game.getServices().isSignedIn())
            {
                game.submitAchievements();
                resetAchievementFlags();
            }
        }
    }

    /**
     * On Android, marks the finished level's id (1 to 4) as an achievement flag in preferences and
     * GameData. As with rounds, the flags wait until a signed-in submit and are then cleared.
     */
    public void checkCardAchievements()
    {
        if (Gdx.app.getType() == ApplicationType.Android)
        {
            if (level.getId() == 1) // 16 cards
            {
                game.getPrefs().putBoolean("achievement16Cards_flag", true);
                GameData.achievement16Cards = true;
            }

            if (level.getId() == 2) // 24 cards
            {
                game.getPrefs().putBoolean("achievement24Cards_flag", true);
                GameData.achievement24Cards = true;
            }

            if (level.getId() == 3) // 36 cards
            {
                game.getPrefs().putBoolean("achievement36Cards_flag", true);
                GameData.achievement36Cards = true;
            }

            if (level.getId() == 4) // 42 cards
            {
                game.getPrefs().putBoolean("achievement42Cards_flag", true);
                GameData.achievement42Cards = true;
            }

            game.getPrefs().flush();

            if (game.getServices().isSignedIn())
            {
                game.submitAchievements();
                resetCardAchievements();
            }
        }
    }

    /**
     * Preferences key for the current level's best time; ids without a case, including 1, use
     * BEST_TIME_16.
     */
    public String getBestTimeKey()
    {
        switch (level.getId())
        {
            case 2:
                return "BEST_TIME_24";

            case 3:
                return "BEST_TIME_36";

            case 4:
                return "BEST_TIME_42";

            case 6:
                return "BEST_TIME_RANKED_TIME";

            default:
                return "BEST_TIME_16";
        }
    }

    public LevelConfig getLevel16()
    {
        return level16;
    }

    public LevelConfig getLevel24()
    {
        return level24;
    }

    public LevelConfig getLevel36()
    {
        return level36;
    }

    public LevelConfig getLevel42()
    {
        return level42;
    }

    public LevelConfig getBonusLevel()
    {
        return bonusLevel;
    }

    public LevelConfig getRankedLevel()
    {
        return rankedLevel;
    }

    public InputMultiplexer getInputMultiplexer()
    {
        return inputMultiplexer;
    }

    public Music getBassMusic()
    {
        return bassMusic;
    }

    /**
     * Elapsed clock in whole seconds; 2 minutes 5 seconds gives 125.
     */
    public long getElapsedTime()
    {
        return minutes * 60 + seconds;
    }
}
