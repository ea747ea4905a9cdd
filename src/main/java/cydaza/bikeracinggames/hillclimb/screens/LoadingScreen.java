/*
 * Shows a splash screen while the game's assets load. setUpLoading sets a black clear colour and
 * the fire background, and adds a moto image that waits one second and then grows from nothing to
 * full size over two seconds. Each frame, render polls the asset manager; once loading is done and
 * the loading time has passed, it starts the game music and fades over to MapShopScreen. dispose
 * frees the two textures this screen created itself.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.screen.AbstractScreenLoading;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsAssets;

import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.utils.C;

public class LoadingScreen extends AbstractScreenLoading {

    private static final float MOVE_SPEED = 0.9f;
    /**
     * Keeps the hand-off to one time only, because the asset manager's update() keeps returning
     * true on every frame after loading ends.
     */
    private boolean isNextScreenSet = false;

    private Texture motoTexture, bgTexture;

    public LoadingScreen(AbstractGame game, String screenName) {
        super(game, screenName);
    }

    @Override
    public void setUpLoading() {

        setOpenGLClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        motoTexture = UtilsAssets.loadTexture("moto.png", UtilsAssets.Filter.Linear_Linear);
        bgTexture = new Texture("fire.png");

        TextureRegion motoRegion = new TextureRegion(motoTexture);
        setBackgroundTexture(new TextureRegion(bgTexture));

        ButtonLight motofire = new ButtonLight(100, 100, motoRegion, true);
        motofire.setSize(608*C.ratio,115*C.ratio);
        motofire.setOrigin(Align.center);
        // Centred horizontally, with its top edge 60*ratio below the top of the screen.
        motofire.setPosition(AppSettings.SCREEN_W / 2f - motofire.getWidth() / 2f, AppSettings.SCREEN_H - motofire.getHeight()-60*C.ratio);
        // Starts at scale 0 so that the sequence below grows it out from the centre origin set
        // above.
        motofire.setScale(0);

        motofire.addAction(Actions.sequence(Actions.delay(1), Actions.scaleTo(1,1,2)));

        getStage().addActor(motofire);

        // The 1 s delay plus the 2 s scale make 3 s, so the grow animation has finished before
        // render's time check can pass.
        setLoadingTime(3);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        //if all assets are loaded and the loading time has run out, go to the next screen
        if(getGame().getAssets().getAssetManager().update() &&
                getSecondsTime() > getLoadingTime() &&
                !isNextScreenSet)
        {
            Assets.getInstance().playBgGameMusic();
            // The constructor of the new screen reads atlases from the asset manager, so it is
            // only built after update() has reported that loading is complete.
            AbstractScreen mainMenuScreen = new MapShopScreen(getGame(), "Game Screen");

            mainMenuScreen.getStage().addAction(Actions.fadeOut(0.5f));

            Action actionCurrent = Actions.alpha(0.0f, 0.2f);
            Action actionNext = Actions.fadeIn(0.5f);
            getGame().setScreenWithTransition(this, actionCurrent, mainMenuScreen, actionNext, true);

            isNextScreenSet = true;
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // Both textures were created by this screen rather than fetched from the asset manager, so
        // they are freed here.
        motoTexture.dispose();
        bgTexture.dispose();
    }

}
