/*
 * Builds the upgrade shop for the selected motor, where power, shock absorbers and tires can each
 * be raised from level 0 to 5 for coins. The constructor fetches the atlases and lays out a header
 * bar with the coin count and audio, share and rate buttons. Below it are three item images with
 * price labels and a play button. Input is routed through the stage and a key handler that returns
 * to MotoShopScreen. Tapping an affordable item adds a DialogUnlockItem carrying item id 1, 2 or
 * 3, the same ids update_unlock dispatches on to raise the stored level, refresh the label and
 * deduct the price. Levels and the coin balance live in the DataCenter singleton and are re-read
 * on each tap and update.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.interfaces.IScreen;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.MotorHillStarter;
import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.data.DataCenter;
import cydaza.bikeracinggames.hillclimb.models.DialogNotEnoughtCoin;
import cydaza.bikeracinggames.hillclimb.models.DialogUnlockItem;
import cydaza.bikeracinggames.hillclimb.utils.C;
import cydaza.bikeracinggames.hillclimb.utils.EffectManager;

public class ShopUpPowerScreen extends AbstractScreen implements IScreen {

    /**
     * Fetched once in the constructor before setUpButtons runs; listeners keep reading regions
     * from buttonAtlas later to swap pressed and released button textures.
     */
    private TextureAtlas buttonAtlas;
    private TextureAtlas shopAtlas;
    private TextureAtlas coinAtlas;
    /**
     * A black-tinted bar whose vertical midline is the baseline for centering the back button,
     * coin icon, coin count and the four small header buttons.
     */
    private ButtonLight header;
    private ButtonLight coin_image;
    /**
     * Shows the coin balance as text; after the constructor only update_unlock rewrites it.
     */
    private Label totalCoins;
    private ButtonLight btnMusic, btnSound, btnFacebook, btnRate;
    private ButtonLight btnBack;
    private Image imgPower, imgShockAbsorbers, imgTires;
    /**
     * Fixed message centered horizontally, with its bottom 10 * ratio below the top edge of the
     * item images.
     */
    private Label notice;
    /**
     * One style shared by the three price labels.
     */
    private Label.LabelStyle style;
    /**
     * Each shows "(level/5)  $nextPrice" while below the cap and "(5/5)" at the cap; the update
     * methods rewrite and recenter them.
     */
    private Label pricePower, priceShockAbsorbers, priceTires;
    /**
     * Play button that leads to GameScreen.
     */
    private ButtonLight nextScreen;

    /**
     * Order matters: the atlases must be fetched before setUpButtons, which reads regions from
     * them, and AssetManager.get throws if an atlas was not loaded beforehand.
     */
    public ShopUpPowerScreen(AbstractGame game, String screenName) {
        super(game, screenName);
        // Clears to a mid grey, each color channel 68/255, about 0.27.
        setOpenGLClearColor(68 / 255f, 68 / 255f, 68 / 255f, 1);
        Assets.getInstance().playBgMenuMusic();
        style = Assets.style24;
        buttonAtlas = getAssetManager().get("common/buttons.txt",
                TextureAtlas.class);
        shopAtlas = getAssetManager().get("common/carshop.atlas",
                TextureAtlas.class);
        coinAtlas = getAssetManager().get("common/coins.txt",
                TextureAtlas.class);
        setUpScreenElements();
        setUpButtons();
        // Handles hardware keys that reach it after the stage. Escape returns to MotoShopScreen at
        // once, while Back does so only once the screen has been open more than half a second, so
        // a Back press in that first half second is ignored.
        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.ESCAPE
                        || (keycode == Keys.BACK && getSecondsTime() > 0.5f)) {
                    AbstractScreen mainMenuScreen = new MotoShopScreen(
                            getGame(), "Game Screen");
                    Action actionCurrent = Actions.fadeOut(0.5f);
                    Action actionNext = Actions.fadeIn(0.5f);
                    getGame().setScreenWithTransition(getScreen(),
                            actionCurrent, mainMenuScreen, actionNext, true);
                }
                // Returning false does not mark the key as handled, even when a transition has
                // just been started.
                return false;
            }
        };
        // The stage comes first, so actors see touches and keys before backProcessor;
        // InputMultiplexer passes an event on only while earlier processors return false.
        InputMultiplexer multiplexer = new InputMultiplexer(getStage(),
                backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
        // Catching the back key keeps Android from handling Back itself, so backProcessor receives
        // it as a key event.
        Gdx.input.setCatchBackKey(true);
        // Count screen openings; every fourth one (3, 7, 11, ...) shows an interstitial ad
        if (MotorHillStarter.getConnectInter() != null) {
            // The counter is kept in DataCenter under "count_open" and advances only when the ad
            // connector exists; without a connector no ad call is made at all.
            int count = DataCenter.getInstance().get_Integer("count_open");
            count++;
            DataCenter.getInstance().set_Integer("count_open", count);
            // Count 3, 7, 11 give a remainder of 3. The interstitial is paired with
            // showAdmobAd(true), and every other opening passes false.
            if (count > 1 && count % 4 == 3) {
                MotorHillStarter.getConnectInter().showAdInters();
                MotorHillStarter.getConnectInter().showAdmobAd(true);
            } else {

                MotorHillStarter.getConnectInter().showAdmobAd(false);
            }
        }
    }

    @Override
    public void setUpScreenElements() {
    }

    /**
     * Positions are computed from sizes, so each actor's setSize precedes its setPosition, and
     * later actors read earlier ones: sound from music, Facebook from sound, rate from Facebook,
     * and the price labels from the images.
     */
    private void setUpButtons() {
        header = new ButtonLight(100, 100,
                buttonAtlas.findRegion("btn-select"), true);
        header.setColor(Color.BLACK);
        // The bar is 1.5 times the screen width and centered, so it overhangs each side by a
        // quarter screen width; its top edge meets the top of the screen.
        header.setSize(AppSettings.SCREEN_W * 1.5f, 60 * C.ratioY);
        header.setPosition(AppSettings.SCREEN_W / 2.0f - header.getWidth() / 2.0f, AppSettings.SCREEN_H - header.getHeight());
        getStage().addActor(header);

        btnBack = new ButtonLight(104, 41, buttonAtlas.findRegion("btn-back-screen"), true);
        // Scaled to 70 percent of the 104 by 41 source times C.ratio; the y formula centers it on
        // the header's midline.
        btnBack.setSize(104 * C.ratio * 0.7f, 41 * C.ratio * 0.7f);
        btnBack.setPosition(20 * C.ratio,
                header.getY() + header.getHeight() / 2.0f - btnBack.getHeight()
                        / 2.0f);
        getStage().addActor(btnBack);

        // Navigation runs in touchUp after super, so releasing a touch that began on the button
        // returns to MotoShopScreen even when the finger has moved off it, unlike a clicked
        // handler.
        btnBack.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Assets.getInstance().playButtonSound();
                AbstractScreen mainMenuScreen = new MotoShopScreen(
                        getGame(), "Game Screen");
                Action actionCurrent = Actions.fadeOut(0.5f);
                Action actionNext = Actions.fadeIn(0.5f);
                getGame().setScreenWithTransition(getScreen(),
                        actionCurrent, mainMenuScreen, actionNext, true);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

        });

        coin_image = new ButtonLight(100, 100, coinAtlas.findRegion("coin"), true);
        coin_image.setSize(38 * C.ratio, 40 * C.ratio);
        // The coin icon sits 60 * ratio left of the screen center and the count label starts 5 *
        // ratio to its right, so the pair begins left of center rather than being centered as a
        // whole.
        coin_image.setPosition(AppSettings.SCREEN_W / 2.0f - 60 * C.ratio,
                header.getY() + header.getHeight() / 2.0f - coin_image.getHeight() / 2.0f);
        getStage().addActor(coin_image);

        // Read once for the initial label text.
        final int coins = DataCenter.getInstance().getCoins();
        totalCoins = new Label("" + coins, Assets.style24);
        totalCoins.setPosition(coin_image.getX() + coin_image.getWidth() + 5 * C.ratio,
                header.getY() + header.getHeight() / 2.0f - totalCoins.getPrefHeight() / 2.0f);
        getStage().addActor(totalCoins);

        btnMusic = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-music"),
                true);
        // All four small header buttons share this 0.6-scaled size so they line up in one row.
        btnMusic.setSize(65 * C.ratio * 0.6f, 64 * C.ratio * 0.6f);
        // The "press" region marks music off, so the initial texture mirrors the saved setting.
        if (SettingsManager.isMusicOn())
            btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music"), true);
        else
            btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music-press"),
                    true);
        // Music is the rightmost header button, 20 * ratioX from the right edge; sound, Facebook
        // and rate are placed leftward from it, each 10 * ratio apart and sharing its y.
        btnMusic.setPosition(AppSettings.SCREEN_W - btnMusic.getWidth() - 20
                        * C.ratioX,
                header.getY() + header.getHeight() / 2.0f - btnMusic.getHeight()
                        / 2.0f);
        // The effect and click sound run on touchDown, while the toggle runs in clicked, which
        // fires only when the touch is released over the button.
        btnMusic.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnMusic);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The setting is flipped first and then re-read, so texture and music follow the
                // new value: on restarts the menu music, off stops all background music.
                SettingsManager.setMusic(!SettingsManager.isMusicOn());
                if (SettingsManager.isMusicOn()) {
                    btnMusic.setTextureRegion(
                            buttonAtlas.findRegion("btn-music"), true);
                    Assets.getInstance().playBgMenuMusic();
                } else {
                    btnMusic.setTextureRegion(
                            buttonAtlas.findRegion("btn-music-press"), true);
                    Assets.getInstance().stopAllBgMusic();
                }
            }
        });
        getStage().addActor(btnMusic);

        btnSound = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-sound"),
                true);
        // Same convention as music: the "press" region marks sound off.
        if (SettingsManager.isSoundOn())
            btnSound
                    .setTextureRegion(buttonAtlas.findRegion("btn-sound"), true);
        else
            btnSound.setTextureRegion(
                    buttonAtlas.findRegion("btn-sound-press"), true);

        btnSound.setSize(65 * C.ratio * 0.6f, 64 * C.ratio * 0.6f);
        btnSound.setPosition(btnMusic.getX() - btnSound.getWidth() - 10
                * C.ratio, btnMusic.getY());
        btnSound.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnSound);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the setting and texture change here; no sound is started or stopped.
                SettingsManager.setSound(!SettingsManager.isSoundOn());
                if (SettingsManager.isSoundOn())
                    btnSound.setTextureRegion(
                            buttonAtlas.findRegion("btn-sound"), true);
                else
                    btnSound.setTextureRegion(
                            buttonAtlas.findRegion("btn-sound-press"), true);
            }
        });
        getStage().addActor(btnSound);

        btnFacebook = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-facebook"), true);
        btnFacebook.setSize(65 * C.ratio * 0.6f, 64 * C.ratio * 0.6f);
        btnFacebook.setPosition(btnSound.getX() - btnFacebook.getWidth() - 10 * C.ratio, btnMusic.getY());
        // Sharing starts on touchDown without waiting for release; it is skipped when no connector
        // is registered, while the effect and click sound still run.
        btnFacebook.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnFacebook);
                if (MotorHillStarter.getConnectInter() != null) {
                    MotorHillStarter.getConnectInter().share_game();
                }
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        getStage().addActor(btnFacebook);

        btnRate = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-rate"), true);
        btnRate.setSize(65 * C.ratio * 0.6f, 64 * C.ratio * 0.6f);
        btnRate.setPosition(btnFacebook.getX() - btnRate.getWidth() - 10 * C.ratio, btnMusic.getY());
        // As with Facebook, rateApp is requested on touchDown and only when a connector exists.
        btnRate.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnRate);
                if (MotorHillStarter.getConnectInter() != null) {
                    MotorHillStarter.getConnectInter().rateApp();
                }
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        getStage().addActor(btnRate);


        // The three item images share one size and form a row with 30 * ratio gaps. Power's right
        // edge lands at center minus half a width minus 30 * ratio, exactly 30 * ratio left of the
        // centered shock absorbers image.
        imgPower = new Image(shopAtlas.findRegion("power"));
        imgPower.setSize(339 * C.ratio * 0.6f, 209 * C.ratio * 0.6f);
        imgPower.setPosition(AppSettings.SCREEN_W / 2.0f
                        - imgPower.getWidth() * 1.5f - 30 * C.ratio,
                260 * C.ratioY);
        // Power reacts in touchUp, while shock absorbers and tires react in clicked(). Like
        // clicked(), power opens its dialog only when the release is still over the image.
        imgPower.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Levels are per motor, since each read passes getMotor(); at power level 5 the
                // tap ends here with no dialog.
                if (isOver(event.getListenerActor(), x, y)
                        && DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) < 5) {
                    // Next-level price is (current level + 1) * 2000; for example level 2 costs
                    // 6000 and level 4, the last purchase, costs 10000.
                    int iPower = (DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) + 1) * 2000;
                    // A price equal to the balance counts as affordable; otherwise the
                    // not-enough-coins dialog is shown instead.
                    if (iPower <= DataCenter.getInstance().getCoins()) {
                        // Item id 1 is the id update_unlock maps to updatePricePower; shock
                        // absorbers pass 2 and tires pass 3.
                        DialogUnlockItem dialogUnlockItem = new DialogUnlockItem(ShopUpPowerScreen.this, 2, shopAtlas, 1, iPower);
                        getStage().addActor(dialogUnlockItem);
                    } else {
                        DialogNotEnoughtCoin dialogNotEnoughtCoin = new DialogNotEnoughtCoin(ShopUpPowerScreen.this, shopAtlas);
                        getStage().addActor(dialogNotEnoughtCoin);
                    }
                }
            }

        });
        getStage().addActor(imgPower);

        // Same formula as the listener, evaluated once for the initial label; level 0 gives "(0/5)
        // $2000" and level 5 gives "(5/5)".
        int iPower = (DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) + 1) * 2000;
        if (DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) < 5) {
            pricePower = new Label("(" + DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) + "/5)  $" + iPower, style);
        } else {
            pricePower = new Label("(" + 5 + "/5)", style);
        }
        pricePower.setStyle(style);
        // Centered under the image by the label's preferred width, 20 * ratio below its bottom
        // edge; the other two price labels reuse this y so all three stay on one line.
        pricePower.setPosition(
                imgPower.getX() + imgPower.getWidth() / 2.0f - pricePower.getPrefWidth() / 2.0f,
                imgPower.getY() - pricePower.getPrefHeight() - 20 * C.ratio);
        getStage().addActor(pricePower);

        imgShockAbsorbers = new Image(shopAtlas.findRegion("shock-absorbers"));
        imgShockAbsorbers.setSize(339 * C.ratio * 0.6f, 209 * C.ratio * 0.6f);
        // Centered horizontally at the same y as power.
        imgShockAbsorbers.setPosition(AppSettings.SCREEN_W / 2.0f
                        - imgShockAbsorbers.getWidth() / 2.0f,
                imgPower.getY());
        // Reacts in clicked, so the release must be over the image; price is (level + 1) * 3000,
        // so level 4 costs 15000, and the dialog gets item id 2.
        imgShockAbsorbers.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) < 5) {
                    int iShockAbsorbers = (DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) + 1) * 3000;
                    if (iShockAbsorbers <= DataCenter.getInstance().getCoins()) {
                        DialogUnlockItem dialogUnlockItem = new DialogUnlockItem(ShopUpPowerScreen.this, 2, shopAtlas, 2, iShockAbsorbers);
                        getStage().addActor(dialogUnlockItem);
                    } else {
                        DialogNotEnoughtCoin dialogNotEnoughtCoin = new DialogNotEnoughtCoin(ShopUpPowerScreen.this, shopAtlas);
                        getStage().addActor(dialogNotEnoughtCoin);
                    }
                }
            }
        });
        getStage().addActor(imgShockAbsorbers);
        // Initial label, for example level 1 gives "(1/5)  $6000".
        int iShockAbsorbers = (DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) + 1) * 3000;
        if (DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) < 5) {
            priceShockAbsorbers = new Label("(" + DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) + "/5)  $" + iShockAbsorbers, style);
        } else {
            priceShockAbsorbers = new Label("(" + 5 + "/5)", style);
        }
        priceShockAbsorbers.setStyle(style);
        priceShockAbsorbers.setPosition(
                imgShockAbsorbers.getX() + imgShockAbsorbers.getWidth() / 2.0f
                        - priceShockAbsorbers.getPrefWidth() / 2.0f, pricePower.getY());

        getStage().addActor(priceShockAbsorbers);

        imgTires = new Image(shopAtlas.findRegion("tires"));
        imgTires.setSize(339 * C.ratio * 0.6f, 209 * C.ratio * 0.6f);
        // Starts 30 * ratio past the right edge of the centered shock absorbers image.
        imgTires.setPosition(AppSettings.SCREEN_W / 2.0f
                        + imgShockAbsorbers.getWidth() / 2.0f + 30 * C.ratio,
                imgPower.getY());
        // Same flow with a 5000 step: level 0 costs 5000 and level 4 costs 25000; the dialog gets
        // item id 3.
        imgTires.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) < 5) {
                    int iTires = (DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) + 1) * 5000;
                    if (iTires <= DataCenter.getInstance().getCoins()) {
                        DialogUnlockItem dialogUnlockItem = new DialogUnlockItem(ShopUpPowerScreen.this, 2, shopAtlas, 3, iTires);
                        getStage().addActor(dialogUnlockItem);
                    } else {
                        DialogNotEnoughtCoin dialogNotEnoughtCoin = new DialogNotEnoughtCoin(ShopUpPowerScreen.this, shopAtlas);
                        getStage().addActor(dialogNotEnoughtCoin);
                    }
                }
            }
        });
        getStage().addActor(imgTires);
        int iTires = (DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) + 1) * 5000;
        if (DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) < 5) {
            priceTires = new Label("(" + DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) + "/5)  $" + iTires, style);
        } else {
            priceTires = new Label("(" + 5 + "/5)", style);
        }
        priceTires.setStyle(style);
        priceTires.setPosition(
                imgTires.getX() + imgTires.getWidth() / 2.0f
                        - priceTires.getPrefWidth() / 2.0f, pricePower.getY());
        getStage().addActor(priceTires);

        notice = new Label("Only update for this Moto!", Assets.style24);
        notice.setPosition(AppSettings.SCREEN_W / 2.0f
                        - notice.getPrefWidth() / 2.0f, imgPower.getY()
                        + imgPower.getHeight() - 10 * C.ratio);
        getStage().addActor(notice);

        nextScreen = new ButtonLight(239, 69, buttonAtlas.findRegion("btn-play"), true);
        nextScreen.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
        // Horizontally centered, with its bottom at 150 * ratioY.
        nextScreen.setPosition(AppSettings.SCREEN_W / 2.0f - nextScreen.getWidth() / 2.0f, 150 * C.ratioY);
        // touchDown shows the pressed texture and clicked restores it before a faded transition to
        // GameScreen; getScreen() is used because inside the listener this refers to the listener.
        nextScreen.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                nextScreen.setTextureRegion(
                        buttonAtlas.findRegion("btn-play-press"), true);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                nextScreen.setTextureRegion(
                        buttonAtlas.findRegion("btn-play"), true);
                AbstractScreen mainMenuScreen = new GameScreen(getScreen()
                        .getGame(), "Game Screen");
                Action actionCurrent = Actions.fadeOut(0.5f);
                Action actionNext = Actions.fadeIn(0.5f);
                getScreen()
                        .getGame()
                        .setScreenWithTransition(getScreen(), actionCurrent,
                                mainMenuScreen, actionNext, true);
                Assets.getInstance().playButtonSound();
            }
        });
        getStage().addActor(nextScreen);
    }

    /**
     * Applies a purchase: raises the level of the item with the given id (1 power, 2 shock
     * absorbers, 3 tires), then subtracts price_item from the balance read at this moment, showing
     * and saving the result. For example 10000 coins and a 4000 price leave 6000. An id outside 1
     * to 3 changes no level but still deducts the price.
     */
    public void update_unlock(int id_item, int price_item) {
        if (id_item == 1) {
            updatePricePower();
        } else if (id_item == 2) {
            updatePriceShockAbsorbers();
        } else if (id_item == 3) {
            updatePriceTires();
        }
        final int coins = DataCenter.getInstance().getCoins();
        int coins_new = coins - price_item;
        totalCoins.setText("" + coins_new);
        DataCenter.getInstance().saveCoins(coins_new);
    }

    @Override
    public void setUpMenu() {
    }

    /**
     * Lets anonymous listeners, where this is the listener, pass the screen to
     * setScreenWithTransition.
     */
    public AbstractScreen getScreen() {
        return this;
    }

    /**
     * Raises the current motor's power level by one when below 5, then re-reads it. Below 5 the
     * label shows the new level and next price, at 5 only "(5/5)". The label is recentered because
     * its text width changes; going from 1 to 2 turns "(1/5)  $4000" into "(2/5)  $6000".
     */
    public void updatePricePower() {
        // Called at level 5, neither level nor label changes.
        if (DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) < 5) {
            DataCenter.getInstance().setupdatePowerNo(DataCenter.getInstance().getMotor(),
                    DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) + 1);
            if (DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) < 5) {
                int iPower = (DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) + 1) * 2000;
                pricePower.setText("(" + DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) + "/5)  $" + iPower);
                pricePower.setPosition(
                        imgPower.getX() + imgPower.getWidth() / 2.0f - pricePower.getPrefWidth() / 2.0f,
                        pricePower.getY());

            } else {
                pricePower.setText("(" + DataCenter.getInstance().getupdatePowerNo(DataCenter.getInstance().getMotor()) + "/5)");
                pricePower.setPosition(
                        imgPower.getX() + imgPower.getWidth() / 2.0f - pricePower.getPrefWidth() / 2.0f,
                        pricePower.getY());
            }
        }
    }

    /**
     * Same steps as updatePricePower with a 3000 step; from level 4 it reaches 5 and the label
     * becomes "(5/5)". The y is taken from pricePower to keep the row aligned.
     */
    public void updatePriceShockAbsorbers() {
        if (DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) < 5) {
            DataCenter.getInstance().setupdateShockAbsorbersNo(DataCenter.getInstance().getMotor(),
                    DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) + 1);
            if (DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) < 5) {
                int iShockAbsorbers = (DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) + 1) * 3000;
                priceShockAbsorbers.setText("(" + DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) + "/5)  $" + iShockAbsorbers);
                priceShockAbsorbers.setPosition(
                        imgShockAbsorbers.getX() + imgShockAbsorbers.getWidth() / 2.0f
                                - priceShockAbsorbers.getPrefWidth() / 2.0f, pricePower.getY());

            } else {
                priceShockAbsorbers.setText("(" + DataCenter.getInstance().getupdateShockAbsorbersNo(DataCenter.getInstance().getMotor()) + "/5)");
                priceShockAbsorbers.setPosition(
                        imgShockAbsorbers.getX() + imgShockAbsorbers.getWidth() / 2.0f
                                - priceShockAbsorbers.getPrefWidth() / 2.0f, pricePower.getY());
            }
        }
    }

    /**
     * Tires version with a 5000 step: going from level 0 to 1 turns "(0/5)  $5000" into "(1/5)
     * $10000", recentered under the tires image.
     */
    public void updatePriceTires() {
        if (DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) < 5) {
            DataCenter.getInstance().setupdateTiresNo(DataCenter.getInstance().getMotor(),
                    DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) + 1);
            if (DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) < 5) {
                int iTires = (DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) + 1) * 5000;
                priceTires.setText("(" + DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) + "/5)  $" + iTires);
                priceTires.setPosition(
                        imgTires.getX() + imgTires.getWidth() / 2.0f
                                - priceTires.getPrefWidth() / 2.0f, pricePower.getY());

            } else {
                priceTires.setText("(" + DataCenter.getInstance().getupdateTiresNo(DataCenter.getInstance().getMotor()) + "/5)");
                priceTires.setPosition(
                        imgTires.getX() + imgTires.getWidth() / 2.0f
                                - priceTires.getPrefWidth() / 2.0f, pricePower.getY());
            }
        }
    }

}
