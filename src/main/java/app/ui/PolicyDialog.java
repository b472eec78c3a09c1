/*
 * Asks the player to accept the privacy policy. render() draws a dimmed backdrop, the paper and
 * the wrapped accept prompt, and the stage then draws the accept button and a green clickable
 * policy label that is placed under the prompt each frame. Accepting stores policyAccepted=true in
 * preferences and flushes them, switches to state 4 with overlay 0, and hands input to the main
 * menu stage after half a second. Off desktop, unless ads are removed, it also shows a banner and
 * loads ads. Clicking the label opens one web page on Android and another on any other platform.
 * The shared font's scale is changed while drawing and reset to base each frame.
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
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.utils.Timer;

import game.sprites.SpriteMap;
import game.sprites.LocalizedStrings;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

/* 
PolicyDialog — диалог принятия правил/политики конфиденциальности.

EN:
- Dialog to accept documents; includes a clickable policy link.
*/
public class PolicyDialog {
    private float touchX = 0;
    private float touchY = 0;
    private float dragX = 0;
    private float dragY = 0;
    /**
     * Read once at construction, so the layout does not follow later size changes.
     */
    private final float screenHeight = Gdx.graphics.getHeight();
    private final float screenWidth = Gdx.graphics.getWidth();
    private final HalloweenScreen game;
    private final Stage stage;
    private final GlyphLayout layout;
    private final Texture paperTexture;
    private final Texture backgroundTexture;
    private final TextButton acceptButton;
    private Label policyLink;

    public PolicyDialog(HalloweenScreen game) {
        this.game = game;
        this.stage = new Stage(new ScreenViewport());
        this.layout = new GlyphLayout();
        this.paperTexture = SpriteMap.assets.loadTexture("data/interface/paper.png");
        paperTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.backgroundTexture = SpriteMap.assets.loadTexture("data/interface/bl.png");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The font is set to 1.1× while the button style is built, and the style holds a reference
        // to this same font object.
        game.getFont().getData().setScale(
                GameData.uiScaleX * screenWidth * 1.1f,
                GameData.uiScaleY * screenHeight * 1.1f);
        TextButton.TextButtonStyle acceptStyle = new TextButton.TextButtonStyle();
        acceptStyle.up = game.getButtonGroup().getDrawable("0001");
        acceptStyle.down = game.getButtonGroup().getDrawable("0002");
        acceptStyle.font = game.getFont();
        acceptButton = new TextButton(LocalizedStrings.acceptLabel, acceptStyle);
        acceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getPrefs().putBoolean("policyAccepted", true);
                // flush() writes the preferences to storage right away, so the acceptance survives
                // if the app is closed right after.
                game.getPrefs().flush();
                game.setState(4);
                game.setOverlay(0);
                // The input processor is left unchanged until this one-shot task fires 0.5 s
                // later.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        Gdx.input.setInputProcessor(game.getMainMenu().getStage());
                    }
                }, 0.5f);
                // The banner and ad loading run only on non-desktop platforms and only while
                // adsRemoved is false.
                if (Gdx.app.getType() != Application.ApplicationType.Desktop && !GameData.adsRemoved) {
                    game.getServices().showBanner();
                    game.getServices().loadAds();
                }
            }
        });
        acceptButton.setSize(screenWidth * 0.4f, screenHeight * 0.098f);
        this.stage.addActor(acceptButton);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // The 0.95× scale is set before the label style captures the font, matching the scale
        // drawContent uses for the prompt.
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 0.95f,
                GameData.uiScaleY * screenHeight * 0.95f);
        labelStyle.font = game.getFont();
        // Opaque green (0, 1, 0) marks the label as a link.
        labelStyle.fontColor = new Color(0, 1, 0, 1);
        this.policyLink = new Label(LocalizedStrings.privacyPolicyLabel, labelStyle);
        policyLink.setFontScale(GameData.uiScaleX * screenWidth * 0.95f, GameData.uiScaleY * screenHeight * 0.95f);
        // This initial centering uses the label's preferred width, and drawContent recenters the
        // label every frame.
        policyLink.setX(screenWidth / 2f - policyLink.getWidth() / 2f);
        policyLink.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	// Only Android gets the first address; iOS, desktop and any other type get the
            	// second.
            	if (Gdx.app.getType() == Application.ApplicationType.Android) {
            		Gdx.net.openURI("https://app.example/privacy");
            	} else {
            		Gdx.net.openURI("http://app.example/privacy-ios");
            	}
            }
        });
        stage.addActor(policyLink);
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
        // The delta is capped at 1/30 s, so a slow frame advances the button's actions by at most
        // about 33 ms.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        stage.getViewport().apply();
        stage.getBatch().begin();
        drawContent(stage.getBatch());
        stage.getBatch().end();
        stage.draw();
    }

    public void drawContent(Batch batch) {
        // At 0.85 alpha, the backdrop here is darker than the message dialog's 0.7.
        batch.setColor(1, 1, 1, 0.85f);
        batch.draw(backgroundTexture, 0, 0, screenWidth, screenHeight);
        batch.setColor(1, 1, 1, 1);

        float dialogWidth = screenWidth * 0.9f;
        float dialogHeight = screenHeight * 0.4f;
        float dialogX = screenWidth * 0.05f;
        float dialogY = screenHeight * 0.3f;

        // рисуем бумагу
        batch.draw(paperTexture, dialogX, dialogY, dialogWidth, dialogHeight);

        // позиция кнопки (фиксированная, не зависит от текста)
        acceptButton.setX(screenWidth * 0.5f - acceptButton.getWidth() / 2f);
        acceptButton.setY(screenHeight * 0.285f);

        // зона переноса текста
        float textWrapWidth = dialogWidth * 0.7f;

        // вычисляем высоту текста перед рисованием
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth * 0.95f,
                GameData.uiScaleY * screenHeight * 0.95f);
        layout.setText(game.getFont(), LocalizedStrings.acceptPrompt, Color.WHITE, textWrapWidth, 1, true);

        // центр бумаги
        float paperCenterX = dialogX + dialogWidth * 0.5f;
        // The prompt is centered at 55% of the paper's height rather than 50%, lifting it to leave
        // room for the link below. On a 1920 px screen that is 576 + 422.4 = 998.4.
        float paperCenterY = dialogY + dialogHeight * 0.55f;

        // текст по центру бумаги
        float textStartX = paperCenterX - textWrapWidth / 2f;
        // The font draws from the top of the text, so this is half the wrapped height above the
        // chosen center.
        float textStartY = paperCenterY + layout.height / 2f;

        game.getFont().draw(batch, LocalizedStrings.acceptPrompt,
                textStartX, textStartY, textWrapWidth, 1, true);

        // ссылка — по центру и под текстом
        float policyX = dialogX + dialogWidth / 2f - policyLink.getWidth() / 2f;
        // The label's bottom goes one text height, one label height and 1% of the screen below the
        // text top. For example, 1048.4 − 100 − 40 − 19.2 = 889.2, which leaves a 19.2 px gap
        // between the text bottom and the label top.
        float policyY = textStartY - policyLink.getHeight() - layout.height - screenHeight * 0.01f;
        policyLink.setX(policyX);
        policyLink.setY(policyY);

        // возвращаем масштаб шрифта
        game.getFont().getData().setScale(GameData.uiScaleX * screenWidth,
                GameData.uiScaleY * screenHeight);
    }

    public Stage getStage() {
        return stage;
    }
}
