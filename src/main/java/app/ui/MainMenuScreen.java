/*
 * Builds and draws a main menu on a scene2d Stage. The constructor loads three textures and calls
 * createButtons, which creates the text buttons, link labels and icon buttons and adds some of
 * them to the stage only on Android. Each update() advances the stage and begins its batch. It
 * then calls render(), which recomputes every widget position from screen-height fractions, and
 * batchDraw, which paints the background, bats, lights, title and paper panel. Last it draws the
 * stage actors on top. The extrasVisible flag picks which button group batchDraw shows: the reward
 * callback sets it and the back button clears it. Every mode button leads to startGame, which may
 * show an interstitial before it hands input to the board scene.
 */
package app.ui;

import app.halloween.HalloweenScreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import app.data.LevelConfig;
import app.data.GameData;

import game.sprites.LocalizedStrings;
import game.sprites.SpriteMap;

public class MainMenuScreen {


    private final float topMargin = 0.45f;
    /**
     * Base fraction of screen height for contentTop. render() adds a platform-dependent inset term
     * to it on every frame.
     */
    private final float bottomOffset = -0.12f;
    private final float sidePadding = 0.05f;
    /**
     * Vertical gap between stacked buttons, as a fraction of screen height. render() overwrites it
     * every frame with 0.005 on Android or 0.0025 elsewhere.
     */
    private float gapRatio = 0.01f;
    /**
     * Button height as a fraction of screen height. createButtons sets it to 0.066 before any
     * button is sized, so 0.077 holds only until then. render() also uses it as the stacking step.
     */
    private float buttonHeightRatio = 0.077f;


    private TextButton rewardButton;

    private Button soundButton;

    private Button rateButton;


    private TextButton surviveModeButton;

    private TextButton bestTimeModeButton;

    private TextButton quitButton;

    private TextButton backButton;

    private TextButton modeFourButton;

    private TextButton modeThreeButton;

    private TextButton modeTwoButton;

    private TextButton modeOneButton;

    private Label removeAdsLink;

    private Label privacyLink;

    private Button achievementsButton;

    private Button leaderboardButton;

    private Button secondLeaderboardButton;


    /**
     * logoHeight, paddingBelow and extraOffset are screen-height fractions, and all three are
     * reassigned at the start of each render() for the current platform.
     */
    private float logoHeight = 0.12f;
    private float paddingBelow = 0.0f;

    /**
     * Title rectangle in pixels. render() computes it, and batchDraw and the icon-row placement
     * read it.
     */
    private float titleY, titleX, titleWidth, titleHeight, titleGap;
    /**
     * Lowest layout anchor as a fraction of screen height. render() recomputes it each frame
     * before anything reads it.
     */
    private float contentTop = 0.0f;

    private final HalloweenScreen game;
    private float extraOffset = 0.0f;

    /**
     * Window size in pixels, read once in the constructor. Every widget size, position and font
     * scale is derived from these two values.
     */
    private final float screenWidth, screenHeight;

    /**
     * When true, the survive, best-time, back and leaderboard widgets show. When false, the
     * card-mode, quit and reward buttons show. batchDraw applies the choice every frame.
     */
    private boolean extrasVisible = false;

    private final Stage stage;

    private final SpriteBatch batch;
    /**
     * Set through setRemoveAdsPending and consumed once by the next update().
     */
    private boolean removeAdsPending = false;

    /**
     * The three textures are loaded in the constructor and released in dispose().
     */
    private final Texture backgroundTexture;

    private final Texture paperTexture;

    private final Texture titleTexture;


    /**
     * The screen size must be stored before createButtons runs, because every widget size there is
     * a fraction of screenWidth or screenHeight.
     */
    public MainMenuScreen(HalloweenScreen game) {
        stage = new Stage(new ScreenViewport());
        this.game = game;

        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();

        batch = new SpriteBatch();

        backgroundTexture = SpriteMap.assets.loadTexture("data/interface/wleves.png");

        // Linear filtering keeps the textures smooth when they are stretched to full-screen or
        // panel sizes.
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        paperTexture = SpriteMap.assets.loadTexture("data/interface/paper.png");
        paperTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        titleTexture = SpriteMap.assets.loadTexture("data/interface/title.png");
        titleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        createButtons();
    }

