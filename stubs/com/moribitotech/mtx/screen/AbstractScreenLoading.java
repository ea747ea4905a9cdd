/*
 * Replacement for the MTX helper framework's loading screen, written from this game's calls:
 * only the members the game uses.
 */
package com.moribitotech.mtx.screen;

import com.moribitotech.mtx.game.AbstractGame;

public abstract class AbstractScreenLoading extends AbstractScreen {
	private float loadingTime;

	public AbstractScreenLoading(AbstractGame game, String screenName) {
		super(game, screenName);
		setUpLoading();
	}

	public abstract void setUpLoading();

	public void setLoadingTime(float loadingTime) {
		this.loadingTime = loadingTime;
	}

	public float getLoadingTime() {
		return loadingTime;
	}
}
