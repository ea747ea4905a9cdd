/*
 * Builds one card of the motorbike carousel from the bike picture, a lock cover, a bottom price
 * band and a price label, all stacked at the group's origin. id_item counts from 0, and the
 * picture and price tables are looked up with id_item + 1, which covers ten bikes. The saved
 * unlock state lives under "Bike" plus id_item. update_status slides the card into place as the
 * selection changes, and only the selected card reacts to taps. Tapping an unlocked bike goes on
 * to the accessory shop, while tapping a locked one checks the coin balance and opens either a
 * purchase dialog or a not-enough-coins dialog.
 */
package cydaza.bikeracinggames.hillclimb.models;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.data.DataCenter;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;
import cydaza.bikeracinggames.hillclimb.utils.C;

public class MotoInShopItem extends Group{
	private TextureAtlas atlas;
	private AbstractScreen screen;
	private ButtonLight item;
	private ButtonLight lock;
	private ButtonLight shadow;
	private Label price_lbl;
	
	private boolean is_unlock = false;
	private int id_item;
	private int price;
	private int current_item_id = 0;
	
	private final String PRE_ID_ITEM_BIKE = "Bike";
	
	public MotoInShopItem(AbstractScreen _screen, TextureAtlas _atlas, int _id_item, int _price, boolean _is_unlock, int _current_item_id){
		
		screen = _screen;
		atlas = _atlas;
		id_item = _id_item;
		price = _price;
		is_unlock = _is_unlock;
		current_item_id = _current_item_id;
		
		// The first card trusts the passed flag, and later cards override it with their saved
		// state.
		if(id_item > 0){
			is_unlock = DataCenter.getInstance().getStateShopItem(PRE_ID_ITEM_BIKE + _id_item);
		}
		setup_item();
	}
	/**
	 * Traced with current 0: card 0 moves to the centre at full size and card 1 to the right slot
	 * at 0.6 scale. Cards 2 and up move to 1.5 screen widths, and no card takes the left slot.
	 */
	public void update_status(int _current_item_id){
		current_item_id = _current_item_id;
		if(_current_item_id == id_item){
			addAction(parallel(scaleTo(1, 1, 0.3f), moveTo(AppSettings.SCREEN_W / 2 - 307* C.ratio / 2, 250* C.ratioY, 0.3f)));
		}else if(_current_item_id == id_item + 1){
			addAction(parallel(scaleTo(0.6f, 0.6f, 0.3f), moveTo(AppSettings.SCREEN_W / 2 - 377.7f * C.ratio, 270 * C.ratioY, 0.3f)));
		}else if(_current_item_id == id_item - 1){
			addAction(parallel(scaleTo(0.6f, 0.6f, 0.3f), moveTo(AppSettings.SCREEN_W / 2 + 193.5f * C.ratio, 270 * C.ratioY, 0.3f)));
		}else if(_current_item_id > id_item + 1){
			addAction(parallel(scaleTo(0.6f, 0.6f, 0.3f), moveTo(- AppSettings.SCREEN_W / 2 - 307 * C.ratio * 0.6f, 270 * C.ratioY, 0.3f)));
		}else if(_current_item_id < id_item - 1){
			addAction(parallel(scaleTo(0.6f, 0.6f, 0.3f), moveTo(AppSettings.SCREEN_W * 1.5f, 270 * C.ratioY, 0.3f)));
		}
	}
	
