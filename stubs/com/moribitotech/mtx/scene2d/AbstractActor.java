/*
 * Replacement for the MTX helper framework's textured actor, written from this game's calls:
 * only the members the game uses.
 */
package com.moribitotech.mtx.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws its region with the actor's position, size, origin, scale, rotation and colour.
 */
public class AbstractActor extends Actor {
	private TextureRegion textureRegion;
	private boolean isTextureRegionActive;

	public void setTextureRegion(TextureRegion textureRegion, boolean isTextureRegionActive) {
		this.textureRegion = textureRegion;
		this.isTextureRegionActive = isTextureRegionActive;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (textureRegion != null && isTextureRegionActive) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
					getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}

	/**
	 * Moves by (x * delta, y * delta): x and y are speeds per second.
	 */
	public void translateWithoutAcc(float x, float y, float delta) {
		moveBy(x * delta, y * delta);
	}
}
