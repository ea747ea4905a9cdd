/*
 * Replacement for the RUBE scene loader's image record, written from this game's reads: only the
 * fields the game uses.
 */
package com.gushikustudios.rube.loader.serializers.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class RubeImage {
	public String file;
	/** null for an image fixed in the world. */
	public Body body;
	public Vector2 center;
	public float width;
	public float height;
	public float angleInRads;
	public boolean flip;
	public Color color;
}
