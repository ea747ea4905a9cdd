/*
 * Loads and plays the game's resources and holds the string keys the game uses. loadAll queues six
 * texture atlases on the inherited asset manager, builds two label fonts from one TrueType file,
 * and creates four sounds and two music tracks. The sounds, music and styles sit in static fields,
 * so every Assets object shares one set and each load replaces it. The play helpers check the
 * SettingsManager sound and music flags first. The two background tracks are picked at random and
 * started only when neither is already playing. dispose frees the audio and fonts and clears the
 * singleton, so loadAll must run before any play or dispose call.
 */
package cydaza.bikeracinggames.hillclimb.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.moribitotech.mtx.asset.AbstractAssets;
import com.moribitotech.mtx.interfaces.IAssets;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.settings.AppSettings;

public class Assets extends AbstractAssets implements IAssets {
	
	/**
	 * These stay null until loadSoundsAndMusics runs, and the play, stop and dispose methods use
	 * them without null checks.
	 */
	public static Sound highSpeed;
	public static Sound quickSpeed;
	public static Music backgroundMusic2;
	public static Music backgroundMusic3;
	public static Sound buttonSound;
	public static Sound coinSound;
	public static float volumeSound = 0.5f;
	/**
	 * getInstance creates it on first use and dispose sets it back to null, so the next
	 * getInstance after dispose builds a new object.
	 */
	private static Assets instance = null;

	
	        /* Game strings begin here */
	        public static final String btnLock = "lock";
	        /**
	         * Several constants share one value and so name the same entry: runBtnString and
	         * btnLeft are both "btn-left", and shadowString and shadow are both "shadow".
	         */
	        public static final String btnExit = "btn-back-screen";
	        public static final String btnExitPress = "btn-back-screen-press";
	        public static final String runBtnPressedString = "btn-left-press";
	        public static final String runBtnString = "btn-left";
	        public static final String powerString = "power";
	        public static final String tiresString = "tires";
	        public static final String backBtnPressedString = "btn-right-press";
	        public static final String pauseBtnString = "pause";
	        public static final String pauseBtnPressedString = "pause-pressed";
	        public static final String coinString = "coin";
	        public static final String shadowString = "shadow";
	        public static final String backBtnString = "btn-right";
	        public static final String btntapString = "tap";
	        public static final String backshopString = "back-to-shop";
	        public static final String bgShopAccString = "bgmenu";
	        public static final String btnPlay    = "btn-play";
	        public static final String btnPlayPress    = "btn-play-press";
	        public static final String btnTwitter    = "btn-twitter";
	        public static final String btnFacebook    = "btn-facebook";	
	        public static final String btnPause    = "btn-pause";	
	        public static final String btnPausePress    = "btn-pause-press";
	        
	        public static final String btnMusic    = "btn-music";	
	        public static final String btnMusicPress    = "btn-music-press";	
	        public static final String btnSound    = "btn-sound";	
	        public static final String btnSoundPress    = "btn-sound-press";	
	        public static final String btnBack    = "btn-back";	
	        public static final String btnBackPress    = "btn-back-press";	
	        
	        public static final String btnCancel    = "btn-cancel";	
	        public static final String btnCancelPress    = "btn-cancel-press";	
	        public static final String btnOK    = "btn-ok";	
	        public static final String btnOKPress    = "btn-ok-press";	
	        
	        public static final String btnSelect    = "btn-select";	
	        public static final String btnSelectPress    = "btn-select-press";	
	        
	        /**
	         * Same values as backBtnString and backBtnPressedString, so either name can be used.
	         */
	        public static final String btnRight    = "btn-right";	
	        public static final String btnRightPress    = "btn-right-press";
	        
	        /**
	         * Same values as runBtnString and runBtnPressedString.
	         */
	        public static final String btnLeft    = "btn-left";	
	        public static final String btnLeftPress    = "btn-left-press";
	        
	        public static final String btnForward    = "btn-forward";	
	        public static final String btnForwardPress    = "btn-forward-press";	
	        
	        public static final String btnPrevious    = "btn-previous";	
	        public static final String btnPreviousPress    = "btn-previous-press";	
	        
	        public static final String btnNext    = "btn-next";	
	        public static final String btnNextPress    = "btn-next-press";	
	        
	        public static final String btnResume    = "btn-resume";	
	        public static final String btnResumePress    = "btn-resume-press";
	        
	        public static final String btnGetcoins    = "btn-get-coins";	
	        public static final String btnGetcoinsPress    = "btn-get-coins-press";
	        
	        public static final String btnRate    = "btn-rate";	
	        public static final String btnRatePress    = "btn-rate-press";	
	        
	        public static final String btnReplay    = "btn-replay";	
	        public static final String btnReplayPress    = "btn-replay-press";
	        
	        public static final String btnExit1    = "btn-exit";	
	        public static final String btnExit1press    = "btn-exit-press";
	        