	private void setup_item(){
		// The picture name comes from id_item + 1, so card 4 shows "motor-5".
		item = new ButtonLight(100, 100, atlas.findRegion(get_name_textureRegion(id_item + 1)), true);
		item.setSize(307 * C.ratio, 136 * C.ratio);
		item.setPosition(0, 0);
		addActor(item);
		
		lock = new ButtonLight(100, 100, atlas.findRegion("lock"), true);
		lock.setSize(307 * C.ratio, 136 * C.ratio);
		lock.setPosition(0, 0);
		// The lock lies over the picture because it is added after it, and it is hidden rather
		// than removed when the bike unlocks.
		addActor(lock);
		
		shadow = new ButtonLight(100, 100, atlas.findRegion("shadow"), true);
		shadow.setSize(307 * C.ratio, 40 * C.ratio);
		shadow.setPosition(0, 0);
		addActor(shadow);
		
		// Recomputed from the table, so get_price returns the table price rather than the
		// constructor argument.
		price = getPriceItem(id_item + 1);
		price_lbl = new Label(price + "$", Assets.style32);
		// Centres the label across the card and halfway up the 40-unit band.
		price_lbl.setPosition(item.getWidth()/2 - price_lbl.getPrefWidth()/2, shadow.getY() + shadow.getHeight()/2 - price_lbl.getPrefHeight()/2);
		addActor(price_lbl);
		if(is_unlock){
			lock.setVisible(false);
			// Only card 0 hides its band and label when unlocked, and other owned bikes still show
			// a price.
			if(id_item == 0){
				price_lbl.setVisible(false);
				shadow.setVisible(false);
			}
		}else{
			lock.setVisible(true);
			shadow.setVisible(true);
		}
		// The release action and the sound both need id_item to equal the last value given to
		// update_status.
		addListener(new ClickListener(){
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(id_item == current_item_id){
					update_when_select();
				}
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(id_item == current_item_id){
					Assets.getInstance().playButtonSound();
				}
				return super.touchDown(event, x, y, pointer, button);
			}			
		});
	}
	
	public void unlock_item(){
		is_unlock = true;
		// Saves with the "Bike" plus id_item key the constructor reads back, so the unlock holds
		// across sessions.
		DataCenter.getInstance().unlockShopItem(PRE_ID_ITEM_BIKE + id_item);
		lock.setVisible(false);
	}
	
	public void update_when_select(){
		
		if(is_unlock){
			((MotoShopScreen)screen).goto_ShopAccessaryScreen();
		}else{
			// The balance must be strictly greater than the price: 7500 coins against bike 1's
			// 7500 leads to the not-enough-coins dialog.
			if(DataCenter.getInstance().getCoins() > getPriceItem(this.id_item + 1)){
				DialogUnlockItem dialogUnlockItem = new DialogUnlockItem(screen, 1, atlas, this.id_item, getPriceItem(this.id_item + 1));
				screen.getStage().addActor(dialogUnlockItem);
			}else{
				DialogNotEnoughtCoin dialogNotEnoughtCoin = new DialogNotEnoughtCoin(screen, atlas);
				screen.getStage().addActor(dialogNotEnoughtCoin);
			}
		}
	}
	
	public boolean get_is_unlock(){
		return is_unlock;
	}
	
	public int get_price(){
		return price;
	}
	
	/**
	 * Ids outside 2 to 10, id 1 among them, fall back to "motor-1".
	 */
	private String get_name_textureRegion(int _id_item){
		String name_region = "motor-1";
		switch (_id_item) {
		case 2:
			name_region = "motor-2";
			break;
		case 3:
			name_region = "motor-3";
			break;
		case 4:
			name_region = "motor-4";
			break;
		case 5:
			name_region = "motor-5";
			break;
		case 6:
			name_region = "motor-6";
			break;
		case 7:
			name_region = "motor-7";
			break;
		case 8:
			name_region = "motor-8";
			break;
		case 9:
			name_region = "motor-9";
			break;
		case 10:
			name_region = "motor-10";
			break;
		default:
			break;
		}
		return name_region;
	}

	/**
	 * Card 0 looks up 1 and is free, card 9 looks up 10 and costs 70000, and ids outside 1 to 10
	 * return 0.
	 */
	private int getPriceItem(int iBike){
		int price = 0;
		switch (iBike) {
		case 1:
			price = 0;
			break;
		case 2:
			price = 7500;
			break;
		case 3:
			price = 10000;
			break;
		case 4:
			price = 15000;
			break;
		case 5:
			price = 20000;
			break;
		case 6:
			price = 25000;
			break;
		case 7:
			price = 30000;
			break;
		case 8:
			price = 40000;
			break;
		case 9:
			price = 50000;
			break;
		case 10:
			price = 70000;
			break;
		default:
			break;
		}
		
		return price;
	}
}
