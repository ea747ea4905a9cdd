/*
 * Draws a horizontally scrolling background texture chosen by index from a fixed list of six image
 * files. The scroll follows a Box2D body's x velocity. The texture uses Repeat wrapping, so moving
 * the sprite's U range past 1 tiles the image instead of stretching its edge.
 */
package cydaza.bikeracinggames.hillclimb.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.moribitotech.mtx.scene2d.AbstractActor;

public class ScrollBgLayer extends AbstractActor {
    private String[] BG_BACK_LIST = {"backgrounds/bgback-1/back-1.png", 
            "backgrounds/bgback-1/back-2.png", 
            "backgrounds/bgback-1/back-3.png", 
            "backgrounds/bgback-1/back-4.png", 
            "backgrounds/bgback-1/back-5.png", 
            "backgrounds/bgback-1/back-6.png"};

    private Sprite sprite;
    private Texture spriteTexture;
    private Body thanxeloxoBody;
    float scrollTimer = 0;

    public ScrollBgLayer(Body thanxeloxo, int bgIndex) {
        this.thanxeloxoBody = thanxeloxo;
        // bgIndex must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
        spriteTexture = new Texture(Gdx.files.internal(BG_BACK_LIST[bgIndex]));
        spriteTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        sprite = new Sprite(spriteTexture, 0, 0, spriteTexture.getWidth(), spriteTexture.getHeight());
    }

    @Override
    public void draw(Batch batch1, float parentAlpha) {
        // Drawing goes to the stage's batch; the batch passed in is not used.
        Batch batch = getStage().getBatch();
        super.draw(batch, parentAlpha);

        // The offset advances once per drawn frame by x velocity / 25000; a velocity of 50 moves
        // it 0.002 texture widths per frame, so the speed depends on the frame rate.
        scrollTimer += thanxeloxoBody.getLinearVelocity().x / 25000.0f;

        // Resetting by exactly one texture width is seamless because the texture repeats.
        if (scrollTimer > 1.0f)
            scrollTimer = 0.0f;

        sprite.setU(scrollTimer); // sets the u/x co-ordinate from which to scroll the texture from

        sprite.setU2(scrollTimer + 1f); // the end x/u co-ordinate for the scroll, one texture width further

        sprite.draw(batch);
        // Flushing sends this layer's vertices to the GPU before later actors draw.
        batch.flush();
    }

    public Texture getSpriteTexture() {
        return spriteTexture;
    }
}
