/*
 * A confirmation overlay for quitting. The constructor builds every child at once: a full-screen
 * shadow, a centred board, a label, and OK and Cancel buttons, all sized from atlas pixel sizes
 * times C.ratio and 0.6. Each button shows its pressed texture on touchDown, then on touchUp plays
 * the button sound and restores the normal texture. OK detaches the dialog and calls Gdx.app.exit.
 * Cancel only detaches it.
 */
package cydaza.bikeracinggames.hillclimb.models;

import com.badlogic.gdx.Gdx;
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

public class DialogExitGame extends Group {
	private ButtonLight board, btn_cancel, btn_ok, shadow;
	private Label lbl_update;
	private AbstractScreen screen;
	private TextureAtlas atlas;

	public DialogExitGame(AbstractScreen screen, TextureAtlas atlas) {
		this.screen = screen;
		this.atlas = atlas;
		setup_Dialog();
	}

	private void setup_Dialog() {
		shadow = new ButtonLight(100, 100, atlas.findRegion("shadow"), true);
		shadow.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
		// Added first, so scene2d draws it behind everything else in the group.
		addActor(shadow);

		board = new ButtonLight(100, 100, atlas.findRegion("exit-board"), true);
		// With C.ratio 1 the board is 391.2 by 237 units.
		board.setSize(652 * C.ratio * 0.6f, 395 * C.ratio * 0.6f);
		// Centred horizontally; the vertical offset uses C.ratioY while the sizes use C.ratio.
		board.setPosition(AppSettings.SCREEN_W / 2 - board.getWidth() / 2,
				220 * C.ratioY);
		addActor(board);

		lbl_update = new Label("Do you want Exit?", Assets.style24);
		lbl_update.setColor(Color.BLACK);
		// The label is centred by its preferred width and sits 120 * C.ratio above the board's
		// bottom edge.
		lbl_update.setPosition(AppSettings.SCREEN_W / 2
				- lbl_update.getPrefWidth() / 2, board.getY() + 120 * C.ratio);
		addActor(lbl_update);

		btn_ok = new ButtonLight(100, 100, atlas.findRegion("btn-ok"), true);
		btn_ok.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
		// OK's right edge sits 15 * C.ratio left of the screen centre and Cancel's left edge 15 *
		// C.ratio right of it, leaving a 30 * C.ratio gap.
		btn_ok.setPosition(AppSettings.SCREEN_W / 2 - btn_ok.getWidth() - 15
				* C.ratio, board.getY() + 30 * C.ratio);
		btn_ok.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btn_ok.setTextureRegion(atlas.findRegion("btn-ok-press"), true);
				// The superclass result decides whether this listener receives the matching
				// touchUp.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// This runs for any release after an accepted touchDown, even if the finger has
				// slid off the button.
				super.touchUp(event, x, y, pointer, button);
				Assets.getInstance().playButtonSound();
				btn_ok.setTextureRegion(atlas.findRegion("btn-ok"), true);
				// The group is detached before the application is asked to exit.
				remove();
				Gdx.app.exit();
			}
		});
		addActor(btn_ok);

		btn_cancel = new ButtonLight(100, 100, atlas.findRegion("btn-cancel"),
				true);
		btn_cancel.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
		btn_cancel.setPosition(AppSettings.SCREEN_W / 2 + 15 * C.ratio, board
				.getY()
				+ 30 * C.ratio);
		btn_cancel.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btn_cancel.setTextureRegion(
						atlas.findRegion("btn-cancel-press"), true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				Assets.getInstance().playButtonSound();
				btn_cancel.setTextureRegion(atlas.findRegion("btn-cancel"),
						true);
				// Cancel only detaches the group; the screen behind it is left unchanged.
				remove();
			}
		});
		addActor(btn_cancel);
	}
}
