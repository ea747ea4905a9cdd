/*
 * Replacement for the MTX helper framework's asset holder, written from this game's calls: only
 * the members the game uses.
 */
package com.moribitotech.mtx.asset;

import com.badlogic.gdx.assets.AssetManager;

public abstract class AbstractAssets {
	private final AssetManager assetManager = new AssetManager();

	public AssetManager getAssetManager() {
		return assetManager;
	}
}
