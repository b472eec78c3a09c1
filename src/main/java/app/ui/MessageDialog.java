/*
 * Shows a modal message over a dimmed screen with a confirm button and a corner close button.
 * show() stores the text, button label and callback, and render() draws the dim layer, the paper
 * and the wrapped text each frame, then lets the stage draw the buttons on top. Releasing the
 * confirm button posts the stored callback to the render thread. Releasing the close button hands
 * input back based on the game's state and resets the overlay to 0. drawContent temporarily
 * rescales the shared game font and restores the base scale at the end, so other users of that
 * font see the base scale afterwards.
 */
package app.ui;

import app.halloween.HalloweenScreen;

import app.data.GameData;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import game.sprites.SpriteMap;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

/* 
MessageDialog — модальный диалог с сообщением и кнопкой подтверждения.

EN:
- Modal-style dialog with message text and confirm button with callback.
*/
public class MessageDialog {
    private float touchX = 0;
    private float touchY = 0;
    private float dragX = 0;
    private float dragY = 0;
    private String message = "";
    /**
     * Sampled once when the dialog is built, so every position and size below is a fraction of the
     * screen size at construction time.
     */
    private final float screenHeight = Gdx.graphics.getHeight();
    private final float screenWidth = Gdx.graphics.getWidth();
    private final HalloweenScreen game;
    private final Stage stage;
    private final GlyphLayout layout;
    private float panelHeight;
    private final Texture paperTexture;
    private final Texture backgroundTexture;
    private final Button closeButton;
    private final TextButton confirmButton;
    /**
     * Callback posted by the confirm button; each show() call replaces it, and the one in place at
     * release time is the one that runs.
     */
    private Runnable onClose;

    /**
     * Builds the dialog's own stage with a corner close button and a confirm button. The message,
     * button label and callback stay empty until show() supplies them.
     */
    public MessageDialog(HalloweenScreen game) {
        this.game = game;
        // A ScreenViewport maps one world unit to one pixel, so the pixel-fraction positions used
        // here land where they are computed.
        this.stage = new Stage(new ScreenViewport());
        this.layout = new GlyphLayout();
        this.panelHeight = 0.57f * screenHeight;
        this.paperTexture = SpriteMap.assets.loadTexture("data/interface/paper.png");
        paperTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.backgroundTexture = SpriteMap.assets.loadTexture("data/interface/bl.png");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = game.getExitGroup().getDrawable("0001");
        this.closeButton = new Button(buttonStyle);
        closeButton.setSize(0.0885f*screenHeight*0.9f, 0.162f*screenWidth*0.9f);
        closeButton.setY(0.62f * screenHeight);
        closeButton.setX(0.79f * screenWidth);
        closeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, so scene2d delivers the matching touchUp to
                // this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // State 3 hands input back to the board's multiplexer and state 4 to a newly
                // created game screen. Any other state keeps the current processor, but dialog
                // mode is reset to 0 in every case.
                switch(game.getState()) {
                    case 3:
                        Gdx.input.setInputProcessor(game.getBoardScene().getInputMultiplexer());
                        break;
                    case 4:
                        Gdx.input.setInputProcessor(game.getMainMenu().getStage());
                        break;
                }
                game.setOverlay(0);
            }
        });
        // The style keeps a reference to the shared font object rather than a copy, so later scale
        // changes made in drawContent also affect how this button's label is drawn.
        game.getFont().getData().setScale(
        		GameData.uiScaleX * screenWidth * 1.1f, 
				GameData.uiScaleY * screenHeight * 1.1f);
        TextButton.TextButtonStyle confirmStyle = new TextButton.TextButtonStyle();
        confirmStyle.up = game.getButtonGroup().getDrawable("0001");
        confirmStyle.down = game.getButtonGroup().getDrawable("0002");
        confirmStyle.font = game.getFont();
        confirmButton = new TextButton("", confirmStyle);
        confirmButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // postRunnable defers the callback to the next frame on the render thread, so it
                // runs after this input event has finished.
                Gdx.app.postRunnable(onClose);
            }
        });
        confirmButton.setSize(screenWidth * 0.4f, screenHeight * 0.098f);
        this.stage.addActor(confirmButton);
        stage.addActor(closeButton);
        this.message = "";
    }

    public void dispose() {
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
        if (paperTexture != null) {
            paperTexture.dispose();
        }
        if (stage != null) {
            stage.dispose();
        }
    }

    public void render() {
        // The delta is capped at 1/30 s, so a long stall advances button actions by at most about
        // 33 ms.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1/30f));
        stage.getViewport().apply();
        stage.getBatch().begin();
        // The dim layer, paper and text are drawn in their own batch pass before stage.draw(), so
        // the buttons end up on top of them.
        drawContent(stage.getBatch());
        stage.getBatch().end();
        stage.draw();
    }

    public void drawContent(Batch batch) {
        // рисуем фон затемнения
        batch.setColor(1, 1, 1, 0.7f);
        batch.draw(backgroundTexture, 0, 0, screenWidth, screenHeight);
        batch.setColor(1, 1, 1, 1);
        // On a 1080×1920 screen the paper is 972×768 at (54, 576), spanning 30%–70% of the height.
        float dialogWidth = screenWidth * 0.9f;
        float dialogHeight = screenHeight * 0.4f;
        float dialogX = screenWidth * 0.05f;
        float dialogY = screenHeight * 0.3f;

        // рисуем бумагу
        batch.draw(paperTexture, dialogX, dialogY, dialogWidth, dialogHeight);

        // позиция кнопки (нажимаема, не влияет на текст)
        confirmButton.setX(screenWidth * 0.5f - confirmButton.getWidth() / 2f);
        // At 0.285 of the height, the button's bottom sits below the paper's bottom edge at 0.3
        // (547.2 vs 576 px on a 1920 px screen), so the button overlaps that edge.
        confirmButton.setY(screenHeight * 0.285f);

        // ширина рамки только для переноса текста
        float textWrapWidth = dialogWidth * 0.7f;

        // вычисляем высоту текста заранее
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 0.95f,
                GameData.uiScaleY * screenHeight * 0.95f);

        // Measuring with the same wrap width, center alignment (1) and scale as the draw call
        // gives the wrapped block's real height. For example, the wrap width on a 1080 px screen
        // is 680.4 px.
        layout.setText(game.getFont(), message, Color.WHITE, textWrapWidth, 1, true);

        // центр бумаги
        float paperCenterX = dialogX + dialogWidth * 0.5f;
        float paperCenterY = dialogY + dialogHeight * 0.5f;

        // текст по центру бумаги
        float textDrawX = paperCenterX - textWrapWidth / 2f;
        // BitmapFont draws y at the top of the text, so adding half the height centers the block.
        // For example, a center at 960 with a 100 px block puts the top at 1010.
        float textDrawY = paperCenterY + layout.height / 2f; // рисуем сверху вниз

        game.getFont().draw(batch, message, textDrawX, textDrawY, textWrapWidth, 1, true);

        // возвращаем масштаб шрифта
        game.getFont().getData().setScale(
                GameData.uiScaleX * screenWidth,
                GameData.uiScaleY * screenHeight);
    }

    /**
     * Only stores the values; it does not change the input processor or the game's overlay.
     */
    public void show(String msg, String buttonText, Runnable listener, float panelHeight) {
        this.panelHeight = panelHeight;
        this.confirmButton.setText(buttonText);
        this.onClose = listener;
        this.message = msg;
    }

    public Stage getStage() {
        return stage;
    }
}
