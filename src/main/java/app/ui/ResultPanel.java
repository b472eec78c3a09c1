/*
 * Draws the end-of-round panel each frame over a dimmed backdrop, reading results from GameData
 * and the board scene. drawContent first derives a vertical base offset from the platform's
 * safe-area inset and places both buttons from it. It then draws the paper, the title and either
 * time rows or score rows, as chosen by the flag the caller sets through setNewRecord. Play again
 * runs goToNextScreen, which resets points, counts replays and, off desktop, may show an
 * interstitial before the board restarts in state 3. The shared font is rescaled for each text
 * row.
 */
package app.ui;

import app.halloween.HalloweenScreen;

import app.data.GameData;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import game.sprites.SpriteMap;
import game.sprites.LocalizedStrings;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Result panel shown after a round. It shows best and current time when a new record is flagged,
 * and best and current score otherwise, with a play-again button and a corner menu button.
 */
public class ResultPanel {
    /**
     * Both buttons are created in createButtons and repositioned on every drawContent call.
     */
    private TextButton menuButton;
    private TextButton playAgainButton;
    /**
     * Fraction of screen height that the text rows are offset by; drawContent recomputes it as
     * baseY + 0.115 each frame.
     */
    private float rowOffset = 0.115f;
    /**
     * True selects the time rows and false the score rows; only setNewRecord changes it.
     */
    private boolean newRecord = false;
    private final HalloweenScreen game;
    /**
     * A fraction of screen height, recomputed from the platform inset at the start of every
     * drawContent.
     */
    private float baseY = 0;
    private float margin = 0;
    private final Stage stage;
    /**
     * Read once in the constructor, so everything below scales from the screen size at
     * construction time.
     */
    private final float screenWidth;
    private final float screenHeight;
    private final GlyphLayout layout;
    private final Texture paperTexture;
    private final Texture innerPaperTexture;
    private final Texture titleTexture;
    private final Texture backgroundTexture;
    private final Texture topFrameTexture;

    public ResultPanel(HalloweenScreen game) {
        this.game = game;
        this.stage = new Stage(new ScreenViewport());
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
        this.layout = new GlyphLayout();
        this.paperTexture = SpriteMap.assets.loadTexture("data/interface/paper.png");
        paperTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.innerPaperTexture = SpriteMap.assets.loadTexture("data/interface/paper.png");
        innerPaperTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.titleTexture = SpriteMap.assets.loadTexture("data/interface/title.png");
        titleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.backgroundTexture = SpriteMap.assets.loadTexture("data/interface/bl.png");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.topFrameTexture = SpriteMap.assets.loadTexture("data/interface/topf.png");
        topFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Must run after the stage and screen size are set, because createButtons sizes the
        // buttons from screenWidth and screenHeight and adds them to the stage.
        createButtons();
    }

    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
        if (paperTexture != null) {
            paperTexture.dispose();
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
        if (innerPaperTexture != null) {
            innerPaperTexture.dispose();
        }
        if (titleTexture != null) {
            titleTexture.dispose();
        }
        if (topFrameTexture != null) {
            topFrameTexture.dispose();
        }
    }

