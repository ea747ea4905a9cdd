/*
 * Starts the game: it fixes a landscape screen size and first-launch defaults, creates the Assets
 * object and queues its loads, then opens the loading screen. On dispose it frees the asset
 * manager, then the Assets object. The connectInterface passed to the constructor sits in a static
 * field, so other classes can read it through getConnectInter without holding the game.
 */
package cydaza.bikeracinggames.hillclimb;

import com.badlogic.gdx.Gdx;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.settings.MtxLogger;

import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.interfaces.ConnectInterface;
import cydaza.bikeracinggames.hillclimb.screens.LoadingScreen;

public class MotorHillStarter extends AbstractGame{

	public static final float WORLD_TARGET_WIDTH = 800;
	public static final float WORLD_TARGET_HEIGHT = 480;
	private Assets asset;
	     
	/**
	 * Stays null when the no-argument constructor is used; each later constructor call with an
	 * argument replaces it for every reader.
	 */
	static ConnectInterface connectInterface;
	 
	    public MotorHillStarter() {
	         
	    }
	 
	    public MotorHillStarter(ConnectInterface _connectInterface){
	    	connectInterface = _connectInterface;
	    }
	     
	    public static ConnectInterface getConnectInter(){
	    	return connectInterface;
	    }
	    
	    @Override
	    public void create() {
	        super.create();
	    }

	@Override
	public void setUpAppSettings() {
        int screenW = Gdx.graphics.getWidth();
        int screenH = Gdx.graphics.getHeight();

        // Swaps the sides so the larger one is always passed as the width: a 480x800 portrait
        // report becomes 800x480.
        if(screenW < screenH){
            AppSettings.setUp(screenH, screenW, screenH, screenW, WORLD_TARGET_WIDTH, WORLD_TARGET_HEIGHT);
        }
        else{
            AppSettings.setUp(screenW, screenH, screenW, screenH, WORLD_TARGET_WIDTH, WORLD_TARGET_HEIGHT);
        }

        MtxLogger.setLogs(false);
        // Defaults are written only on the first launch, so later launches keep whatever the
        // player switched off.
        if(!SettingsManager.isFirstLaunchDone()){
            SettingsManager.setMusic(true);
            SettingsManager.setSound(true);
            SettingsManager.setVibration(true);

            SettingsManager.setFirstLaunchDone(true);
        }
    }

	@Override
	public void setUpAssets() {
        // Until setUpAssets runs, and again after dispose, getAsset returns null.
        asset = new Assets();
        asset.loadAll();
        setAssets(asset);
	}
	
	@Override
	public void setUpLoadingScreen() {
        setScreen(new LoadingScreen(this,"Loading Screen"));
	}
	
	@Override
	public void dispose() {
		super.dispose();
        // The asset manager holds the queued atlases; asset.dispose below frees only the sounds,
        // music and fonts.
        if(getAsset().getAssetManager() != null){
            getAsset().getAssetManager().dispose();
        }

        asset.dispose();
        asset = null;

        setAssets(null);
	}

	    @Override
	    public void pause() {
	        super.pause();
	    }

    public Assets getAsset() {
        return asset;
    }
}
