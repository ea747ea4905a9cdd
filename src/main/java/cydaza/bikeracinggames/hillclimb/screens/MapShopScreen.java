/*
 * Map selection screen. The constructor takes three atlases from the shared asset manager and
 * turns the saved 1-based map number into the 0-based indexcurent, raising it to 0 if it is
 * negative. It builds the UI, sends input to the stage first and then to a back-key handler, and
 * counts screen opens to decide when to show an interstitial ad. setUpMenu builds a header with
 * the coin count and the audio, share and rate buttons, plus five MapInShopItem actors laid out as
 * a carousel around indexcurent. Previous and forward move indexcurent within 0..4 and refresh
 * every item, while select hands off to the centred item. goto_MotoShopScreen and update_item are
 * public entry points that act on indexcurent, the items and the coin total.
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
import cydaza.bikeracinggames.hillclimb.models.DialogExitGame;
import cydaza.bikeracinggames.hillclimb.models.MapInShopItem;
import cydaza.bikeracinggames.hillclimb.utils.C;
import cydaza.bikeracinggames.hillclimb.utils.EffectManager;

public class MapShopScreen extends AbstractScreen implements IScreen {

    private Label coin_lbl;
    private int coin;
    private ButtonLight header,btn_select,btn_back,btn_music,btn_sound,btn_rate,btn_more,btn_previous,btn_forward,coin_image,btnMusic,btnSound,btnFacebook,btnRate;
    private Group group_item;
    private Label private_policy;
    /**
     * Holds exactly five items, and the array index is the 0-based map index.
     */
    private MapInShopItem[] list_item;

    /**
     * Index of the item shown in the centre, kept within 0..4 by the previous and forward
     * handlers.
     */
    private int indexcurent = 0;
    /**
     * The saved map number minus one. It can be negative, which is why indexcurent is clamped
     * below while this value is not.
     */
    private int current_map = 0;

    /**
     * Fetched from the shared asset manager, so they must already be loaded; LoadingScreen only
     * builds this screen after update() returns true.
     */
    private TextureAtlas buttonAtlas, shopAtlas, coinAtlas;

    public MapShopScreen(AbstractGame game, String screenName) {
        super(game, screenName);

        setOpenGLClearColor(0.2666666666f,0.2666666666f,0.2666666666f,1.0f);

        Assets.getInstance().playBgMenuMusic();

        buttonAtlas = this.getAssetManager().get("common/buttons.txt",TextureAtlas.class);
        shopAtlas = this.getAssetManager().get("common/shopmap.txt",TextureAtlas.class);
        coinAtlas = this.getAssetManager().get("common/coins.txt",TextureAtlas.class);
        // The saved map is 1-based, since goto_MotoShopScreen stores indexcurent+1. A saved 3
        // gives index 2.
        current_map = DataCenter.getInstance().getMap()-1;
        indexcurent = current_map;
        if (indexcurent < 0)
        {
            indexcurent = 0;
        }
        // Must run after the atlases and indexcurent are set, because the buttons, the items and
        // the carousel layout all read them.
        setUpScreenElements();
        setUpMenu();

        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {

                // ESCAPE always opens the exit dialog. BACK is ignored during the first half
                // second of this screen's time.
                if (keycode == Input.Keys.ESCAPE || (keycode == Input.Keys.BACK && getSecondsTime() > 0.5f))
                {
                    Assets.getInstance().playButtonSound();
                    DialogExitGame exitGame = new DialogExitGame(MapShopScreen.this, shopAtlas);
                    getStage().addActor(exitGame);
                }
                // Returns true for every key, so no key is passed on after this processor.
                return true;
            }
        };

        // The stage sees each event first; keyDown here only runs for keys the stage did not
        // handle.
        InputMultiplexer multiplexer = new InputMultiplexer(getStage(), backProcessor);
        Gdx.input.setInputProcessor(multiplexer);

        // Stops Android's back key from leaving the app directly, so it reaches the keyDown
        // handler above.
        Gdx.input.setCatchBackKey(true);

        if(MotorHillStarter.getConnectInter() != null)
        {
            // A persisted counter that goes up each time this screen is built while the platform
            // interface exists. With count > 1 and count % 4 == 3, the interstitial shows on opens
            // 3, 7, 11 and so on, while the banner call below runs every time.
            int count = DataCenter.getInstance().get_Integer("count_open");
            count ++;
            DataCenter.getInstance().set_Integer("count_open",count);
            if (count > 1)
            {
                if (count % 4 == 3)
                {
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

        header = new ButtonLight(100,100,buttonAtlas.findRegion("btn-select"),true);
        header.setColor(Color.BLACK);
        // 1.5 times the screen width, centred, so it overhangs each side by a quarter of the
        // screen.
        header.setSize(AppSettings.SCREEN_W*1.5f,60*C.ratioY);
        header.setPosition(AppSettings.SCREEN_W/2f - header.getWidth()/2f,AppSettings.SCREEN_H - header.getHeight());
        getStage().addActor(header);

        btn_back = new ButtonLight(104,41,buttonAtlas.findRegion("btn-back-screen"),true);
        btn_back.setSize(104*C.ratio*0.7f,41*C.ratio*0.7f);
        // The buttons in the header bar are centred vertically on the header with the same y
        // formula.
        btn_back.setPosition(20*C.ratio,header.getY()+header.getHeight()/2f - btn_back.getHeight()/2f);
        btn_back.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Assets.getInstance().playButtonSound();

                DialogExitGame exitGame = new DialogExitGame(MapShopScreen.this, shopAtlas);
                getStage().addActor(exitGame);

            }
        });
        getStage().addActor(btn_back);

        coin_image = new ButtonLight(100,100,coinAtlas.findRegion("coin"),true);
        coin_image.setSize(38*C.ratio,40*C.ratio);
        coin_image.setPosition(AppSettings.SCREEN_W/2f - 60* C.ratio,header.getY()+header.getHeight()/2f - coin_image.getHeight()/2f);
        getStage().addActor(coin_image);

        int coins = DataCenter.getInstance().getCoins();
        coin_lbl = new Label(String.valueOf(coins),Assets.style24);
        // Placed 5*ratio to the right of the coin icon, which sits 60*ratio left of the screen
        // centre.
        coin_lbl.setPosition(coin_image.getX()+coin_image.getWidth()+5*C.ratio,header.getY()+header.getHeight()/2f - coin_lbl.getPrefHeight()/2f);
        getStage().addActor(coin_lbl);

        group_item = new Group();
        getStage().addActor(group_item);

        btn_select = new ButtonLight(100,100,buttonAtlas.findRegion("btn-select"),true);
        btn_select.setSize(239*C.ratio*0.6f,69*C.ratio*0.6f);
        btn_select.setPosition(AppSettings.SCREEN_W/2f - btn_select.getWidth()/2f,150*C.ratioY);
        btn_select.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shows the pressed texture while the button is held; touchUp puts back the normal
                // one.
                btn_select.setTextureRegion(buttonAtlas.findRegion("btn-select-press"),true);
                return super.touchDown(event, x, y, pointer, button);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                btn_select.setTextureRegion(buttonAtlas.findRegion("btn-select"),true);
                Assets.getInstance().playButtonSound();

                // Acts on whichever item is centred at the moment.
                list_item[indexcurent].update_when_select();

            }
        });
        getStage().addActor(btn_select);

        private_policy = new Label("Private Policy",Assets.style24);
        private_policy.setPosition(10*C.ratio,20*C.ratio);
        getStage().addActor(private_policy);

        private_policy.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Turns grey while pressed and back to white on release.
                private_policy.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                private_policy.setColor(Color.WHITE);
                if(MotorHillStarter.getConnectInter() != null){
                    MotorHillStarter.getConnectInter().goto_policy();
                }
            }
        });

        btn_previous = new ButtonLight(100,100,buttonAtlas.findRegion("btn-previous"),true);
        btn_previous.setSize(239*C.ratio*0.6f,69*C.ratio*0.6f);
        // Same size as the select button and placed one button width plus 30*ratio to its left,
        // leaving a 30*ratio gap; forward mirrors this on the right.
        btn_previous.setPosition(btn_select.getX()-btn_select.getWidth()-30*C.ratio,btn_select.getY());
        btn_previous.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The press texture and sound only happen when moving left is possible; touchUp
                // checks the same condition again before changing the index.
                if(indexcurent > 0)
                {
                    btn_previous.setTextureRegion(buttonAtlas.findRegion("btn-previous-press"),true);
                    Assets.getInstance().playButtonSound();
                }
                return super.touchDown(event, x, y, pointer, button);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if(indexcurent > 0)
                {
                    btn_previous.setTextureRegion(buttonAtlas.findRegion("btn-previous"),true);

                    // Moves one map left, then gives the new index to all five items so each can
                    // update its status.
                    indexcurent -- ;
                    for(int i = 0 ; i < 5 ; i++){
                        list_item[i].update_status(indexcurent);
                    }
                }

            }
        });
        getStage().addActor(btn_previous);

        btn_forward = new ButtonLight(100,100,buttonAtlas.findRegion("btn-forward"),true);
        btn_forward.setSize(239*C.ratio*0.6f,69*C.ratio*0.6f);
        btn_forward.setPosition(btn_select.getX()+btn_select.getWidth()+30*C.ratio,btn_select.getY());
        btn_forward.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // 4 is the last index of the five items.
                if(indexcurent < 4 )
                {
                    btn_forward.setTextureRegion(buttonAtlas.findRegion("btn-forward-press"),true);
                    Assets.getInstance().playButtonSound();
                }
                return super.touchDown(event, x, y, pointer, button);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // Only the touchUp handler changes the index; touchDown only shows feedback.
                if(indexcurent < 4 )
                {
                    btn_forward.setTextureRegion(buttonAtlas.findRegion("btn-forward"),true);

                    indexcurent ++;
                    for(int i = 0 ; i < 5 ; i++){
                        list_item[i].update_status(indexcurent);
                    }

                }
            }
        });
        getStage().addActor(btn_forward);

        btnMusic = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-music"), true);
        btnMusic.setSize(65*C.ratio*0.6f, 64*C.ratio*0.6f);
        // The "press" texture marks music as off, so the icon reflects the stored setting when the
        // screen opens.
        if(SettingsManager.isMusicOn()) {
            btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music"),true);
        } else {
            btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music-press"),true);
        }

        btnMusic.setPosition(AppSettings.SCREEN_W - btnMusic.getWidth() - 20*C.ratioX, header.getY()+header.getHeight()/2f - btnMusic.getHeight()/2f);
        btnMusic.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnMusic);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // clicked runs when the button is released over it, after touchDown has already
                // played the effect and sound. It flips the setting, then starts the menu music or
                // stops all background music.
                SettingsManager.setMusic(!SettingsManager.isMusicOn());
                if(SettingsManager.isMusicOn()) {
                    btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music"),true);
                    Assets.getInstance().playBgMenuMusic();
                } else {
                    btnMusic.setTextureRegion(buttonAtlas.findRegion("btn-music-press"),true);
                    Assets.getInstance().stopAllBgMusic();
                }

            }
        });

        getStage().addActor(btnMusic);

        btnSound = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-sound"), true);
        if(SettingsManager.isSoundOn()) {
            btnSound.setTextureRegion(buttonAtlas.findRegion("btn-sound"),true);
        } else {
            btnSound.setTextureRegion(buttonAtlas.findRegion("btn-sound-press"),true);
        }
        btnSound.setSize(65*C.ratio*0.6f, 64*C.ratio*0.6f);
        btnSound.setPosition(btnMusic.getX() - btnSound.getWidth() - 10*C.ratio,
                btnMusic.getY());
        btnSound.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnSound);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Flips only the stored sound setting and its icon; no audio is started or stopped
                // here.
                SettingsManager.setSound(!SettingsManager.isSoundOn());
                if(SettingsManager.isSoundOn()) {
                    btnSound.setTextureRegion(buttonAtlas.findRegion("btn-sound"),true);
                } else {
                    btnSound.setTextureRegion(buttonAtlas.findRegion("btn-sound-press"),true);
                }
            }
        });

        getStage().addActor(btnSound);

        btnFacebook = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-facebook"), true);
        btnFacebook.setSize(65*C.ratio*0.6f, 64*C.ratio*0.6f);
        btnFacebook.setPosition(btnSound.getX() - btnFacebook.getWidth() - 10*C.ratio,
                btnMusic.getY());
        btnFacebook.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnFacebook);

                // Sharing fires on touchDown rather than on a completed click, and is skipped when
                // there is no platform interface; the rate button works the same way.
                if(MotorHillStarter.getConnectInter()!=null)
                    MotorHillStarter.getConnectInter().share_game();
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }


        });

        getStage().addActor(btnFacebook);

        btnRate = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-rate"), true);
        btnRate.setSize(65*C.ratio*0.6f, 64*C.ratio*0.6f);
        btnRate.setPosition(btnFacebook.getX() - btnRate.getWidth() - 10*C.ratio,
                btnMusic.getY());
        btnRate.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnRate);
                if(MotorHillStarter.getConnectInter()!=null)
                    MotorHillStarter.getConnectInter().rateApp();
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }


        });

        getStage().addActor(btnRate);

        // Each item gets its own map index 0..4 and the current indexcurent so it can set up its
        // own state.
        list_item = new MapInShopItem[5];

        list_item[0] = new MapInShopItem(MapShopScreen.this, shopAtlas, 0,100,true,indexcurent);
        group_item.addActor(list_item[0]);

        list_item[1] = new MapInShopItem(MapShopScreen.this, shopAtlas, 1,100,true,indexcurent);
        group_item.addActor(list_item[1]);

        list_item[2] = new MapInShopItem(MapShopScreen.this, shopAtlas, 2,100,true,indexcurent);
        group_item.addActor(list_item[2]);

        list_item[3] = new MapInShopItem(MapShopScreen.this, shopAtlas, 3,100,true,indexcurent);
        group_item.addActor(list_item[3]);

        list_item[4] = new MapInShopItem(MapShopScreen.this, shopAtlas, 4,100,true,indexcurent);
        group_item.addActor(list_item[4]);

        // Carousel layout: the centred item is full size; its neighbours are shrunk to 0.6 and
        // placed left and right, and the rest are parked off screen. For indexcurent = 2, item 2
        // is centred, 1 is on the left, 3 is on the right, 0 is off the left (2 > 0+1) and 4 is
        // off the right (2 < 4-1).
        for(int i = 0 ; i < 5 ; i++){
            if(indexcurent == i){
                // Centred for a 307*ratio-wide item. Half of 307 is 153.5, plus a 40 gap gives the
                // 193.5 offset for the right neighbour; 153.5 + 40 + 307*0.6 (184.2) gives the
                // 377.7 offset for the left one.
                list_item[i].setPosition(AppSettings.SCREEN_W/2f - 307* C.ratio/2f, 250*C.ratioY);
            }
            else if(indexcurent == i+1){
                list_item[i].setPosition(AppSettings.SCREEN_W/2f -377.7f* C.ratio, 270*C.ratioY);
                list_item[i].setScale(0.6f);
            }

            else if(indexcurent == i-1){
                list_item[i].setPosition(AppSettings.SCREEN_W/2f +193.5f* C.ratio, 270*C.ratioY);
                list_item[i].setScale(0.6f);
            }
            else if(indexcurent > i+1){
                // Places the item so it ends at least half a screen width left of x = 0, well
                // outside the view.
                list_item[i].setPosition(-AppSettings.SCREEN_W/2f - 307* C.ratio*0.6f, 270*C.ratioY);
                list_item[i].setScale(0.6f);
            }
            else if(indexcurent < i-1){
                list_item[i].setPosition(AppSettings.SCREEN_W*1.5f, 270*C.ratioY);
                list_item[i].setScale(0.6f);
            }
        }

    }

    public void goto_MotoShopScreen(){

        // Saved 1-based, which matches how the constructor reads it back.
        DataCenter.getInstance().setMap(indexcurent+1);

        AbstractScreen mainMenuScreen = new MotoShopScreen(getGame(), "Game Screen");

        // The current screen fades out over 0.5 s and the shop screen fades in over 0.5 s.
        Action actionCurrent = Actions.fadeOut(0.5f);
        Action actionNext = Actions.fadeIn(0.5f);
        getGame().setScreenWithTransition(this, actionCurrent, mainMenuScreen, actionNext, true);

    }

    /**
     * id_item must be 0..4. The item is unlocked and the price is taken off the saved coin total;
     * with 500 coins and a price of 100, 400 is shown and saved.
     */
    public void update_item(int id_item,int price_item){
        list_item[id_item].unlock_item();
        int coins = DataCenter.getInstance().getCoins();
        int coins_new = coins - price_item;
        coin_lbl.setText(String.valueOf(coins_new));
        DataCenter.getInstance().saveCoins(coins_new);
    }
}