	        /**
	         * These values differ only in their numeric suffix: motor-1 to motor-10 here, and
	         * map-1 to map-6 below.
	         */
	        public static final String shopBike1    = "motor-1";	
	        public static final String shopBike2    = "motor-2";
	        public static final String shopBike3    = "motor-3";	
	        public static final String shopBike4    = "motor-4";
	        public static final String shopBike5    = "motor-5";	
	        public static final String shopBike6    = "motor-6";
	        public static final String shopBike7    = "motor-7";	
	        public static final String shopBike8    = "motor-8";
	        public static final String shopBike9    = "motor-9";	
	        public static final String shopBike10    = "motor-10";	
	        
	        public static final String shopMap1    = "map-1";	
	        public static final String shopMap2    = "map-2";
	        public static final String shopMap3    = "map-3";	
	        public static final String shopMap4    = "map-4";
	        public static final String shopMap5    = "map-5";	
	        public static final String shopMap6    = "map-6";
	        
	        public static final String coin5String = "coin-5";
	        public static final String coin10String = "coin-10";
	        public static final String coin15String = "coin-15";
	        public static final String coin20String = "coin-20";
	        
	        public static final String btnTopScoreString = "btn-top-score";
	        public static final String btnTopScorePressString = "btn-top-score-press";
	        
	        public static final String btnMedalString = "btn-medal";
	        public static final String btnMedalPressString = "btn-medal-press";
	        
	        public static final String btnShareString = "share";
	        public static final String bloodString = "blood";
	        
	        
	        public static final String shockabsorbersString = "shock-absorbers";
	        public static final String shadow = "shadow";
	        public static final String shadow2 = "shadow-2";
	        public static final String gameoverString = "gameover";
	        public static final String oilString = "oil";
	        
	        //dialog
	        public static final String dialogUnlock = "unlock-board";
	        public static final String dialogExit = "exit-board";
	        
	        /**
	         * Both are null until loadFonts runs; dispose checks for that before freeing their
	         * fonts.
	         */
	        public static Label.LabelStyle style32;
	        public static Label.LabelStyle style24;
	        
	        
	        /* Game strings end here */
	        
	        public static final String COMMON_PACKATLAS = "common/pack.atlas";
	        /**
	         * loadTextureAtlas requests each path with TextureAtlas.class, so the .txt files are
	         * loaded as atlases as well.
	         */
	        public static final String BUTTON_PACKATLAS = "common/buttons.txt";
	        public static final String SHOPBIKE_PACKATLAS = "common/carshop.atlas";
	        public static final String SHOPMAP_PACKATLAS = "common/shopmap.txt";
	        public static final String COINS_PACKATLAS = "common/coins.txt";
	        public static final String GAMEOVER_PACKATLAS = "common/gameover.atlas";
	            
	            
	            /**
	             * Creating the object here does not load anything; the caller still has to call
	             * loadAll.
	             */
	            public static Assets getInstance() {
	                if(instance == null){
	                    instance = new Assets();
	                }

	                return instance;
	            }

	        @Override
	        public void loadAll() {
	            // Fonts and audio are built at once in this call, but the atlases are only queued.
	            // loadFonts reads AppSettings.getWorldSizeRatio, so the app settings must be set
	            // up before loadAll runs.
	            loadTextureAtlas();
	            loadFonts();
	            loadAnimations();
	            loadSoundsAndMusics();
	            loadImages();
	            loadSkin();
	        }

	        @Override
	        public void loadSkin() {

	        }

	        @Override
	        public void loadTextureAtlas() {
	        	 // AssetManager.load only queues a file; an atlas can be fetched only after the
	        	 // manager has finished loading it through update or finishLoading.
	        	 getAssetManager().load(COMMON_PACKATLAS, TextureAtlas.class);
	            getAssetManager().load(BUTTON_PACKATLAS, TextureAtlas.class);
	            getAssetManager().load(SHOPBIKE_PACKATLAS, TextureAtlas.class);
	            getAssetManager().load(SHOPMAP_PACKATLAS, TextureAtlas.class);
	            getAssetManager().load(COINS_PACKATLAS, TextureAtlas.class);
	            getAssetManager().load(GAMEOVER_PACKATLAS, TextureAtlas.class);
	        }

	        @Override
	        public void loadImages() {

	        }

	        @Override
	        public void loadFonts() {
	        // Unlike the atlases, fonts are rasterised at once and do not go through the asset
	        // manager.
	        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/UTM Neutra.ttf"));
	        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

	        // size scaled to the world size ratio
	        parameter.size = (int) (32f * AppSettings.getWorldSizeRatio() );
	        parameter.minFilter = Texture.TextureFilter.Linear;
	        parameter.magFilter = Texture.TextureFilter.Linear;
	        BitmapFont font32 = generator.generateFont(parameter);
	        // Glyph positions are rounded to whole pixels when drawn.
	        font32.setUseIntegerPositions(true);
	        
	        style32 = new Label.LabelStyle();
	        style32.font = font32;

	         // define the size in pixels of our font
	        parameter.size = (int) (24f * AppSettings.getWorldSizeRatio() );
	        parameter.minFilter = Texture.TextureFilter.Linear;
	        parameter.magFilter = Texture.TextureFilter.Linear;
	        // Each generateFont call returns its own BitmapFont with its own texture, so the two
	        // fonts are freed one by one in dispose.
	        BitmapFont font24 = generator.generateFont(parameter);
	        font24.setUseIntegerPositions(true);
	        
	        style24 = new Label.LabelStyle();
	        style24.font = font24;

	        // Fonts already generated stay usable after the generator is freed.
	        generator.dispose(); // don't forget to dispose to avoid memory leaks!
	        }
	        
