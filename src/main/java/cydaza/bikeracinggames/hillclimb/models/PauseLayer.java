/*
 * Builds a pause menu layer of three vertically stacked buttons taken from the game screen's
 * button atlas. Each button swaps to a pressed texture on touch down and back on touch up. On
 * touch up it detaches this layer and hands control back to the GameScreen. Resume restores the
 * screen's buttons and timers and sets the state to RUNNING, replay resets the game screen, and
 * exit leaves it. The GameScreen must already supply its button atlas when the layer is
 * constructed.
 */
package cydaza.bikeracinggames.hillclimb.models;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.AbstractWorldScene2d;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.utils.C;

public class PauseLayer extends AbstractWorldScene2d {
    /**
     * Screen that the three button handlers call back into after the layer removes itself.
     */
    private GameScreen gameScreen;

    private ButtonLight resumeBtn;
    private ButtonLight replayBtn;
    private ButtonLight exitBtn;

    public PauseLayer(final GameScreen gameScreen, float posX, float posY, float worldWidth, float worldHeight) {
        super(posX, posY, worldWidth, worldHeight);
        this.gameScreen = gameScreen;
        // Declared final so that the anonymous listeners below can look up their pressed and
        // released regions from it.
        final TextureAtlas buttonAtlas = gameScreen.getButtonAtlas();
        resumeBtn = new ButtonLight(239,69,buttonAtlas.findRegion("btn-resume"), true);
        // Size is the 239x69 source size scaled by C.ratio and then by 0.6; with a ratio of 1 the
        // button is 143.4 by 41.4, and the other two buttons reuse this size.
        resumeBtn.setSize(239* C.ratio *0.6f, 69* C.ratio *0.6f);
        // Centred on the layer width and placed 100 scaled units above the vertical middle of the
        // screen; the other buttons are positioned relative to this one.
        resumeBtn.setPosition(getWidth()/2f - resumeBtn.getWidth()/2f, AppSettings.SCREEN_H/2f + 100* C.ratio);
        resumeBtn.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                resumeBtn.setTextureRegion(buttonAtlas.findRegion("btn-resume-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                resumeBtn.setTextureRegion(buttonAtlas.findRegion("btn-resume"), true);
                // For resume the click sound plays on release, while replay and exit play it on
                // press.
                Assets.getInstance().playButtonSound();

                // remove() here resolves to the enclosing PauseLayer, because the listener has no
                // such method, so the whole menu is detached before the game resumes.
                remove();

                // The screen gets its buttons and timers back before its state switches to
                // RUNNING.
                gameScreen.showButton();
                gameScreen.activeTimes();
                gameScreen.setGameState(GameScreen.GameState.RUNNING);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(resumeBtn);

        replayBtn = new ButtonLight(240,100, buttonAtlas.findRegion("btn-replay"), true);
        replayBtn.setSize(239* C.ratio *0.6f, 69* C.ratio *0.6f);
        // Same x as resume and 25 scaled units below it: y = resume.y - 25*ratio - own height, so
        // with ratio 1 the gap between the buttons is 25.
        replayBtn.setPosition(resumeBtn.getX(), resumeBtn.getY()-25f* C.ratio -replayBtn.getHeight());
        replayBtn.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                replayBtn.setTextureRegion(buttonAtlas.findRegion("btn-replay-press"), true);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                replayBtn.setTextureRegion(buttonAtlas.findRegion("btn-replay"), true);
                remove();

                // The layer is detached first, and then the screen resets itself for a new run.
                gameScreen.resetGameScreen();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(replayBtn);

        exitBtn = new ButtonLight(240,100,buttonAtlas.findRegion("btn-exit"), true);
        exitBtn.setSize(239* C.ratio *0.6f, 69* C.ratio *0.6f);
        // Stacked under replay with the same 25-unit scaled gap, which keeps the three buttons
        // evenly spaced.
        exitBtn.setPosition(replayBtn.getX(), replayBtn.getY()-25f* C.ratio -exitBtn.getHeight());
        exitBtn.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitBtn.setTextureRegion(buttonAtlas.findRegion("btn-exit-press"), true);
                Assets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                exitBtn.setTextureRegion(buttonAtlas.findRegion("btn-back-screen"), true);
                remove();

                // Exit runs after the layer is removed, mirroring the other two handlers.
                gameScreen.exitGameScreen();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(exitBtn);
    }
}