    /**
     * Releases the three textures and the stage. Call it once, after the last update().
     */
    public void dispose() {
        if (backgroundTexture != null)
            backgroundTexture.dispose();

        if (paperTexture != null)
            paperTexture.dispose();

        if (titleTexture != null)
            titleTexture.dispose();

        if (stage != null)
            stage.dispose();
    }

    /**
     * Lays out all widgets for the current frame, then draws. On Android with a 100 px top inset
     * and 2000 px height, contentTop = -0.12 - 100/2000/2 = -0.145. On iOS with a 68 px bottom
     * inset it is -0.12 + 68/2000*0.55 ≈ -0.101. On desktop at 800 px it is -0.12 + 25/800 ≈
     * -0.089.
     */
    public void render(Batch spriteBatch) {

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            contentTop = bottomOffset + (-game.getServices().getTopInset() / screenHeight / 2);
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            contentTop = bottomOffset + game.getServices().getBottomInset() / screenHeight * 0.55f;
        } else {
            contentTop = bottomOffset + 25 / screenHeight;
        }

        // On Android the footer links sit at 1.1% of the height. When ads are removed, or the
        // remove-ads link is already hidden, the privacy link is centred and the remove-ads link
        // stays hidden. Otherwise the privacy link is right-aligned at 95% of the width and the
        // remove-ads link starts at 5%.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            logoHeight = 0.155f;
            extraOffset = 0.00f;
            paddingBelow = 0.04f;
            gapRatio = 0.005f;
            privacyLink.setY(screenHeight * 0.011f);
            if (GameData.adsRemoved || !removeAdsLink.isVisible()) {
                privacyLink.setX(screenWidth / 2 - privacyLink.getWidth() / 2);
                removeAdsLink.setVisible(false);
            } else {
                privacyLink.setX(screenWidth * 0.95f - privacyLink.getWidth());
            }
            removeAdsLink.setY(privacyLink.getY());
            removeAdsLink.setX(screenWidth * 0.05f);
        } else {
            logoHeight = 0.155f;
            extraOffset = 0.016f;
            paddingBelow = 0.03f;
            gapRatio = 0.0025f;
            privacyLink.setX(screenWidth / 2 - privacyLink.getWidth() / 2);
        }

        // The mode column stacks up from a base of contentTop + logoHeight + 0.13 + extraOffset +
        // paddingBelow, one step of gapRatio + buttonHeightRatio per row. On Android the base is
        // -0.145 + 0.155 + 0.13 + 0 + 0.04 = 0.18 and the step is 0.071. That puts quit at 0.18,
        // modeOne at 0.251, modeTwo at 0.322, modeThree at 0.393 and modeFour at 0.464 of the
        // height. Every button is 45% of the width, so subtracting half of modeOne's width centres
        // each one.
        quitButton.setX(screenWidth * 0.5f - modeOneButton.getWidth() / 2);
        quitButton.setY((contentTop + logoHeight + 0.13f + extraOffset + paddingBelow) * screenHeight);

        modeOneButton.setX(screenWidth * 0.5f - modeOneButton.getWidth() / 2);
        modeOneButton.setY((gapRatio + buttonHeightRatio + contentTop + logoHeight + 0.13f + extraOffset + paddingBelow) * screenHeight);

        modeTwoButton.setX(screenWidth * 0.5f - modeOneButton.getWidth() / 2);
        modeTwoButton.setY(((gapRatio + buttonHeightRatio) * 2 + contentTop + logoHeight + 0.13f + extraOffset + paddingBelow) * screenHeight);

        modeThreeButton.setX(screenWidth * 0.5f - modeOneButton.getWidth() / 2);
        modeThreeButton.setY(((gapRatio + buttonHeightRatio) * 3 + contentTop + logoHeight + 0.13f + extraOffset + paddingBelow) * screenHeight);

        modeFourButton.setX(screenWidth * 0.5f - modeFourButton.getWidth() / 2);
        modeFourButton.setY(((gapRatio + buttonHeightRatio) * 4 + contentTop + logoHeight + 0.13f + extraOffset + paddingBelow) * screenHeight);

        // The reward button takes modeFour's slot. createButtons adds reward to the stage only on
        // Android and modeFour only elsewhere, so only one of them is on screen.
        rewardButton.setX(screenWidth * 0.5f - modeOneButton.getWidth() / 2);
        rewardButton.setY(((gapRatio + buttonHeightRatio) * 4 + contentTop + logoHeight + 0.13f + extraOffset + paddingBelow) * screenHeight);


        backButton.setX(screenWidth * 0.5f - modeOneButton.getWidth() / 2);
        // The back button uses 1.6 steps and a 0.1 base term, and leaves out extraOffset, so it
        // sits below the survive and best-time rows.
        backButton.setY(((gapRatio + buttonHeightRatio) * 1.6f + contentTop + logoHeight + 0.1f + paddingBelow) * screenHeight);

        // This centres the pair made of the leaderboard icon and the survive-mode button, with a
        // gap of 1% of the width between them. The survive-mode and best-time buttons are then
        // placed to the right of the icon.
        leaderboardButton.setX(screenWidth * 0.5f - (screenWidth * 0.01f + leaderboardButton.getWidth() + surviveModeButton.getWidth()) / 2);

        surviveModeButton.setX(0.01f * screenWidth + leaderboardButton.getX() + leaderboardButton.getWidth());
        // The survive and best-time rows sit at 2.5 and 3.5 steps and leave out extraOffset. Both
        // share the X to the right of the leaderboard icon.
        surviveModeButton.setY(((gapRatio + buttonHeightRatio) * 2.5f + contentTop + logoHeight + 0.13f + paddingBelow) * screenHeight);

        bestTimeModeButton.setX(0.01f * screenWidth + leaderboardButton.getX() + leaderboardButton.getWidth());
        bestTimeModeButton.setY(((gapRatio + buttonHeightRatio) * 3.5f + contentTop + logoHeight + 0.13f + paddingBelow) * screenHeight);

        // Icons are 0.052*1.7 = 0.0884 of the height, and buttons are 0.066. Shifting the second
        // icon down by the 0.0224 difference lines its top up with the survive button's top. The
        // first icon keeps the best-time row's bottom edge.
        leaderboardButton.setY(bestTimeModeButton.getY());
        secondLeaderboardButton.setY(surviveModeButton.getY() - Math.abs(surviveModeButton.getHeight() - secondLeaderboardButton.getHeight()));
        secondLeaderboardButton.setX(leaderboardButton.getX());


        // titleY is the bottom edge of the title. With Android's contentTop of -0.145 it is 0.705
        // of the height, and the 0.2-tall title reaches up to 0.905.
        titleY = (contentTop + 0.05f + 0.8f) * screenHeight;
        titleX = 0;
        titleWidth = screenWidth;
        titleHeight = 0.2f * screenHeight;


        // Both platform branches below overwrite this value.
        titleGap = titleWidth * 0.01f;

        // With three equal icon widths w, rate starts at centre - 1.5w - gap, achievements at
        // centre - 0.5w and sound at centre + 0.5w + gap. The middle icon is therefore centred.
        // The row sits 1.1 icon heights below the title's bottom edge.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            titleGap = screenWidth * 0.01f;
            rateButton.setY(titleY - rateButton.getHeight() * 1.1f);
            rateButton.setX(titleX + titleWidth * 0.5f - rateButton.getWidth() * 1.5f - titleGap);
            achievementsButton.setY(rateButton.getY());
            achievementsButton.setX(rateButton.getX() + rateButton.getWidth() + titleGap);
            soundButton.setY(rateButton.getY());
            soundButton.setX(achievementsButton.getX() + achievementsButton.getWidth() + titleGap);
        } else {
            // Without an achievements icon, rate and sound are placed on either side of the
            // centre, each half a gap away from it.
            titleGap = screenWidth * 0.005f;
            rateButton.setY(titleY - rateButton.getHeight() * 1.1f);
            rateButton.setX(titleX + titleWidth * 0.5f - rateButton.getWidth() - titleGap);
            soundButton.setY(rateButton.getY());
            soundButton.setX(titleX + titleWidth * 0.5f + titleGap);
        }


        // Drawing comes after layout, so this frame's draws and the stage's actors use the
        // positions just computed.
        batchDraw(spriteBatch);
    }


    /**
     * Paints the backdrop layers into a batch the caller has already begun. It also sets which
     * widgets are visible for the current extrasVisible state.
     */
    private void batchDraw(Batch spriteBatch) {
        spriteBatch.draw(backgroundTexture, 0, 0, screenWidth, screenHeight);
        // The light overlay's alpha is 1 - wobble. The colour is reset to opaque white afterwards
        // so that later draws in this batch are not faded.
        spriteBatch.setColor(1, 1, 1, (1.0f - game.getWobble()));
        spriteBatch.draw(game.getLightTexture(), 0, 0, screenWidth, screenHeight);
        spriteBatch.setColor(1, 1, 1, 1);

        game.getBat1().draw(spriteBatch);
        game.getBat2().draw(spriteBatch);
        game.getBat3().draw(spriteBatch);
        game.getBat4().draw(spriteBatch);
        game.getBat5().draw(spriteBatch);
        game.getBat6().draw(spriteBatch);
        game.getBat7().draw(spriteBatch);
        game.getBat8().draw(spriteBatch);

        // The batch must already be begun when this method is entered. It is ended here so the
        // ray handler can draw on its own, then begun again so the caller's end() stays
        // balanced. Lights therefore sit above the bats and below the title.
        spriteBatch.end();

        game.updateAnimation();

        game.getRayHandler().updateAndRender();

        spriteBatch.begin();

        //draw the title logo
        spriteBatch.draw(titleTexture, titleX, titleY, titleWidth, titleHeight);

        game.getFont().setColor(Color.WHITE);

        // The font scale follows the screen size times the GameData UI factors. Each branch below
        // then replaces it for the group being shown.
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.75f, GameData.uiScaleY * screenHeight * 1.9f);

        // Extras group: a paper panel 90% wide and 40% tall, centred, with its bottom at
        // contentTop + logoHeight + 0.18 of the height. Visibility is reapplied on every frame, so
        // this method, not the listeners, decides which buttons show.
        if (extrasVisible) {

            float panelWidth = screenWidth * 0.9f * 1.0f;
            float panelHeight = 0.4f * screenHeight * 1.0f;

            float panelX = screenWidth * 0.5f - panelWidth / 2;
            float panelY = (contentTop + logoHeight + 0.18f) * screenHeight;

            spriteBatch.draw(paperTexture, panelX, panelY, panelWidth, panelHeight);

            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.05f, GameData.uiScaleY * screenHeight * 1.05f);

            leaderboardButton.setVisible(true);
            secondLeaderboardButton.setVisible(true);

            quitButton.setVisible(false);
            modeOneButton.setVisible(false);
            modeTwoButton.setVisible(false);
            modeThreeButton.setVisible(false);
            modeFourButton.setVisible(false);
            rewardButton.setVisible(false);

            bestTimeModeButton.setVisible(true);
            surviveModeButton.setVisible(true);
            backButton.setVisible(true);

        } else {

            // Main group: a panel 0.92*0.9 = 0.828 of the width and 0.56*1.02*0.9 ≈ 0.514 of the
            // height. Its bottom sits at contentTop + logoHeight + 0.085, which is 0.095 of the
            // height with Android's values.
            float panelWidth = screenWidth * 0.92f * 0.9f;
            float panelHeight = 0.56f * screenHeight * 1.02f * 0.9f;

            float panelX = screenWidth * 0.5f - panelWidth / 2;
            float panelY = (contentTop + logoHeight + 0.085f) * screenHeight;

            // Away from Android, the privacy link hangs 2.5% of the height below the panel's
            // bottom edge. On Android render() has already placed it at the footer.
            if (Gdx.app.getType() != Application.ApplicationType.Android) {
                privacyLink.setY(panelY - screenHeight * 0.025f);
            }

            leaderboardButton.setVisible(false);
            secondLeaderboardButton.setVisible(false);

            spriteBatch.draw(paperTexture, panelX, panelY, panelWidth, panelHeight);

            game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.0f, GameData.uiScaleY * screenHeight * 1.0f);

            quitButton.setVisible(true);
            modeOneButton.setVisible(true);
            modeTwoButton.setVisible(true);
            modeThreeButton.setVisible(true);
            modeFourButton.setVisible(true);
            rewardButton.setVisible(true);

            bestTimeModeButton.setVisible(false);
            surviveModeButton.setVisible(false);
            backButton.setVisible(false);

        }

    }

    /**
     * Builds every menu widget, sizes it from the screen and attaches its listener. It relies on
     * screenWidth, screenHeight and game being set, and it ends by calling createFooterButtons.
     */
    public void createButtons() {

        // The font scale is set before the shared button style takes this font.
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.1f, GameData.uiScaleY * screenHeight * 1.1f);

        // Set before the first setSize, because every button height below is buttonHeightRatio
        // times the screen height.
        buttonHeightRatio = 0.066f;

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = game.getButtonGroup().getDrawable("0001");
        buttonStyle.down = game.getButtonGroup().getDrawable("0002");

        buttonStyle.font = game.getFont();


        modeOneButton = new TextButton(LocalizedStrings.cards16Label, buttonStyle);
        // Returning true from touchDown is what makes scene2d deliver the matching touchUp.
        // touchUp is reported on release wherever the pointer is, not only inside the button.
        modeOneButton.addListener(new InputListener() {


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                startGame(game.getBoardScene().getLevel16());
            }
        });

        modeOneButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);
        stage.addActor(modeOneButton);


        modeTwoButton = new TextButton(LocalizedStrings.cards24Label, buttonStyle);
        modeTwoButton.addListener(new InputListener() {


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                startGame(game.getBoardScene().getLevel24());
            }
        });

        modeTwoButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);
        stage.addActor(modeTwoButton);


        modeThreeButton = new TextButton(LocalizedStrings.cards36Label, buttonStyle);
        modeThreeButton.addListener(new InputListener() {


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                startGame(game.getBoardScene().getLevel36());
            }
        });

        modeThreeButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);
        stage.addActor(modeThreeButton);


        modeFourButton = new TextButton(LocalizedStrings.cards42Label, buttonStyle);
        modeFourButton.addListener(new InputListener() {


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                startGame(game.getBoardScene().getLevel42());
            }
        });

        // Sized here, but added to the stage only away from Android, further down.
        modeFourButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);


        rewardButton = new TextButton(LocalizedStrings.rankedLabel, buttonStyle);

        // The action runs only on Android. The ad callback sets extrasVisible, and the next
        // render() switches the menu to the extras group.
        rewardButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // the extra modes are unlocked by watching a rewarded ad
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    game.getServices().showRewardedAd(new Runnable() {
                        @Override
                        public void run() {
                            extrasVisible = true;
                        }
                    });
                }

            }

        });

        rewardButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);


        quitButton = new TextButton(LocalizedStrings.exitLabel, buttonStyle);
        // When a services object exists its quitGame is used. Otherwise the libGDX application is
        // asked to exit.
        quitButton.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (game.getServices() != null)
                    game.getServices().quitGame();
                else
                    Gdx.app.exit();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        quitButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);
        stage.addActor(quitButton);


        backButton = new TextButton(LocalizedStrings.restartLabel, buttonStyle);

        // Clearing the flag returns the menu to the card-mode group on the next frame.
        backButton.addListener(new InputListener() {


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                extrasVisible = false;
            }
        });

        backButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);
        stage.addActor(backButton);

        // Hidden at first, matching extrasVisible = false, before the first render() manages it.
        backButton.setVisible(false);

        surviveModeButton = new TextButton(LocalizedStrings.surviveModeLabel, buttonStyle);

        surviveModeButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // State 6 and the message dialog's input processor let the dialog take the touches. The
                // callback resets the state to 0 before starting the game. The last argument is
                // 66% of the screen height in pixels.
                game.setOverlay(6);
                Gdx.input.setInputProcessor(game.getMessageDialog().getStage());

                game.getMessageDialog().show(LocalizedStrings.livesInfoMessage, LocalizedStrings.startButton, new Runnable() {

                    @Override
                    public void run() {
                        game.getBoardScene().resetScore();
                        game.setOverlay(0);
                        startGame(game.getBoardScene().getBonusLevel());
                    }
                }, screenHeight * 0.66f);
            }
        });

        surviveModeButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);
        // Also hidden at first, for the same reason as the back button.
        surviveModeButton.setVisible(false);

        bestTimeModeButton = new TextButton(LocalizedStrings.bestTimeModeLabel, buttonStyle);

        bestTimeModeButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                game.setOverlay(6);
                Gdx.input.setInputProcessor(game.getMessageDialog().getStage());

                // This runs the same dialog hand-off as the survive button, except that the score
                // is not reset and the ranked level starts. The dialog argument is 57% of the
                // screen height.
                game.getMessageDialog().show(LocalizedStrings.instructionsMessage, LocalizedStrings.startButton, new Runnable() {

                    @Override
                    public void run() {

                        game.setOverlay(0);
                        startGame(game.getBoardScene().getRankedLevel());
                    }
                }, screenHeight * 0.57f);
            }
        });

        bestTimeModeButton.setSize(screenWidth * 0.45f, buttonHeightRatio * screenHeight);
        bestTimeModeButton.setVisible(false);

        // The best-time, survive-mode and reward buttons are on the stage only on Android. Elsewhere
        // only modeFour is added, though render() still positions the others.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            stage.addActor(bestTimeModeButton);
            stage.addActor(surviveModeButton);
            stage.addActor(rewardButton);
        } else {
            stage.addActor(modeFourButton);
        }

        Label.LabelStyle linkStyle = new Label.LabelStyle();
        // The link font is 0.4 of the title scale. For example, the X factor becomes uiScaleX *
        // width * 0.7.
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 1.75f * 0.4f, GameData.uiScaleY * screenHeight * 1.90f * 0.4f);

        linkStyle.font = game.getFont();

        // White at 75% alpha, so the links look dimmer than the buttons.
        linkStyle.fontColor = new Color(1f, 1f, 1f, 0.75f);

        privacyLink = new Label(LocalizedStrings.privacyPolicyLabel, linkStyle);
        privacyLink.setFontScale(GameData.uiScaleX * screenWidth * 1.75f * 0.4f, GameData.uiScaleY * screenHeight * 1.90f * 0.4f);
        // Centred using the label width at creation time. render() re-centres it every frame.
        privacyLink.setX(screenWidth / 2 - privacyLink.getWidth() / 2);

        privacyLink.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the privacy-policy page through libGDX's URI opener.
                Gdx.net.openURI("https://www.studio.example/privacypolicy/");
            }
        });


        stage.addActor(privacyLink);

        removeAdsLink = new Label(LocalizedStrings.removeAdsLabel, linkStyle);
        removeAdsLink.setFontScale(GameData.uiScaleX * screenWidth * 1.75f * 0.4f, GameData.uiScaleY * screenHeight * 1.90f * 0.4f);
        // This starting X is overwritten by render() on Android, the only platform where the label
        // is on the stage.
        removeAdsLink.setX(screenWidth / 2 - privacyLink.getWidth() / 2);

        removeAdsLink.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    // The purchase request runs only on Android, with a fixed product identifier.
                    game.getServices().purchase("com.spirit.halloween.memory.game.removeads.7a1e4410694");
                }
            }
        });

        // Stays hidden until update() consumes removeAdsPending while ads are still active.
        removeAdsLink.setVisible(false);

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            stage.addActor(removeAdsLink);
        }

        createFooterButtons();

    }

    /**
     * Creates the square icon buttons. Each is 0.17 of the width by 0.0884 of the height, with two
     * images taken from one of the game's drawable groups.
     */
    public void createFooterButtons() {

        Button.ButtonStyle leaderboardStyle = new Button.ButtonStyle();
        leaderboardStyle.up = game.getRankGroup().getDrawable("0001");
        leaderboardStyle.down = game.getRankGroup().getDrawable("0002");

        // Both leaderboard icons share one style. On Android each opens a different leaderboard
        // id, and on other platforms touches do nothing.
        leaderboardButton = new Button(leaderboardStyle);
        leaderboardButton.setSize(screenWidth * 0.1f * 1.7f, screenHeight * 0.052f * 1.7f);
        leaderboardButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {

                    game.getServices().showLeaderboard("YOUR_LEADERBOARD_ID_1");
                }

            }

        });
        stage.addActor(leaderboardButton);
        leaderboardButton.setVisible(false);
        secondLeaderboardButton = new Button(leaderboardStyle);
        secondLeaderboardButton.setSize(screenWidth * 0.1f * 1.7f, screenHeight * 0.052f * 1.7f);
        secondLeaderboardButton.addListener(new InputListener() {


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    game.getServices().showLeaderboard("YOUR_LEADERBOARD_ID_2");
                }

            }

        });
        stage.addActor(secondLeaderboardButton);
        secondLeaderboardButton.setVisible(false);

        Button.ButtonStyle achievementsStyle = new Button.ButtonStyle();
        achievementsStyle.up = game.getAchGroup().getDrawable("0001");
        achievementsStyle.down = game.getAchGroup().getDrawable("0002");


        // Created on every platform, but added to the stage only on Android, at the end of this
        // method.
        achievementsButton = new Button(achievementsStyle);
        achievementsButton.setSize(screenWidth * 0.1f * 1.7f, screenHeight * 0.052f * 1.7f);
        achievementsButton.addListener(new InputListener() {


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    game.getServices().showAchievements();
                }
            }
        });

        Button.ButtonStyle soundStyle = new Button.ButtonStyle();
        soundStyle.up = game.getMuteGroup().getDrawable("0001");
        // The checked drawable is the muted look. updateSoundState keeps checked equal to the
        // opposite of soundEnabled.
        soundStyle.checked = game.getMuteGroup().getDrawable("0002");

        soundButton = new Button(soundStyle);
        soundButton.setSize(screenWidth * 0.1f * 1.7f, screenHeight * 0.052f * 1.7f);
        soundButton.addListener(new InputListener() {


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Flips the global sound flag and pauses or resumes the board scene's music to
                // match. The new value is written to preferences and flushed, so it survives a
                // restart.
                if (GameData.soundEnabled) {
                    game.getBoardScene().getBassMusic().pause();
                    GameData.soundEnabled = false;
                } else {
                    game.getBoardScene().getBassMusic().play();
                    GameData.soundEnabled = true;
                }
                game.getPrefs().putBoolean("ENABLE_SOUND", GameData.soundEnabled);
                game.getPrefs().flush();

                game.getBoardScene().updateSoundToggle();
            }
        });
        // Must run after soundButton is assigned, because it sets that button's checked state. It
        // also starts or pauses the music to match the saved flag.
        updateSoundState();

        stage.addActor(soundButton);

        Button.ButtonStyle rateStyle = new Button.ButtonStyle();
        rateStyle.up = game.getRateGroup().getDrawable("0001");
        rateStyle.down = game.getRateGroup().getDrawable("0002");

        rateButton = new Button(rateStyle);
        rateButton.setSize(screenWidth * 0.1f * 1.7f, screenHeight * 0.052f * 1.7f);
        rateButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                game.setOverlay(6);
                Gdx.input.setInputProcessor(game.getMessageDialog().getStage());

                // The rating prompt opens in the message dialog at 54% of the screen height. On
                // other platforms its callback opens a store page instead of calling rateApp.
                game.getMessageDialog().show(LocalizedStrings.reviewPrompt, LocalizedStrings.rateLabel, new Runnable() {

                    @Override
                    public void run() {
                        // The dialog state is left for state 4, and input goes to the main menu,
                        // before the rating request is made.
                        game.setOverlay(0);
                        game.setState(4);
                        Gdx.input.setInputProcessor(game.getMainMenu().getStage());

                        if (Gdx.app.getType() == Application.ApplicationType.Android) {
                            game.getServices().rateApp();
                        } else {
                            Gdx.net.openURI("https://apps.apple.com/app/idYOUR_APP_ID");
                        }
                    }
                }, screenHeight * 0.54f);

            }
        });

        stage.addActor(rateButton);

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // The achievements button is only on the stage on Android, matching render(), which only
            // positions it there.
            stage.addActor(achievementsButton);
        }

    }



    /**
     * Per-frame entry point: it applies any pending remove-ads request, advances the stage, draws
     * the menu, then draws the actors.
     */
    public void update() {
        // show the remove-ads link once it has been requested
        if (removeAdsPending) {
            // The flag is cleared first, so the request is handled once even if the checks below
            // skip it.
            removeAdsPending = false;
            if (removeAdsLink != null && stage != null) {
                if (Gdx.app.getType() == Application.ApplicationType.Android && !GameData.adsRemoved) {
                    removeAdsLink.setVisible(true);
                }
            }
        }

        // The delta is capped at 1/30 s. A 0.2 s stall therefore advances stage actions by only
        // about 0.033 s.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        // batchDraw needs a begun batch. The batch is ended before stage.draw because stage.draw
        // begins the same batch itself, and libGDX throws an IllegalStateException on a second
        // begin.
        stage.getBatch().begin();
        render(stage.getBatch());
        stage.getBatch().end();
        stage.draw();
    }

    /**
     * Starts the given level. Each path sets the level, restarts the board, switches to state 3
     * and routes input to the board scene, in that order. On non-desktop platforms, with
     * adFrequency 3 and gamesPlayed 1, two starts count up to 3 and the third shows the ad.
     */
    public void startGame(final LevelConfig mode) {
        //don't show an ad if the game is started from the desktop
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            //show an ad when the ad frequency is reached
            if (GameData.gamesPlayed >= GameData.adFrequency && !GameData.adsRemoved) {

                // The music is paused for the interstitial and resumed in its callback, but only
                // while sound is enabled.
                if (GameData.soundEnabled && game.getBoardScene().getBassMusic() != null) {
                    game.getBoardScene().getBassMusic().pause();
                }

                game.getServices().showInterstitial(new Runnable() {

                    @Override
                    public void run() {

                        if (GameData.soundEnabled && game.getBoardScene().getBassMusic() != null) {
                            game.getBoardScene().getBassMusic().play();
                        }
                        game.getBoardScene().setLevel(mode);
                        game.getBoardScene().restartGame();
                        game.setState(3);
                        Gdx.input.setInputProcessor(game.getBoardScene().getInputMultiplexer());
                    }
                });
                // The counter resets as soon as the ad is requested, before the callback starts
                // the level.
                GameData.gamesPlayed = 1;
            } else {
                game.getBoardScene().setLevel(mode);
                game.getBoardScene().restartGame();
                game.setState(3);
                Gdx.input.setInputProcessor(game.getBoardScene().getInputMultiplexer());
                // Only non-desktop starts that skip an ad count toward the next interstitial.
                GameData.gamesPlayed++;
            }
        } else {
            // Desktop starts immediately and never touches the games-played counter.
            game.getBoardScene().setLevel(mode);
            game.getBoardScene().restartGame();
            game.setState(3);
            Gdx.input.setInputProcessor(game.getBoardScene().getInputMultiplexer());
        }

    }

    /**
     * Makes the music and the sound icon match GameData.soundEnabled. The checked state means
     * muted.
     */
    public void updateSoundState() {


        if (GameData.soundEnabled) {
            game.getBoardScene().getBassMusic().play();
            soundButton.setChecked(false);
        } else {
            game.getBoardScene().getBassMusic().pause();
            soundButton.setChecked(true);
        }

    }


    public Stage getStage() {
        return stage;
    }

    /**
     * Takes effect on the next update(), which shows the remove-ads link only on Android while ads
     * are not removed.
     */
    public void setRemoveAdsPending(boolean pending) {
        this.removeAdsPending = pending;
    }

}