	        @Override
	        public void loadAnimations() {

	        }

	        @Override
	        public void loadSoundsAndMusics() {
	        	        	
	        	// In libGDX, Sound loads the whole clip into memory for short effects, while Music
	        	// streams the longer tracks from the file.
	        	highSpeed = Gdx.audio.newSound(Gdx.files.internal("sounds/highspeed.mp3"));
	        	quickSpeed = Gdx.audio.newSound(Gdx.files.internal("sounds/quickspeed.mp3"));
	        	backgroundMusic2 = Gdx.audio.newMusic(Gdx.files.internal("sounds/energetic.mp3"));
	        	backgroundMusic3 = Gdx.audio.newMusic(Gdx.files.internal("sounds/thewrongway.mp3"));
	        	buttonSound = Gdx.audio.newSound(Gdx.files.internal("sounds/buttonsound.mp3"));
	        	coinSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coins.mp3"));
	        }
	        
	        /**
	         * Plays at full volume only when the sound setting is on; otherwise the call does
	         * nothing.
	         */
	        public void playGetCoinsSound(){
	        	if(SettingsManager.isSoundOn()){
	        		coinSound.play(1.0f);
	        	}
	        }
	        
	        public void playButtonSound(){
	        	if(SettingsManager.isSoundOn()){
	        		buttonSound.play(1.0f);
	        	}
	        }
	        
	        /**
	         * sound must not be null, for example highSpeed or quickSpeed after loading.
	         */
	        public void playSound(Sound sound){
	        	if(SettingsManager.isSoundOn()){
	        		sound.play(1.0f);
	        	}
	        }
	        
	        public void playBgMenuMusic(){
	        	// Returns without changing anything while either track is playing, so calling it
	        	// on every screen change keeps the current track going.
	        	if(!backgroundMusic2.isPlaying() && !backgroundMusic3.isPlaying()){
	        		// MathUtils.random(1, 2) includes both bounds, so each track has an even
	        		// chance.
	        		int rand = MathUtils.random(1, 2);
	        		if(rand==1){
	        			playBgMusic(backgroundMusic2);
	        		}else{
	        			playBgMusic(backgroundMusic3);
	        		}
	        	}
	        }
	        
	        public void playBgGameMusic(){
	        	// Same logic as playBgMenuMusic; the menu and the game share the same two tracks.
	        	if(!backgroundMusic2.isPlaying() && !backgroundMusic3.isPlaying()){
	        		int rand = MathUtils.random(1, 2);
	        		if(rand==1){
	        			playBgMusic(backgroundMusic2);
	        		}else{
	        			playBgMusic(backgroundMusic3);
	        		}
	        	}
	        }
	        
	        private void playBgMusic(Music music){
	        	// With music off, nothing starts. Neither track is then playing, so the next
	        	// playBg call draws a track again.
	        	if(SettingsManager.isMusicOn()){
	        		 music.setLooping(true);
	                 // The volume is on a 0 to 1 scale, so 0.2 is a fifth of full volume.
	                 music.setVolume(0.2f);
	                 music.play();
	        	}
	        }
	        
	        private void stopBgMusic(Music music){
	        	// Music.stop also rewinds the track, so a later play starts from the beginning.
	        	music.stop();
	        }
	        
	        public void stopAllBgMusic(){
	        	// A paused track does not count as playing, so it is not stopped and keeps its
	        	// position.
	        	if(backgroundMusic2.isPlaying()){
	        		backgroundMusic2.stop();
	        	}
	        	
	        	if(backgroundMusic3.isPlaying()){
	        		backgroundMusic3.stop();
	        	}
	        }

	        @Override
	        public void error(AssetDescriptor asset, Throwable throwable) {

	        }
	        
	        public void dispose(){	
	        	// Frees all six audio objects without null checks, so loadSoundsAndMusics must
	        	// have run first. The atlases are freed with the asset manager, not here.
	        	backgroundMusic2.dispose();
	        	backgroundMusic3.dispose();
	        	highSpeed.dispose();
	        	quickSpeed.dispose();
	        	buttonSound.dispose();
	        	coinSound.dispose();
	        	
	        	instance = null;
	        	
	        	// The null checks allow dispose to run even when loadFonts never ran.
	        	if(style32!=null){
	        		style32.font.dispose();
	            }
	        	
	        	if(style24!=null){
	        		style24.font.dispose();
	        	}
	        	
	        	// Each System.gc call only asks for a collection, and the runtime may ignore it.
	        	System.gc();
	        	System.gc();
	        	System.gc();
	        	System.gc();
	        	System.gc();
	        	
	        }

	    }
