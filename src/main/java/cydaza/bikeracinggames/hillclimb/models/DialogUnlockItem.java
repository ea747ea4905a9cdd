/*
 * A yes/no overlay for buying an item. On OK it dispatches the stored item id and price to the
 * owning screen, chosen by id_screen: 0 calls MapShopScreen.update_item, 1 calls
 * MotoShopScreen.update_item, and 2 calls ShopUpPowerScreen.update_unlock. The screen passed in
 * must be an instance of the class matching id_screen, or the cast throws ClassCastException.
 * Cancel just detaches the dialog. Both buttons swap to pressed textures on touchDown and play the
 * button sound on touchUp.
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
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;
import cydaza.bikeracinggames.hillclimb.utils.C;

public class DialogUnlockItem extends Group {
	private ButtonLight board, btn_cancel, btn_ok, shadow;
	private Label lbl_update;
	private AbstractScreen screen;
	private TextureAtlas atlas;
	/**
	 * These values are stored only so the OK handler can pass them on; the dialog never checks
	 * them.
	 */
	private int id_screen, price_item, id_item;

	public DialogUnlockItem(AbstractScreen screen, int id_screen,
			TextureAtlas atlas, int id_item, int price_item) {
		this.screen = screen;
		this.id_screen = id_screen;
		this.atlas = atlas;
		this.price_item = price_item;
		this.id_item = id_item;
		setup_Dialog();
	}

	private void setup_Dialog() {
		shadow = new ButtonLight(100, 100, atlas.findRegion("shadow"), true);
		shadow.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
		// Added first, so it is drawn behind the rest of the dialog.
		addActor(shadow);

		board = new ButtonLight(100, 100, atlas.findRegion("unlock-board"),
				true);
		board.setSize(652 * C.ratio * 0.6f, 395 * C.ratio * 0.6f);
		// Centred horizontally, with its vertical position scaled by C.ratioY.
		board.setPosition(AppSettings.SCREEN_W / 2 - board.getWidth() / 2,
				220 * C.ratioY);
		addActor(board);

		lbl_update = new Label("Do you want unlock Item?", Assets.style24);
		lbl_update.setColor(Color.BLACK);
		lbl_update.setPosition(AppSettings.SCREEN_W / 2
				- lbl_update.getPrefWidth() / 2, board.getY() + 120 * C.ratio);
		addActor(lbl_update);

		btn_ok = new ButtonLight(100, 100, atlas.findRegion("btn-ok"), true);
		btn_ok.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
		// Placed left of the screen centre with a 15 * C.ratio margin, mirroring Cancel on the
		// right.
		btn_ok.setPosition(AppSettings.SCREEN_W / 2 - btn_ok.getWidth() - 15
				* C.ratio, board.getY() + 30 * C.ratio);
		btn_ok.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btn_ok.setTextureRegion(atlas.findRegion("btn-ok-press"), true);
				// The superclass result decides whether this listener receives touchUp.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// This runs on any release after an accepted touchDown, even if the pointer left
				// the button.
				super.touchUp(event, x, y, pointer, button);
				Assets.getInstance().playButtonSound();
				btn_ok.setTextureRegion(atlas.findRegion("btn-ok"), true);
				// Example: id_screen 1 with a MotoShopScreen instance calls update_item(id_item,
				// price_item); any id_screen other than 0, 1 or 2 skips all branches and the
				// dialog just closes.
				if (id_screen == 0) {
					((MapShopScreen) screen).update_item(id_item,
							price_item);
				} else if(id_screen == 1) {
					((MotoShopScreen) screen).update_item(id_item, price_item);
				}else if(id_screen == 2) {
					((ShopUpPowerScreen) screen).update_unlock(id_item, price_item);
				}
				
				// Removal comes after the screen update, so the dialog closes whether or not a
				// branch ran.
				remove();
			}
		});
		addActor(btn_ok);

		btn_cancel = new ButtonLight(100, 100, atlas.findRegion("btn-cancel"),
				true);
		btn_cancel.setSize(239 * C.ratio * 0.6f, 69 * C.ratio * 0.6f);
		// The left edge sits 15 * C.ratio right of the screen centre, giving a 30 * C.ratio gap to
		// OK.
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
				// Cancel only detaches the group and leaves item state untouched.
				remove();
			}
		});
		addActor(btn_cancel);
	}
}
