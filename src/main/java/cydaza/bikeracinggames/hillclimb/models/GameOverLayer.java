/*
 * Builds the overlay shown when a run ends. It has a dimming shadow, a board, a blinking game-over
 * title and four buttons, each sized from C.ratio and placed against the AppSettings screen size.
 * The constructor takes two atlases from the GameScreen's asset manager, hides the screen's own
 * buttons and builds the UI. It then raises a saved game-over counter that decides whether an
 * interstitial ad is scheduled. The back-to-shop and tap-to-continue buttons remove the overlay
 * from its parent and then tell GameScreen to exit or to reset. Share and high-score taps go to
 * MotorHillStarter's connector only when one is set.
 */
package cydaza.bikeracinggames.hillclimb.models;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.AbstractWorldScene2d;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.MotorHillStarter;
import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.data.DataCenter;
import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.utils.C;
import cydaza.bikeracinggames.hillclimb.utils.EffectManager;

public class GameOverLayer extends AbstractWorldScene2d {

	private ButtonLight board;
	private ButtonLight gameOverText;
	private Image tapToContinue;
	private Image backToShop;
	private Image shadow;
	/**
	 * width and height keep the world size passed in, while setupUI places everything by
	 * AppSettings screen size instead.
	 */
	private float width;
	private float height;
	
	private ButtonLight btn_share;
	private ButtonLight btn_hightscore;
	
	private GameScreen gameScreen;
	private TextureAtlas gameoverAtlas;
	private TextureAtlas coinAtlas;

	public GameOverLayer(GameScreen _gameScreen, float posX, float posY,
			float worldWidth, float worldHeight) {
		
		super(posX, posY, worldWidth, worldHeight);
		width = worldWidth;
		height = worldHeight;
		
		gameScreen = _gameScreen;
		// AssetManager.get throws if the atlas has not finished loading, so both atlases must be
		// loaded before this layer is built.
		gameoverAtlas = gameScreen.getAssetManager().get("common/gameover.atlas", TextureAtlas.class);
		coinAtlas = gameScreen.getAssetManager().get("common/coins.txt", TextureAtlas.class);

		// The screen's own buttons are hidden before the overlay children are added.
		gameScreen.hideButtons();
		setupUI();
		
		// The counter is read, raised and saved only when a connector exists, so without one no
		// game over is counted.
		if (MotorHillStarter.getConnectInter() != null) {
			int count = DataCenter.getInstance().get_Integer("count_die");
			count++;
			DataCenter.getInstance().set_Integer("count_die", count);
			// Traced: the saved counts 2, 5 and 8 leave remainder 2, so the first ad comes on the
			// second counted game over.
			if(count % 3 == 2){// interstitial ad on every third game over
				// The one-shot action returns true, so after the one-second delay the ad call runs
				// once and the action ends.
				addAction(sequence(delay(1), new Action() {				
					@Override
					public boolean act(float delta) {
						MotorHillStarter.getConnectInter().showAdInters();
						return true;
					}
				}));
			}
		}
	}

