/*
 * Replacement for the MTX helper framework's button, written from this game's calls: only the
 * members the game uses.
 */
package com.moribitotech.mtx.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.moribitotech.mtx.scene2d.AbstractActor;

/**
 * A textured actor sized width x height until setSize; drawn and touchable whatever isLightActive
 * says.
 */
public class ButtonLight extends AbstractActor {

	public ButtonLight(float width, float height, TextureRegion textureRegion, boolean isLightActive) {
		setSize(width, height);
		setTextureRegion(textureRegion, true);
	}
}