    public void drawContent(Batch batch) {
        margin = -0.04f;
        // смещение панели с учётом системных отступов платформы
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // On Android the top inset in pixels becomes a fraction of the height, is halved and
            // negated, lowering the panel. For example, 96 px on 1920 gives −0.025, and with the
            // margin baseY is −0.065.
            baseY = -game.getServices().getTopInset() / screenHeight / 2f + margin;
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // On iOS the bottom inset raises the panel. For example, 64 px on 1920 gives 0.025 × 1
            // (0.0333 × 0.75), so baseY is −0.015.
            baseY = game.getServices().getBottomInset() / screenHeight * 0.75f + margin;
        } else {
            // On desktop and other platforms a fixed 25 px is used. For example, 25/1920 ≈ 0.013,
            // so baseY ≈ −0.027.
            baseY = 25f / screenHeight + margin;
        }
        // With baseY −0.065, rowOffset becomes 0.05, and all text rows below are placed relative
        // to it.
        rowOffset = baseY + 0.115f;
        playAgainButton.setX(screenWidth * 0.5f - playAgainButton.getWidth() / 2f);
        // The play-again button sits on the paper's bottom edge, and the menu button sits at the
        // title's bottom edge near the right side.
        playAgainButton.setY((baseY + 0.2f) * screenHeight);
        // Centers the menu button on 88% of the width, near the right edge.
        menuButton.setX(screenWidth * 0.88f - menuButton.getWidth() / 2f);
        menuButton.setY((baseY + 0.7f) * screenHeight);
        // The backdrop is drawn at 0.75 alpha, and the tint is reset to opaque before the paper so
        // the panel is not faded.
        batch.setColor(1, 1, 1, 0.75f);
        batch.draw(backgroundTexture, 0, 0, screenWidth, screenHeight);
        batch.setColor(1, 1, 1, 1);
        // The paper spans baseY+0.2 to baseY+0.8 of the height, and the title spans baseY+0.7 to
        // baseY+0.88, overlapping the paper's top band.
        batch.draw(paperTexture, screenWidth * 0.05f, (baseY + 0.2f) * screenHeight, screenWidth * 0.9f, screenHeight * 0.6f);
        batch.draw(titleTexture, screenWidth * 0.1f, (baseY + 0.7f) * screenHeight, screenWidth * 0.8f, screenHeight * 0.18f);
        game.getFont().setColor(Color.WHITE);
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.5f,
                GameData.uiScaleY * screenHeight * 1.5f);
        // Time rows from top to bottom are the best-time label at +0.544, a frame from +0.4 to
        // +0.51 holding the best time at +0.47, the current label at +0.39, and a frame from +0.25
        // to +0.36 holding elapsed time and moves at +0.315. Each y is the top of its text.
        if (newRecord) {
            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.0f,
                    GameData.uiScaleY * screenHeight * 0.95f );
            layout.setText(game.getFont(), LocalizedStrings.bestTimeText);
            game.getFont().draw(batch, LocalizedStrings.bestTimeText,
                    screenWidth * 0.5f - layout.width / 2f,
                    (rowOffset + 0.544f) * screenHeight);
            batch.draw(topFrameTexture, screenWidth * 0.25f, (rowOffset + 0.4f) * screenHeight,
                    screenWidth * 0.5f, screenHeight * 0.11f);
            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.1f,
                    GameData.uiScaleY * screenHeight * 1.1f);
            game.getFont().setColor(Color.WHITE);
            // Every row is measured with the same string and scale it is drawn with, then placed
            // at half the screen width minus half the measured width to center it.
            layout.setText(game.getFont(), MemoryGameScreen.formatTime(GameData.bestTime) + "");
            game.getFont().draw(batch, MemoryGameScreen.formatTime(GameData.bestTime) + "",
                    screenWidth * 0.5f - layout.width / 2f,
                    (rowOffset + 0.47f) * screenHeight);
            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.0f,
                    GameData.uiScaleY * screenHeight * 0.95f);
            layout.setText(game.getFont(), LocalizedStrings.matchTimeText);
            game.getFont().draw(batch, LocalizedStrings.matchTimeText,
                    screenWidth * 0.5f - layout.width / 2f,
                    (rowOffset + 0.39f) * screenHeight);
            batch.draw(topFrameTexture, screenWidth * 0.25f, (rowOffset + 0.25f) * screenHeight, screenWidth * 0.5f, screenHeight * 0.11f);
            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 0.9f,
                    GameData.uiScaleY * screenHeight * 0.9f);
            game.getFont().setColor(Color.WHITE);
            // The same concatenation is built for both measuring and drawing, so the centering
            // width matches the drawn text.
            layout.setText(game.getFont(), game.getBoardScene().getElapsedText() + LocalizedStrings.withText + GameData.moves + LocalizedStrings.triesSuffix);
            game.getFont().draw(batch, game.getBoardScene().getElapsedText() + LocalizedStrings.withText + GameData.moves + LocalizedStrings.triesSuffix,
                    screenWidth * 0.5f - layout.width / 2f,
                    (rowOffset + 0.315f) * screenHeight);
        } else {
            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.0f,
                    GameData.uiScaleY * screenHeight * 0.95f);
            // In the score branch the best-score label sits higher (+0.58) than the time branch's
            // +0.544.
            layout.setText(game.getFont(), LocalizedStrings.bestScoreText);
            game.getFont().draw(batch, LocalizedStrings.bestScoreText,
                    screenWidth * 0.5f - layout.width / 2f,
                    (rowOffset + 0.58f) * screenHeight);
            batch.draw(topFrameTexture, screenWidth * 0.25f, (rowOffset + 0.4f) * screenHeight, screenWidth * 0.5f, screenHeight * 0.11f);
            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.1f,
                    GameData.uiScaleY * screenHeight * 1.1f);
            game.getFont().setColor(Color.WHITE);
            layout.setText(game.getFont(), GameData.bestScore + "");
            game.getFont().draw(batch, GameData.bestScore + "",
                    screenWidth * 0.5f - layout.width / 2f,
                    (rowOffset + 0.47f) * screenHeight);
            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.0f,
                    GameData.uiScaleY * screenHeight * 0.95f);
            layout.setText(game.getFont(), LocalizedStrings.matchScoreText);
            game.getFont().draw(batch, LocalizedStrings.matchScoreText,
                    screenWidth * 0.5f - layout.width / 2f,
                    (rowOffset + 0.39f)  * screenHeight);
            batch.draw(topFrameTexture, screenWidth * 0.25f, (rowOffset + 0.25f) * screenHeight, screenWidth * 0.5f, screenHeight * 0.11f);
            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.1f,
                    GameData.uiScaleY * screenHeight * 1.1f);
            game.getFont().setColor(Color.WHITE);
            layout.setText(game.getFont(), GameData.points + "");
            game.getFont().draw(batch, GameData.points + "",
                    screenWidth * 0.5f - layout.width / 2f,
                    (rowOffset + 0.315f) * screenHeight);
            // A zero score is handled first because, with bestScore also 0, the >= test below
            // would hold and show the new-record message.
            if (GameData.points == 0) {
                game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 0.95f,
                        GameData.uiScaleY * screenHeight * 0.95f);
                layout.setText(game.getFont(), LocalizedStrings.retryMessage);
                game.getFont().draw(batch, LocalizedStrings.retryMessage,
                        screenWidth * 0.5f - layout.width / 2f,
                        (rowOffset + 0.235f) * screenHeight);
            } else {
                // A nonzero match score at or above the best score shows newRecordMessage; a
                // lower one shows retryMessage.
                if (GameData.points >= GameData.bestScore) {
                    game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 0.95f,
                            GameData.uiScaleY * screenHeight * 0.95f);
                    layout.setText(game.getFont(), LocalizedStrings.newRecordMessage);
                    game.getFont().draw(batch, LocalizedStrings.newRecordMessage,
                            screenWidth * 0.5f - layout.width / 2f,
                            (rowOffset + 0.235f) * screenHeight);
                } else {
                    game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 0.95f,
                            GameData.uiScaleY * screenHeight * 0.95f);
                    layout.setText(game.getFont(), LocalizedStrings.retryMessage);
                    game.getFont().draw(batch, LocalizedStrings.retryMessage,
                            screenWidth * 0.5f - layout.width / 2f,
                            (rowOffset + 0.235f) * screenHeight);
                }
            }

        }
        // Leaves the font at 1.1× base rather than the 1.0× the dialogs restore.
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.1f,
                GameData.uiScaleY * screenHeight * 1.1f);
    }

    /**
     * The play-again button goes through goToNextScreen. The menu button, which has an empty
     * label, switches straight to the main menu, state 4.
     */
    public void createButtons() {
        final TextButton.TextButtonStyle playAgainButtonStyle = new TextButton.TextButtonStyle();
        playAgainButtonStyle.up = game.getButtonGroup().getDrawable("0001");
        playAgainButtonStyle.down = game.getButtonGroup().getDrawable("0002");
        playAgainButtonStyle.font = game.getFont();
        playAgainButton = new TextButton(LocalizedStrings.playAgainLabel, playAgainButtonStyle);
        playAgainButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                goToNextScreen();            }
        });
        // The play-again button is 50% of the width by 9.1% of the height.
        playAgainButton.setSize(screenWidth * 0.25f * 2.0f, screenHeight * 0.07f * 1.3f);
        this.stage.addActor(playAgainButton);
        final TextButton.TextButtonStyle menuButtonStyle = new TextButton.TextButtonStyle();
        menuButtonStyle.up = game.getExitGroup().getDrawable("0001");
        // Up and down use the same drawable, so pressing shows no visual change.
        menuButtonStyle.down = game.getExitGroup().getDrawable("0001");
        menuButtonStyle.font = game.getFont();
        menuButton = new TextButton("", menuButtonStyle);
        menuButton.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Switches input and state directly; the replay counter and the ads are not
                // touched on this path.
                Gdx.input.setInputProcessor(game.getMainMenu().getStage());
                game.setState(4);

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        // The menu button is 17.5% of the width by 9.8% of the height.
        menuButton.setSize(screenWidth * 0.25f * 0.7f, screenHeight * 0.07f * 2.0f * 0.7f);
        this.stage.addActor(menuButton);
    }

    public void render() {
        // The delta is capped at 1/30 s, limiting how far button actions advance after a stall.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1/30f));
        stage.getBatch().begin();
        drawContent(stage.getBatch());
        stage.getBatch().end();
        stage.draw();
    }

    /**
     * Off desktop, rounds are counted and an interstitial is shown once replayCount reaches
     * adInterval, unless ads are removed. While the ad shows, the music is stopped and the restart waits
     * for the ad callback.
     */
    public void goToNextScreen() {
        // Points are reset before branching, so every path starts the next round at 0.
        GameData.points = 0;
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            // межстраничная реклама после заданного числа игр
            if (GameData.replayCount >= GameData.adInterval && !GameData.adsRemoved) {
                if (GameData.soundEnabled && game.getBoardScene().getBassMusic() != null) {
                    game.getBoardScene().getBassMusic().stop();
                }
                // The restart, the input handoff and state 3 happen inside this callback, so the
                // board does not restart until the ad service calls back.
                game.getServices().showInterstitial(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same guard as the stop above, so music resumes only when sound
                        // is on and the track exists.
                        if (GameData.soundEnabled && game.getBoardScene().getBassMusic() != null) {
                            game.getBoardScene().getBassMusic().play();
                        }
                        game.getBoardScene().restartGame();
                        Gdx.input.setInputProcessor(game.getBoardScene().getInputMultiplexer());
                        game.setState(3);
                    }
                });
                // The counter is reset as soon as showInterstitial returns, whenever its callback
                // later runs.
                GameData.replayCount = 1;
            } else {
                // Below the threshold, or with ads removed, the board restarts at once and the
                // counter grows by one.
                game.getBoardScene().restartGame();
                Gdx.input.setInputProcessor(game.getBoardScene().getInputMultiplexer());
                game.setState(3);
                GameData.replayCount++;
            }
        } else {
            // Desktop restarts directly and never counts replays.
            game.getBoardScene().restartGame();
            Gdx.input.setInputProcessor(game.getBoardScene().getInputMultiplexer());
            game.setState(3);
        }
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Takes effect on the next drawContent, which picks the branch from this flag.
     */
    public void setNewRecord(boolean isNewResult) {
        this.newRecord = isNewResult;
    }
}
