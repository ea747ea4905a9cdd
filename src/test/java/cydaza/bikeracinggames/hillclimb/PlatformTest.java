/*
 * Drives the game through the map, bike and upgrade shops and checks, by counting lines in the
 * desktop platform's log, that share, rate and policy taps each reach the platform once and that
 * banner and interstitial requests follow the shop openings. Counts are totals since the game
 * started, so each assertion includes everything logged before it. The second test seeds the saved
 * opening count so that an interstitial is due at the bike shop.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input;

import org.junit.Rule;
import org.junit.Test;

import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;

/** The requests the shops hand to the platform stand-in, seen in what it logs. */
public class PlatformTest {
    private static final String BANNER = "DesktopConnect: showAdmobAd false";
    private static final String INTERSTITIAL = "DesktopConnect: showAdInters";

    @Rule
    public final GameDriver game = new GameDriver();

    /**
     * times is the running total across all shops, not a per-shop count, so each call passes one
     * more than the previous call.
     */
    private void shareAndRate(Object shop, int times) throws Exception {
        game.tap(shop, "btnFacebook");
        game.tap(shop, "btnRate");
        assertEquals(times, game.count("DesktopConnect: share_game"));
        assertEquals(times, game.count("DesktopConnect: rateApp"));
    }

    @Test
    public void shopsShareRateShowBannersAndAnInterstitialOnTheThirdAndSeventhOpening() throws Exception {
        game.start();
        MapShopScreen maps = game.waitForScreen(MapShopScreen.class, 10);
        shareAndRate(maps, 1);
        game.tap(maps, "private_policy");
        assertEquals(1, game.count("DesktopConnect: goto_policy"));
        game.tap(maps, "btn_select");
        MotoShopScreen bikes = game.waitForScreen(MotoShopScreen.class, 5);
        shareAndRate(bikes, 2);
        // Two shop openings have not yet brought an interstitial, and the upgrade shop, the third,
        // brings the first one.
        assertEquals(0, game.count(INTERSTITIAL));
        game.tap(bikes, "btn_select");
        ShopUpPowerScreen upgrades = game.waitForScreen(ShopUpPowerScreen.class, 5);
        shareAndRate(upgrades, 3);
        assertEquals(1, game.count(INTERSTITIAL));
        assertEquals(1, game.count("DesktopConnect: showAdmobAd true"));
        assertEquals(2, game.count(BANNER));

        // Seven openings in all: three going forward, two Escapes back, the bike shop again, and
        // the map shop after the last Escape. Interstitials come on the third and seventh, and
        // count_open ends at 7.
        game.key(Input.Keys.ESCAPE);
        game.key(Input.Keys.ESCAPE);
        game.openBikeShop();
        assertEquals(1, game.count(INTERSTITIAL));
        game.key(Input.Keys.ESCAPE);
        game.waitForScreen(MapShopScreen.class, 5);
        assertEquals(2, game.count(INTERSTITIAL));
        assertEquals(6, game.count(BANNER));
        assertEquals("7", game.prefs("VelbeVex").getProperty("count_open"));
    }

    @Test
    public void theBikeShopAsksForTheInterstitialWhenItIsTheThirdOpening() throws Exception {
        // With count_open saved as 1, the map shop the game opens on is the second opening and the
        // bike shop reached next is the third.
        game.save("VelbeVex", "count_open", 1).start();
        game.openBikeShop();
        assertEquals(1, game.count(INTERSTITIAL));
    }
}
