/*
 * Supplies a background actor that loads back-<index>.png and scales it by C.ratio. While the game
 * is RUNNING it moves left against the screen body's x velocity. It skips drawing whenever its
 * stage-space bounds do not overlap the camera's view. It reads the body, stage camera and game
 * state from the GameScreen, so the screen must already provide the body at construction.
 */
package cydaza.bikeracinggames.hillclimb.models;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.moribitotech.mtx.scene2d.AbstractActor;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsAssets;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.utils.C;

public class ScrollBgLayerNew extends AbstractActor {
    private Texture spriteTexture;
    private Body chassicBody;
    private GameScreen gameScreen;

    /**
     * Rectangles reused by every culling check so that no objects are allocated per frame.
     */
    Rectangle actorRect = new Rectangle();
    Rectangle camRect = new Rectangle();

    boolean visible = false;

    public ScrollBgLayerNew(GameScreen gameScreen, int bgIndex) {
        this.gameScreen = gameScreen;
        chassicBody = gameScreen.getThanxeloxoBody();

        spriteTexture = UtilsAssets.loadTexture("backgrounds/bgback-1/back-"+bgIndex+".png", UtilsAssets.Filter.Linear_Linear);
        this.setTextureRegion(new TextureRegion(spriteTexture), true);
        // Sized by C.ratio so that it matches the scaling used by the rest of the UI.
        this.setWidth(spriteTexture.getWidth() * C.ratio);
        this.setHeight(spriteTexture.getHeight() * C.ratio);
        this.setPosition(0,0);
    }


    private boolean isCulled() {

        float stageX = getX();
        float stageY = getY();
        Actor parent = getParent();
        // Adds every ancestor's position to turn local coordinates into stage coordinates; only
        // translation is accumulated.
        while(parent != null) {
            stageX += parent.getX();
            stageY += parent.getY();
            parent = parent.getParent();
        }

        actorRect.set(stageX, stageY, getWidth(), getHeight());
        // A view-sized rectangle centred on the camera; with the camera at (400, 240) and an
        // 800x480 screen it spans (0, 0) to (800, 480).
        camRect.set(gameScreen.getStage().getCamera().position.x - AppSettings.SCREEN_W/2f,
                gameScreen.getStage().getCamera().position.y - AppSettings.SCREEN_H/2f,
                AppSettings.SCREEN_W, AppSettings.SCREEN_H);

        // The result is also kept in the visible field, updated on every draw call.
        visible = camRect.overlaps(actorRect);

        return !visible;
    }


    @Override
    public void draw(Batch batch1, float parentAlpha) {
        if (!isCulled()) {
            super.draw(batch1, parentAlpha);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (gameScreen.getGameState() == GameScreen.GameState.RUNNING){
            // The shift is the negated body x velocity times 10, so the layer slides left while
            // the body moves right and stays still when the game is not RUNNING.
            translateWithoutAcc(-chassicBody.getLinearVelocity().x * 10f, 0, delta);
        }
    }

    public Texture getSpriteTexture() {
        return spriteTexture;
    }
}
