/*
 * Replacement for the MTX helper framework's asset interface: the methods this game's Assets
 * overrides.
 */
package com.moribitotech.mtx.interfaces;

import com.badlogic.gdx.assets.AssetDescriptor;

public interface IAssets {
	void loadAll();

	void loadSkin();

	void loadTextureAtlas();

	void loadImages();

	void loadFonts();

	void loadAnimations();

	void loadSoundsAndMusics();

	void error(AssetDescriptor asset, Throwable throwable);
}
