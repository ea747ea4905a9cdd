/*
 * Replacement for the MTX helper framework's game base class, written from this game's calls:
 * only the members the game uses.
 */
package com.moribitotech.mtx.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.asset.AbstractAssets;
import com.moribitotech.mtx.screen.AbstractScreen;

public abstract class AbstractGame extends Game {
	private AbstractAssets assets;

	@Override
	public void create() {
		setUpAppSettings();
		setUpAssets();
		setUpLoadingScreen();
	}

	public abstract void setUpAppSettings();

	public abstract void setUpAssets();

	public abstract void setUpLoadingScreen();

	public AbstractAssets getAssets() {
		return assets;
	}

	public void setAssets(AbstractAssets assets) {
		this.assets = assets;
	}

	/**
	 * Plays actionCurrent on the current screen's stage, then shows the next screen and plays
	 * actionNext on its stage. The old screen is disposed on the next frame, once its stage has
	 * stopped acting.
	 */
	public void setScreenWithTransition(final AbstractScreen current, Action actionCurrent,
			final AbstractScreen next, final Action actionNext, final boolean disposeCurrent) {
		current.getStage().addAction(Actions.sequence(actionCurrent, Actions.run(new Runnable() {
			@Override
			public void run() {
				setScreen(next);
				next.getStage().addAction(actionNext);
				if (disposeCurrent) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							current.dispose();
						}
					});
				}
			}
		})));
	}
}
