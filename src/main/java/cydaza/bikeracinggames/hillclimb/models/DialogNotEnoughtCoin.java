/*
 * An overlay with one centred button that tells the player there are not enough coins. The
 * constructor builds a full-screen shadow, a board, a black label and the button. The button uses
 * the cancel textures, swaps to the pressed texture on touchDown, swaps back on touchUp and then
 * detaches the whole group. Unlike the other dialogs, it plays no button sound.
 */
package cydaza.bikeracinggames.hillclimb.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.utils.C;

public class DialogNotEnoughtCoin extends Group {
	private ButtonLight boad,  btn_confirm, shadow;
	private Label confirm_lbl;
	private AbstractScreen screen;
	private TextureAtlas atlas;

	public DialogNotEnoughtCoin(AbstractScreen screen, TextureAtlas atlas) {
		this.screen = screen;
		this.atlas = atlas;
		setup_Dialog();
	}

	private void setup_Dialog() {
		shadow = new ButtonLight(100, 100, atlas.findRegion("shadow"), true);
		shadow.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
		// Added first, so it is drawn beneath the board, label and button.
		addActor(shadow);

		// The board reuses the "unlock-board" region.
		boad = new ButtonLight(100, 100, atlas.findRegion("unlock-board"), true);
		boad.setSize(652 * C.ratio * 0.6f, 395 * C.ratio * 0.6f);
		boad.setPosition(AppSettings.SCREEN_W / 2 - boad.getWidth() / 2,
				220 * C.ratioY);
		addActor(boad);

		confirm_lbl = new Label("Not enought coin!", Assets.style24);
		confirm_lbl.setColor(Color.BLACK);
		// Centred by the label's preferred width, 120 * C.ratio above the board's bottom edge.
		confirm_lbl.setPosition(AppSettings.SCREEN_W / 2
				- confirm_lbl.getPrefWidth() / 2, boad.getY() + 120 * C.ratio);
		addActor(confirm_lbl);

		btn_confirm = new ButtonLight(100, 100, atlas.findRegion("btn-cancel"),
				true);
		btn_confirm.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
		// A single button, so it is centred: its left edge is half its width left of the screen
		// centre.
		btn_confirm.setPosition(AppSettings.SCREEN_W / 2 - btn_confirm.getWidth() / 2
				, boad.getY()
				+ 30 * C.ratio);
		btn_confirm.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btn_confirm.setTextureRegion(
						atlas.findRegion("btn-cancel-press"), true);
				// The superclass result decides whether touchUp is delivered to this listener.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// This fires for any release after an accepted touchDown, even one outside the
				// button.
				super.touchUp(event, x, y, pointer, button);
				btn_confirm.setTextureRegion(atlas.findRegion("btn-cancel"),
						true);
				// Removing the group takes the shadow, board and button away together.
				remove();
			}
		});
		addActor(btn_confirm);
	}
}
