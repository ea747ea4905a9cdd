/*
 * Replacement for the MTX helper framework's layer group, written from this game's calls: only
 * the members the game uses.
 */
package com.moribitotech.mtx.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;

public class AbstractWorldScene2d extends Group {

	public AbstractWorldScene2d(float posX, float posY, float worldWidth, float worldHeight) {
		setBounds(posX, posY, worldWidth, worldHeight);
	}
}
