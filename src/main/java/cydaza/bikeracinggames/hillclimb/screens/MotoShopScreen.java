/*
 * Shows a ten-bike shop carousel in which indexcurent picks the centred bike; the previous and
 * forward buttons move it and pass the new index to every MotoInShopItem, and select hands the
 * centred item its own action. The constructor reads the stored bike, loads three atlases and
 * builds the widgets in setUpMenu. It also wires the back key, counts openings for ads and shows a
 * banner. goto_ShopAccessaryScreen saves the centred bike and opens the upgrade screen, while
 * update_item unlocks a bike and takes its price from the saved coin balance. The back key and
 * back button both return to MapShopScreen with half-second fades.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import cydaza.bikeracinggames.hillclimb.models.MotoInShopItem;
import cydaza.bikeracinggames.hillclimb.utils.C;
import cydaza.bikeracinggames.hillclimb.utils.EffectManager;

public class MotoShopScreen extends AbstractScreen implements IScreen {

    /**
     * indexcurent is the carousel position, 0 to 9, and every button reads it; current_moto keeps
     * the unclamped stored value minus one, so it can be -1.
     */
    private int indexcurent = 0,current_moto = 0;

    /**
     * Holds ten items created at the end of setUpMenu; the button listeners index it directly by
     * indexcurent and by 0 to 9.
     */
    private MotoInShopItem [] list_item;
    private ButtonLight coin_image;

    private ButtonLight btn_select, btn_previous, btn_forward;

    private ButtonLight btn_back, header, btn_more;

    private Label coin_lbl;

    private int coin;

    private ButtonLight btnRate, btnSound, btnMusic,btn_rate, btn_sound, btn_music , btnFacebook;

    private TextureAtlas buttonAtlas, shopAtlas, coinAtlas;

    private Group group_item;

    public MotoShopScreen(final AbstractGame game, final String screenName) {
        super(game, screenName);
        // Each channel is 68/255, about 0.267, which gives an opaque mid grey behind the stage.
        setOpenGLClearColor(68 / 255f, 68 / 255f, 68 / 255f, 1);
        Assets.getInstance().playBgMenuMusic();
        buttonAtlas = getAssetManager().get("common/buttons.txt", TextureAtlas.class);
        shopAtlas = getAssetManager().get("common/carshop.atlas", TextureAtlas.class);
        coinAtlas = getAssetManager().get("common/coins.txt", TextureAtlas.class);

        // The stored motor number is one-based, so a stored 3 opens the carousel on index 2;
        // goto_ShopAccessaryScreen writes indexcurent + 1 back, which keeps that numbering.
        current_moto = DataCenter.getInstance().getMotor() - 1;
        indexcurent = current_moto;

        // A stored 0 would give -1, so the start position is clamped to the first bike;
        // current_moto itself stays at -1.
        if(indexcurent < 0) {
            indexcurent = 0;
        }

        // The atlases and indexcurent must be set before this call, because setUpMenu builds
        // regions from the atlases and passes indexcurent to every item it creates.
        setUpScreenElements();
        setUpMenu();

        // Fires on ESCAPE at any time, and on the BACK key only once getSecondsTime() exceeds 0.5;
        // it returns true for every key it receives, whether or not it acts.
        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || (keycode == Input.Keys.BACK && getSecondsTime() > 0.5f)) {
                    Assets.getInstance().playButtonSound();
                    AbstractScreen mainMenuScreen = new MapShopScreen(getGame(), "Game Screen");
                    Action actionCurrent = Actions.fadeOut(.5f);
                    Action actionNext = Actions.fadeIn(.5f);
                    getGame().setScreenWithTransition(MotoShopScreen.this ,actionCurrent, mainMenuScreen, actionNext, true);
                }
                return true;
            }
        };

        // The stage comes first, so its actors get input before this handler, and the handler only
        // sees key events the stage did not consume.
        InputMultiplexer multiplexer = new InputMultiplexer(getStage(), backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
        // Without catching the back key, Android would act on BACK itself, and keyDown would never
        // see it.
        Gdx.input.setCatchBackKey(true);

        // count_open grows by one each time this screen is built, and the interstitial shows when
        // the count is 3, 7, 11 and so on, since count % 4 == 3 already needs count > 1. The
        // banner call runs on every build whenever the connect interface exists.
        if (MotorHillStarter.getConnectInter() != null) {
            int count = DataCenter.getInstance().get_Integer("count_open");
            count = count + 1;
            DataCenter.getInstance().set_Integer("count_open", count);
            if (count > 1) {
                if (count % 4 == 3) {
                    MotorHillStarter.getConnectInter().showAdInters();
                }
            }
            MotorHillStarter.getConnectInter().showAdmobAd(false);
        }
    }

    @Override
    public void setUpScreenElements() {
    }

    @Override
    public void setUpMenu() {
        header = new ButtonLight(100, 100, buttonAtlas.findRegion("btn-select"), true);
        header.setColor(Color.BLACK);
        // At 1.5 times the screen width and centred, the black bar hangs a quarter screen width
        // past each side; its top edge sits on the top of the screen.
        header.setSize(AppSettings.SCREEN_W * 1.5f, 60f * C.ratioY);
        header.setPosition(AppSettings.SCREEN_W / 2 - header.getWidth() / 2, AppSettings.SCREEN_H - header.getHeight());
        getStage().addActor(header);

        btn_back = new ButtonLight(104, 41, buttonAtlas.findRegion("btn-back-screen"), true);
        btn_back.setSize(104 * C.ratio * 0.7f, 41 * C.ratio * 0.7f);
        // Like the coin icon, label and top-right icons, the back button is centred vertically on
        // the header by taking its own half-height from the header's middle.
        btn_back.setPosition(20 * C.ratio, header.getY() + header.getHeight() / 2 - btn_back.getHeight() / 2);
        btn_back.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Assets.getInstance().playButtonSound();
                AbstractScreen mainMenuScreen = new MapShopScreen(getGame(), "Game Screen");
                Action actionCurrent = Actions.fadeOut(.5f);
                Action actionNext = Actions.fadeIn(.5f);
                getGame().setScreenWithTransition(MotoShopScreen.this, actionCurrent, mainMenuScreen, actionNext, true);
            }
        });
        getStage().addActor(btn_back);

        coin_image = new ButtonLight(100, 100, coinAtlas.findRegion("coin"), true);
        coin_image.setSize(38 * C.ratio, 40 * C.ratio);
        coin_image.setPosition(AppSettings.SCREEN_W / 2 - 60 * C.ratio, header.getY() + header.getHeight() / 2 - coin_image.getHeight() / 2);
        getStage().addActor(coin_image);

        int coins = DataCenter.getInstance().getCoins();
        // The label shows the balance as it stood when the screen was built; only update_item
        // changes it afterwards.
        coin_lbl = new Label(String.valueOf(coins), Assets.style24);
        coin_lbl.setPosition(coin_image.getX() + coin_image.getWidth() + 5 * C.ratio, header.getY() + header.getHeight() / 2 - coin_lbl.getPrefHeight() / 2);
        getStage().addActor(coin_lbl);

        // The group is added before the navigation buttons, so the bike items draw underneath the
        // select, previous and forward buttons where they overlap.
        group_item = new Group();
        getStage().addActor(group_item);

        btn_select = new ButtonLight(100, 100, buttonAtlas.findRegion("btn-select"), true);
        btn_select.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
        btn_select.setPosition(AppSettings.SCREEN_W/2 - btn_select.getWidth()/2, 150*C.ratioY);
        btn_select.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shows the pressed texture on touch, and touchUp puts the normal texture back.
                btn_select.setTextureRegion(buttonAtlas.findRegion("btn-select-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                btn_select.setTextureRegion(buttonAtlas.findRegion("btn-select"), true);
                Assets.getInstance().playButtonSound();
                // Hands the action to whichever item is centred at release time.
                list_item[indexcurent].update_when_select();
            }
        });
        getStage().addActor(btn_select);

        btn_previous = new ButtonLight(100, 100, buttonAtlas.findRegion("btn-previous"), true);
        btn_previous.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
        // The previous button sits one button width plus a 30 * ratio gap to the left of select;
        // forward mirrors it on the right.
        btn_previous.setPosition(btn_select.getX() - btn_select.getWidth() - 30*C.ratio, btn_select.getY());
        btn_previous.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // At index 0 there is nothing to go back to, so there is no pressed texture and no
                // sound, and touchUp also does nothing.
                if(indexcurent > 0) {
                    btn_previous.setTextureRegion(buttonAtlas.findRegion("btn-previous-press"), true);
                    Assets.getInstance().playButtonSound();
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(indexcurent > 0) {
                    btn_previous.setTextureRegion(buttonAtlas.findRegion("btn-previous"), true);

                    // Moves one step left, then passes the new index to all ten items so each can
                    // update for the new position; the loop bound matches the array length.
                    indexcurent = indexcurent -1;
                    for(int i = 0; i < 10; i++) {
                        list_item[i].update_status(indexcurent);
                    }
                }
            }
        });
        getStage().addActor(btn_previous);

        btn_forward = new ButtonLight(100, 100, buttonAtlas.findRegion("btn-forward"), true);
        btn_forward.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
        btn_forward.setPosition(btn_select.getX() + btn_select.getWidth() + 30*C.ratio, btn_select.getY());
        btn_forward.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // 9 is the last index, so at the final bike forward is inert, just as previous is
                // at 0.
                if(indexcurent < 9) {
                    btn_forward.setTextureRegion(buttonAtlas.findRegion("btn-forward-press"), true);
                    Assets.getInstance().playButtonSound();
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(indexcurent < 9) {
                    btn_forward.setTextureRegion(buttonAtlas.findRegion("btn-forward"), true);
                    // Same update as previous but one step right, for example from 4 to 5, and
                    // then every item gets 5.
                    indexcurent = indexcurent +1;
                    for(int i = 0; i < 10; i++) {
                        list_item[i].update_status(indexcurent);
                    }
                }
            }
        });
        getStage().addActor(btn_forward);


        btnMusic = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-music"), true);
        btnMusic.setSize(65 * C.ratio*0.6f, 64 * C.ratio*0.6f);
        // The press texture stands for music off, both here at start-up and after each toggle in
        // clicked.
        if (SettingsManager.isMusicOn()) {
            btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music"), true);
        } else {
            btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music-press"), true);
        }
        btnMusic.setPosition(AppSettings.SCREEN_W - btnMusic.getWidth() - 20 * C.ratioX, header.getY() + header.getHeight() / 2 - btnMusic.getHeight() / 2);
        btnMusic.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The effect and sound run on touchDown, but the setting only flips in clicked, so
                // a press dragged off the button animates without toggling.
                EffectManager.runGeneralButtonEffect(btnMusic);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The music setting is flipped first and read back, so the icon and the playback
                // follow the stored value.
                SettingsManager.setMusic(!SettingsManager.isMusicOn());

                if (SettingsManager.isMusicOn()) {
                    btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music"), true);
                    Assets.getInstance().playBgMenuMusic();
                } else {
                    btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music-press"), true);
                    Assets.getInstance().stopAllBgMusic();
                }
            }
        });
        getStage().addActor(btnMusic);

        btnSound = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-sound"), true);
        if (SettingsManager.isSoundOn()) {
            btnSound.setTextureRegion(buttonAtlas.findRegion("btn-sound"), true);
        } else {
            btnSound.setTextureRegion(buttonAtlas.findRegion("btn-sound-press"), true);
        }
        btnSound.setSize(65 * C.ratio*0.6f, 64 * C.ratio*0.6f);
        // The small icons form a row that runs right to left from the screen edge: music, sound,
        // facebook, then rate, with 10 * ratio between each.
        btnSound.setPosition(btnMusic.getX() - btnSound.getWidth() - 10 * C.ratio, btnMusic.getY());
        btnSound.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnSound);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SettingsManager.setSound(!SettingsManager.isSoundOn());

                if (SettingsManager.isSoundOn()) {
                    btnSound.setTextureRegion(buttonAtlas.findRegion("btn-sound"), true);
                } else {
                    btnSound.setTextureRegion(buttonAtlas.findRegion("btn-sound-press"), true);
                }
            }
        });
        getStage().addActor(btnSound);

        btnFacebook = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-facebook"), true);
        btnFacebook.setSize(65 * C.ratio*0.6f, 64 * C.ratio*0.6f);
        btnFacebook.setPosition(btnSound.getX() - btnFacebook.getWidth() - 10 * C.ratio, btnMusic.getY());
        btnFacebook.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnFacebook);

                // The share and rate actions run on touchDown rather than clicked, and do nothing
                // beyond the effect and sound when there is no connect interface.
                if (MotorHillStarter.getConnectInter() != null) {
                    MotorHillStarter.getConnectInter().share_game();
                }

                Assets.getInstance().playButtonSound();

                return super.touchDown(event, x, y, pointer, button);
            }
        });
        getStage().addActor(btnFacebook);

        btnRate = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-rate"), true);
        btnRate.setSize(65 * C.ratio*0.6f, 64 * C.ratio*0.6f);
        btnRate.setPosition(btnFacebook.getX() - btnRate.getWidth() - 10 * C.ratio, btnMusic.getY());
        btnRate.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnRate);
                if (MotorHillStarter.getConnectInter() != null) {
                    MotorHillStarter.getConnectInter().rateApp();
                }
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        getStage().addActor(btnRate);

        // Each item gets this screen, the shop atlas, its own index, the arguments 100 and true,
        // and the starting carousel index.
        list_item = new MotoInShopItem[10];
        list_item[0] = new MotoInShopItem(this, shopAtlas, 0, 100, true, indexcurent);
        group_item.addActor(list_item[0]);
        list_item[1] = new MotoInShopItem(this, shopAtlas, 1, 100, true, indexcurent);
        group_item.addActor(list_item[1]);
        list_item[2] = new MotoInShopItem(this, shopAtlas, 2, 100, true, indexcurent);
        group_item.addActor(list_item[2]);
        list_item[3] = new MotoInShopItem(this, shopAtlas, 3, 100, true, indexcurent);
        group_item.addActor(list_item[3]);
        list_item[4] = new MotoInShopItem(this, shopAtlas, 4, 100, true, indexcurent);
        group_item.addActor(list_item[4]);
        list_item[5] = new MotoInShopItem(this, shopAtlas, 5, 100, true, indexcurent);
        group_item.addActor(list_item[5]);
        list_item[6] = new MotoInShopItem(this, shopAtlas, 6, 100, true, indexcurent);
        group_item.addActor(list_item[6]);
        list_item[7] = new MotoInShopItem(this, shopAtlas, 7, 100, true, indexcurent);
        group_item.addActor(list_item[7]);
        list_item[8] = new MotoInShopItem(this, shopAtlas, 8, 100, true, indexcurent);
        group_item.addActor(list_item[8]);
        list_item[9] = new MotoInShopItem(this, shopAtlas, 9, 100, true, indexcurent);
        group_item.addActor(list_item[9]);

        // Current bike centered, its neighbours scaled down at the sides, the rest off-screen
        for(int i = 0; i < 10; i++) {
            // The centred bike is 307 * ratio wide; at scale 0.6 a side bike is 184.2 * ratio
            // wide. If it scales from its lower-left corner, the left neighbour ends at W/2 -
            // 193.5 * ratio and the right one starts at W/2 + 193.5 * ratio. Either way that
            // leaves a 40 * ratio gap beside the centred bike's edges at W/2 ± 153.5 * ratio.
            if(indexcurent == i) {
                list_item[i].setPosition(AppSettings.SCREEN_W/2 - 307 * C.ratio / 2, 250*C.ratioY);
            } else if(indexcurent == i+1) {
                list_item[i].setPosition(AppSettings.SCREEN_W/2 -377.7f*C.ratio , 270*C.ratioY);
                list_item[i].setScale(0.6f);
            } else if(indexcurent == i - 1) {
                list_item[i].setPosition(AppSettings.SCREEN_W/2 + 193.5f * C.ratio , 270*C.ratioY);
                list_item[i].setScale(0.6f);
            }
            else if (indexcurent > i+1) {
                list_item[i].setPosition(-AppSettings.SCREEN_W/2 -  307*C.ratio*0.6f , 270*C.ratioY);
                list_item[i].setScale(0.6f);
            } else if (indexcurent < i-1) {
                list_item[i].setPosition(AppSettings.SCREEN_W*1.5f, 270*C.ratioY);
                list_item[i].setScale(0.6f);
            }
        }
    }

    /**
     * Saves the centred bike as a one-based number, which the constructor reads back on the next
     * visit, before fading to the upgrade screen.
     */
    public void goto_ShopAccessaryScreen() {
        DataCenter.getInstance().setMotor(indexcurent + 1);
        AbstractScreen mainMenuScreen = new ShopUpPowerScreen(getGame(), "Game Screen");
        Action actionCurrent = Actions.fadeOut(.5f);
        Action actionNext = Actions.fadeIn(.5f);
        getGame().setScreenWithTransition(MotoShopScreen.this , actionCurrent, mainMenuScreen, actionNext, true);
    }

    /**
     * id_item must be 0 to 9. The price is taken from the saved balance with no lower bound, so 50
     * coins and a price of 80 shows and saves -30; the label and the saved value are both set from
     * the same coins_new.
     */
    public void update_item(int id_item, int price_item) {
        list_item[id_item].unlock_item();
        int coins = DataCenter.getInstance().getCoins();
        int coins_new = coins - price_item;
        coin_lbl.setText(String.valueOf(coins_new));
        DataCenter.getInstance().saveCoins(coins_new);
    }
}
