/*
 * Replacement for the RUBE scene loader's scene, written from this game's calls: only the members
 * the game uses.
 */
package com.gushikustudios.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

/**
 * The World that every added scene file shares, the named bodies and joints of every scene, and
 * the images read since the last clear().
 */
public class RubeScene {
	public int velocityIterations;
	public int positionIterations;
	public int stepsPerSecond;

	private final World world;
	private final Array<RubeImage> images = new Array<RubeImage>();
	private final ObjectMap<String, Array<Object>> named = new ObjectMap<String, Array<Object>>();

	public RubeScene(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public Array<RubeImage> getImages() {
		return images;
	}

	/** Everything of the given type (Body or Joint) that carries the name. */
	public <T> Array<T> getNamed(Class<T> type, String name) {
		Array<T> result = new Array<T>();
		for (Object item : named.get(name, new Array<Object>())) {
			if (type.isInstance(item)) {
				result.add(type.cast(item));
			}
		}
		return result;
	}

	public void addImage(RubeImage image) {
		images.add(image);
	}

	public void setName(Object item, String name) {
		if (name != null) {
			if (!named.containsKey(name)) {
				named.put(name, new Array<Object>());
			}
			named.get(name).add(item);
		}
	}

	public void printStats() {
		Gdx.app.log("RubeScene", "bodies: " + world.getBodyCount() + ", joints: " + world.getJointCount()
				+ ", images: " + images.size);
	}

	/** Forgets the images read since the last clear(); the named bodies and joints and the World stay. */
	public void clear() {
		images.clear();
	}
}
