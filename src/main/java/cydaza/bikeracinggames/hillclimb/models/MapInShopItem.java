/*
 * Builds one card of the map carousel from the map picture, a lock cover, a bottom price band and
 * a price label, stacked in that order at the group's origin. The zero-based id_item picks the
 * picture and price from tables keyed by id_item + 1. The saved unlock flag, however, uses the key
 * "Map" plus id_item itself. The owning screen calls update_status whenever the selection moves,
 * which slides each card to its slot, and only the card matching the current selection answers
 * taps. Tapping an unlocked card moves on to the motor shop, and tapping a locked one opens a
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
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.utils.C;

public class MapInShopItem extends Group{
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
	
	private final String PRE_ID_ITEM_MAP = "Map";
	
	public MapInShopItem(AbstractScreen _screen, TextureAtlas _atlas, int _id_item, int _price, boolean _is_unlock, int _current_item_id){
		
		screen = _screen;
		atlas = _atlas;
		id_item = _id_item;
		price = _price;
		is_unlock = _is_unlock;
		current_item_id = _current_item_id;
		
		// Card 0 keeps the flag it was given, and every later card takes its saved state in place
		// of the argument.
		if(id_item > 0){
			is_unlock = DataCenter.getInstance().getStateShopItem(PRE_ID_ITEM_MAP + _id_item);
		}
		setup_item();
	}
	
	/**
	 * Animates each card to its slot in 0.3 seconds. With current 3, card 3 goes to the centre at
	 * full size, card 2 goes left and card 4 right at 0.6 scale, cards 0 and 1 go past the left
	 * edge and cards 5 and up go to 1.5 screen widths.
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
		item = new ButtonLight(100, 100, atlas.findRegion(get_name_textureRegion(id_item + 1)), true);
		item.setSize(307 * C.ratio, 136 * C.ratio);
		item.setPosition(0, 0);
		addActor(item);
		
		lock = new ButtonLight(100, 100, atlas.findRegion("lock"), true);
		lock.setSize(307 * C.ratio, 136 * C.ratio);
		lock.setPosition(0, 0);
		addActor(lock);
		
		shadow = new ButtonLight(100, 100, atlas.findRegion("shadow"), true);
		shadow.setSize(307 * C.ratio, 40 * C.ratio);
		shadow.setPosition(0, 0);
		addActor(shadow);
		
		// The shown price comes from the table and replaces the price passed to the constructor.
		price = getPriceItem(id_item + 1);
		price_lbl = new Label(price + "$", Assets.style32);
		// Centred across the card and in the 40-unit band, so the label's middle sits 20 scaled
		// units up.
		price_lbl.setPosition(item.getWidth()/2 - price_lbl.getPrefWidth()/2, shadow.getY() + shadow.getHeight()/2 - price_lbl.getPrefHeight()/2);
		addActor(price_lbl);
		
		if(is_unlock){
			lock.setVisible(false);
			// Only the first card drops its band and label once unlocked, and other unlocked cards
			// keep showing their price.
			if(id_item == 0){
				price_lbl.setVisible(false);
				shadow.setVisible(false);
			}
		}else{
			lock.setVisible(true);
			shadow.setVisible(true);
		}
		
		// Side cards stay silent and ignore taps, and only the centred card plays a sound and acts
		// on release.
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
				if (id_item == current_item_id) {
					Assets.getInstance().playButtonSound();
				}
				return super.touchDown(event, x, y, pointer, button);
			}			
		});
	}
	
	/**
	 * Saves under the same "Map" plus id_item key the constructor reads, and hides only the lock,
	 * leaving band and label as they were.
	 */
	public void unlock_item(){
		is_unlock = true;
		DataCenter.getInstance().unlockShopItem(PRE_ID_ITEM_MAP + id_item);
		lock.setVisible(false);
	}
	
	public void update_when_select(){
		
		// The cast requires the owning screen to be a MapShopScreen.
		if(is_unlock){
			((MapShopScreen)screen).goto_MotoShopScreen();
		}else{
			// Traced: with 2500 coins and a 2500 price the comparison fails, so the
			// not-enough-coins dialog is shown.
			if(DataCenter.getInstance().getCoins() > getPriceItem(this.id_item + 1)){
				// Passes 0 as the second argument, where the bike card passes 1.
				DialogUnlockItem dialogUnlockItem = new DialogUnlockItem(screen, 0, atlas, this.id_item, getPriceItem(this.id_item + 1));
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
	 * Ids 2 and 3 give "map-2" and "map-1", while id 1 and any id outside 2 to 6 fall back to
	 * "map-3".
	 */
	private String get_name_textureRegion(int _id_item){
		String name_region = "map-3";
		switch (_id_item) {
		case 2:
			name_region = "map-2";
			break;
		case 3:
			name_region = "map-1";
			break;
		case 4:
			name_region = "map-4";
			break;
		case 5:
			name_region = "map-5";
			break;
		case 6:
			name_region = "map-6";
			break;
		default:
			break;
		}
		return name_region;
	}

	/**
	 * Id 1 and any id outside 1 to 6 return 0, and card 3, for example, looks up id 4 and costs
	 * 7500.
	 */
	private int getPriceItem(int _id_item){
		int price = 0;
		switch (_id_item) {
		case 1:
			price = 0;
			break;
		case 2:
			price = 2500;
			break;
		case 3:
			price = 3500;
			break;
		case 4:
			price = 7500;
			break;
		case 5:
			price = 12500;
			break;
		case 6:
			price = 15000;
			break;
		default:
			break;
		}
		
		return price;
	}
}
