package cydaza.bikeracinggames.hillclimb.renderhelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

/**
 * Draws one RUBE image in world units. With a body, the image follows it: its centre is the body's
 * position plus center turned by the body's angle, and it turns with the body. Without one, it
 * stays where center says.
 */
public class ImageSpatialActor extends Actor {
    private final Texture texture;
    private final boolean flip;
    private final Body body;
    private final Vector2 size;
    private final Vector2 center;
    private final float angleDeg;
    private final Vector2 position = new Vector2();

    public ImageSpatialActor(GameScreen gameScreen, Texture texture, boolean flip, Body body, Color color,
                             Vector2 size, Vector2 center, float angleDeg) {
        this.texture = texture;
        this.flip = flip;
        this.body = body;
        // Copies, as the caller reuses its vectors for the next image.
        this.size = new Vector2(size);
        this.center = new Vector2(center);
        this.angleDeg = angleDeg;
        setColor(color);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float rotation = angleDeg;
        position.set(center);
        if (body != null) {
            position.rotateRad(body.getAngle()).add(body.getPosition());
            rotation += body.getAngle() * MathUtils.radiansToDegrees;
        }
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, position.x - size.x / 2, position.y - size.y / 2, size.x / 2, size.y / 2,
                size.x, size.y, 1, 1, rotation, 0, 0, texture.getWidth(), texture.getHeight(), flip, false);
    }

    public Texture getTexture() {
        return texture;
    }
}