	private void setupUI() {
		
		// Added first so it draws beneath every other child, and at 1.2 times the screen size,
		// centred, it overhangs each edge by a tenth of the screen.
		shadow = new Image(gameoverAtlas.findRegion("shadow-2"));
		shadow.setSize(AppSettings.SCREEN_W * 1.2f, AppSettings.SCREEN_H * 1.2f);
		shadow.setPosition(AppSettings.SCREEN_W / 2 - shadow.getWidth() / 2,
				AppSettings.SCREEN_H / 2 - shadow.getHeight() / 2);
		addActor(shadow);
		
		board = new ButtonLight(100, 100, gameoverAtlas.findRegion("boad-gameover"), true);
		board.setSize(578 * C.ratio * 0.65f, 565 * C.ratio * 0.65f);
		board.setPosition(10 * C.ratio, 0);

		addActor(board);
		
		gameOverText = new ButtonLight(100, 100, gameoverAtlas.findRegion("gameover-1"), true);
		gameOverText.setSize(580 * C.ratio * 0.5f, 275 * C.ratio * 0.5f);		
		gameOverText.setPosition(AppSettings.SCREEN_W - gameOverText.getWidth() - 10 * C.ratio, 
				AppSettings.SCREEN_H - gameOverText.getHeight() + 30 * C.ratio);
		// Swaps the two title frames every half second, a one-second cycle that repeats for as
		// long as the actor lives.
		gameOverText.addAction(forever(sequence(delay(0.5f), new Action() {
			
			@Override
			public boolean act(float delta) {
				gameOverText.setTextureRegion(gameoverAtlas.findRegion("gameover-2"), true);
				return true;
			}
		}, delay(0.5f), new Action() {
			
			@Override
			public boolean act(float delta) {
				gameOverText.setTextureRegion(gameoverAtlas.findRegion("gameover-1"), true);
				return true;
			}
		})));
		addActor(gameOverText);
		
		backToShop = new Image(gameoverAtlas.findRegion("back-to-shop"));
		backToShop.setSize(367 * C.ratio * 0.65f, 104 * C.ratio * 0.65f);
		backToShop.setPosition(AppSettings.SCREEN_W - backToShop.getWidth() - 80 * C.ratio, 
				gameOverText.getY() - backToShop.getHeight() - 50 * C.ratio);
		// Pulses between normal and 1.05 scale at 0.2 seconds each way, and tapToContinue runs the
		// same pulse in the opposite phase.
		backToShop.addAction(forever(sequence(scaleTo(1f,1f, 0.2f), scaleTo(1.05f, 1.05f, 0.2f))));
		backToShop.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				EffectManager.runGeneralButtonEffect(backToShop);
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// ClickListener has no remove(), so this call detaches the whole layer from its
				// parent before the screen is told to exit.
				remove();
				gameScreen.exitGameScreen();
			}
		});
		addActor(backToShop);
		
		//tap to continue
		tapToContinue = new Image(gameoverAtlas.findRegion("tap"));
		tapToContinue.setSize(367 * C.ratio * 0.65f, 104 * C.ratio * 0.65f);
		tapToContinue.setPosition(AppSettings.SCREEN_W - tapToContinue.getWidth() - 50 * C.ratio, 
				backToShop.getY() - tapToContinue.getHeight() - 30 * C.ratio);
		tapToContinue.addAction(forever(sequence(scaleTo(1.05f, 1.05f, 0.2f), scaleTo(1f,1f, 0.2f))));
		tapToContinue.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				EffectManager.runGeneralButtonEffect(tapToContinue);
				Assets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				
				remove();
				// The overlay detaches before the screen resets for a new run.
				gameScreen.resetGameScreen();
			}
		});
		addActor(tapToContinue);
		// share button
		btn_share = new ButtonLight(207, 196, gameoverAtlas.findRegion("share"), false);		
		btn_share.setSize(574 * C.ratio* 0.5f, 211 * C.ratio* 0.5f);
		// Pinned inside the board's lower-left area, 25 and 10 scaled units from the board's
		// origin.
		btn_share.setPosition(board.getX() + 25 * C.ratio, board.getY() + 10 * C.ratio);
		btn_share.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				EffectManager.runGeneralButtonEffect(btn_share);
				Assets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				
				// Without a connector the tap only plays its effect and sound.
				if(MotorHillStarter.getConnectInter() != null){
					MotorHillStarter.getConnectInter().share_game();
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(btn_share);

		btn_hightscore = new ButtonLight(100, 100, gameoverAtlas.findRegion("btn-highscore"), true);
		btn_hightscore.setSize(103 * C.ratio * 0.7f, 104 * C.ratio * 0.7f);		
		// Centred under the title's midpoint and set 50 scaled units above the bottom.
		btn_hightscore.setPosition(gameOverText.getX()	+ gameOverText.getWidth() / 2 - btn_hightscore.getWidth() / 2, 
				50 * C.ratio);
		btn_hightscore.addListener(new ClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(MotorHillStarter.getConnectInter() != null){
					MotorHillStarter.getConnectInter().show_highscore();
				}
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				Assets.getInstance().playButtonSound();
				EffectManager.runGeneralButtonEffect(btn_hightscore);
				return super.touchDown(event, x, y, pointer, button);
			}
		});		
		addActor(btn_hightscore);
	}
}
