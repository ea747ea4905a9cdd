/*
 * Drives the map shop's carousel, its buy and exit dialogs and its map selection through
 * GameDriver. Each test reads the private current index, item positions and scales, and the coins
 * and unlocks that the shop writes to VelbeVex, sometimes across a restart.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Rule;
import org.junit.Test;

import java.util.concurrent.Callable;

import cydaza.bikeracinggames.hillclimb.models.DialogExitGame;
import cydaza.bikeracinggames.hillclimb.models.DialogNotEnoughtCoin;
import cydaza.bikeracinggames.hillclimb.models.DialogUnlockItem;
import cydaza.bikeracinggames.hillclimb.models.MapInShopItem;
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;

public class MapShopTest {
    @Rule
    public final GameDriver game = new GameDriver();

    /**
     * The centre slot is x 246.5, y 250, scale 1. The values are compared exactly, so the wait
     * lasts until the carousel's move has fully landed, for up to 2 s.
     */
    private void waitCentred(final MapInShopItem item) throws Exception {
        game.waitFor("map centred", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.getX() == 246.5f && item.getY() == 250 && item.getScaleX() == 1;
            }
        }, 2);
    }

    @Test
    public void previousAndForwardMoveTheCarouselWithinItsFiveMaps() throws Exception {
        game.start();
        MapShopScreen shop = game.waitForScreen(MapShopScreen.class, 10);
        MapInShopItem[] items = GameDriver.field(shop, "list_item");
        // A previous tap at the first map leaves the index at 0.
        game.tap(shop, "btn_previous");
        assertEquals(0, (int) GameDriver.<Integer>field(shop, "indexcurent"));
        // Five taps forward from 0 stop at 4, so the carousel holds the five maps 0 to 4 and does
        // not wrap.
        for (int i = 0; i < 5; i++) {
            game.tap(shop, "btn_forward");
        }
        assertEquals(4, (int) GameDriver.<Integer>field(shop, "indexcurent"));
        waitCentred(items[4]);
        game.tap(shop, "btn_previous");
        waitCentred(items[3]);
        // One step back puts map 4 in the slot to the right, at x 593.5 and scale 0.6, while map
        // 1, two places left of the centre, is moved off screen to a negative x.
        assertEquals(593.5f, items[4].getX(), 0.01f);
        assertEquals(0.6f, items[4].getScaleX(), 0.01f);
        assertTrue(items[1].getX() < 0);
    }

    @Test
    public void tappingTheCentredUnlockedMapSavesItAndOpensTheBikeShop() throws Exception {
        // Map1 saved as true makes items[1] unlocked; tapping its inner "item" actor once centred
        // selects it, and it is saved as iMap "2".
        game.save("VelbeVex", "Map1", true).start();
        MapShopScreen shop = game.waitForScreen(MapShopScreen.class, 10);
        MapInShopItem[] items = GameDriver.field(shop, "list_item");
        game.tap(shop, "btn_forward");
        waitCentred(items[1]);
        game.tap(items[1], "item");
        game.waitForScreen(MotoShopScreen.class, 5);
        assertEquals("2", game.prefs("VelbeVex").getProperty("iMap"));
    }

    @Test
    public void buyingAMapTakesItsPriceForGoodAndTooFewCoinsShowTheNotice() throws Exception {
        // With 3000 coins, map 1 is still locked, so Select opens the unlock dialog. Cancelling
        // removes it, leaves the map locked and the coins untouched.
        game.save("VelbeVex", "coins", 3000).start();
        MapShopScreen shop = game.waitForScreen(MapShopScreen.class, 10);
        MapInShopItem[] items = GameDriver.field(shop, "list_item");
        game.tap(shop, "btn_forward");
        game.tap(shop, "btn_select");
        game.tap(game.find(shop.getStage(), DialogUnlockItem.class).get(0), "btn_cancel");
        assertTrue(game.find(shop.getStage(), DialogUnlockItem.class).isEmpty());
        assertFalse(items[1].get_is_unlock());
        assertEquals("3000", game.text(shop, "coin_lbl"));

        game.tap(shop, "btn_select");
        // Confirming takes the price: 3000 becomes 500, so map 1 costs 2500, and its lock actor is
        // hidden.
        game.tap(game.find(shop.getStage(), DialogUnlockItem.class).get(0), "btn_ok");
        assertTrue(game.find(shop.getStage(), DialogUnlockItem.class).isEmpty());
        assertFalse(GameDriver.<Actor>field(items[1], "lock").isVisible());
        assertEquals("500", game.text(shop, "coin_lbl"));

        // Map 2 costs more than the 500 left, so Select shows the not-enough-coins notice instead
        // of the unlock dialog; confirming it leaves neither dialog on the stage.
        game.tap(shop, "btn_forward");
        game.tap(shop, "btn_select");
        DialogNotEnoughtCoin notice = game.find(shop.getStage(), DialogNotEnoughtCoin.class).get(0);
        assertEquals("Not enought coin!", game.text(notice, "confirm_lbl"));
        game.tap(notice, "btn_confirm");
        assertTrue(game.find(shop.getStage(), DialogNotEnoughtCoin.class).isEmpty());
        assertTrue(game.find(shop.getStage(), DialogUnlockItem.class).isEmpty());

        // After a restart the coins are still 500, map 1 is still unlocked and map 2 is still
        // locked, so the purchase was saved.
        game.stop();
        game.start();
        shop = game.waitForScreen(MapShopScreen.class, 10);
        items = GameDriver.field(shop, "list_item");
        assertEquals("500", game.text(shop, "coin_lbl"));
        assertTrue(items[1].get_is_unlock());
        assertFalse(items[2].get_is_unlock());
    }

    @Test
    public void escapeAsksToExitCancelClosesAndOkEndsTheProgram() throws Exception {
        game.start();
        MapShopScreen shop = game.waitForScreen(MapShopScreen.class, 10);
        game.key(Input.Keys.ESCAPE);
        DialogExitGame dialog = game.find(shop.getStage(), DialogExitGame.class).get(0);
        assertEquals("Do you want Exit?", game.text(dialog, "lbl_update"));
        game.tap(dialog, "btn_cancel");
        assertTrue(game.find(shop.getStage(), DialogExitGame.class).isEmpty());
        assertTrue(game.isRunning());

        game.tap(shop, "btn_back");
        game.tap(game.find(shop.getStage(), DialogExitGame.class).get(0), "btn_ok");
        assertTrue(game.ends(10));
    }
}
