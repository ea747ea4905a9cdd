/*
 * Taps the music and sound buttons on each of the three shops. One summary string checks that the
 * saved setting, the button's icon and whether background music plays all follow each tap. The
 * game is then restarted to check that the last choice was kept in preferences.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.screen.AbstractScreen;

import org.junit.Rule;
import org.junit.Test;

import java.util.concurrent.Callable;

import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;

public class ShopSettingsTest {
    @Rule
    public final GameDriver game = new GameDriver();

    /** Music setting, music icon, music playing; sound setting, sound icon. */
    private String state(final AbstractScreen shop) throws Exception {
        return game.call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return SettingsManager.isMusicOn() + " " + icon(shop, "btnMusic") + " "
                        + (Assets.backgroundMusic2.isPlaying() || Assets.backgroundMusic3.isPlaying()) + ", "
                        + SettingsManager.isSoundOn() + " " + icon(shop, "btnSound");
            }
        });
    }

    /**
     * Name of the atlas region the button draws, read from its textureRegion field. The "-press"
     * region shows the off state.
     */
    private static String icon(Object shop, String button) throws Exception {
        return GameDriver.<AtlasRegion>field(GameDriver.field(shop, button), "textureRegion").name;
    }

    /**
     * Both settings must turn off and then back on, so the next shop starts with both on.
     */
    private void flipBoth(AbstractScreen shop) throws Exception {
        game.tap(shop, "btnMusic");
        game.tap(shop, "btnSound");
        assertEquals("false btn-music-press false, false btn-sound-press", state(shop));
        game.tap(shop, "btnMusic");
        game.tap(shop, "btnSound");
        assertEquals("true btn-music true, true btn-sound", state(shop));
    }

    @Test
    public void musicAndSoundButtonsFlipTheSavedSettingOnTheThreeShopsAndItIsKept() throws Exception {
        game.start();
        MapShopScreen maps = game.waitForScreen(MapShopScreen.class, 10);
        flipBoth(maps);
        game.tap(maps, "btn_select");
        MotoShopScreen bikes = game.waitForScreen(MotoShopScreen.class, 5);
        flipBoth(bikes);
        game.tap(bikes, "btn_select");
        ShopUpPowerScreen upgrades = game.waitForScreen(ShopUpPowerScreen.class, 5);
        flipBoth(upgrades);
        // Only music is turned off before the restart, so afterwards music must stay off and
        // silent while sound stays on.
        game.tap(upgrades, "btnMusic");

        // After the restart, the map shop can only show the saved state, not state left in memory.
        game.stop();
        game.start();
        maps = game.waitForScreen(MapShopScreen.class, 10);
        assertEquals("false btn-music-press false, true btn-sound", state(maps));
    }
}
