/*
 * Starts the game fresh and checks the opening. The loading screen's first actor scales up from
 * zero, and the map shop follows after more than three seconds. Music and sound are then on, a
 * background track plays, and vibration is saved as true.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.moribitotech.mtx.managers.SettingsManager;

import org.junit.Rule;
import org.junit.Test;

import java.util.concurrent.Callable;

import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.screens.LoadingScreen;
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;

public class StartTest {
    @Rule
    public final GameDriver game = new GameDriver();

    @Test
    public void opensOnTheGrowingLogoThenTheMapShopWithSettingsOn() throws Exception {
        game.start();
        final LoadingScreen loading = game.waitForScreen(LoadingScreen.class, 10);
        final Actor logo = loading.getStage().getActors().first();
        game.waitFor("logo growing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A scale strictly between 0 and 1 catches the logo mid-growth, not before it
                // starts and not at full size.
                return logo.getScaleX() > 0 && logo.getScaleX() < 1;
            }
        }, 5);
        game.waitForScreen(MapShopScreen.class, 10);
        assertTrue(loading.getSecondsTime() > 3);
        assertTrue(game.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SettingsManager.isMusicOn() && SettingsManager.isSoundOn()
                        && (Assets.backgroundMusic2.isPlaying() || Assets.backgroundMusic3.isPlaying());
            }
        }));
        assertEquals("true", game.prefs("MtxSettings").getProperty("vibration"));
    }
}
