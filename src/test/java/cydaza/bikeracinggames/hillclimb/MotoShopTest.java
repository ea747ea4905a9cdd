/*
 * Walks the bike shop, reached from the map shop by selecting the map. It checks the ten-bike
 * carousel, buying a bike, and the two ways back to the map shop. The index, unlocks and coins are
 * read from the screen's fields and from the VelbeVex preferences.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Rule;
import org.junit.Test;

import cydaza.bikeracinggames.hillclimb.models.DialogUnlockItem;
import cydaza.bikeracinggames.hillclimb.models.MotoInShopItem;
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;

public class MotoShopTest {
    @Rule
    public final GameDriver game = new GameDriver();

    @Test
    public void carouselOfTenBikesAndSelectingAnUnlockedOneOpensTheUpgradeShop() throws Exception {
        // Bike1 saved as true unlocks the bike at index 1.
        game.save("VelbeVex", "Bike1", true).start();
        MotoShopScreen shop = game.openBikeShop();
        assertEquals(10, GameDriver.<MotoInShopItem[]>field(shop, "list_item").length);
        // Ten taps forward stop at index 9; eight back from 9 land on the unlocked bike 1, which
        // Select saves as iMotor "2".
        for (int i = 0; i < 10; i++) {
            game.tap(shop, "btn_forward");
        }
        assertEquals(9, (int) GameDriver.<Integer>field(shop, "indexcurent"));
        for (int i = 0; i < 8; i++) {
            game.tap(shop, "btn_previous");
        }
        game.tap(shop, "btn_select");
        game.waitForScreen(ShopUpPowerScreen.class, 5);
        assertEquals("2", game.prefs("VelbeVex").getProperty("iMotor"));
    }

    @Test
    public void buyingABikeUnlocksItForGoodAndTakesItsPrice() throws Exception {
        // Buying bike 1 turns 8000 coins into 500, so it costs 7500. The coins and the unlock
        // appear in both the label and the saved preferences.
        game.save("VelbeVex", "coins", 8000).start();
        MotoShopScreen shop = game.openBikeShop();
        game.tap(shop, "btn_forward");
        game.tap(shop, "btn_select");
        game.tap(game.find(shop.getStage(), DialogUnlockItem.class).get(0), "btn_ok");
        assertEquals("500", game.text(shop, "coin_lbl"));
        assertTrue(GameDriver.<MotoInShopItem[]>field(shop, "list_item")[1].get_is_unlock());
        assertEquals("500", game.prefs("VelbeVex").getProperty("coins"));
        assertEquals("true", game.prefs("VelbeVex").getProperty("Bike1"));
    }

    @Test
    public void escapeOrTheBackButtonReturnsToTheMapShop() throws Exception {
        game.start();
        game.openBikeShop();
        // ESCAPE returns to the map shop, which openBikeShop needs, since it starts by waiting for
        // MapShopScreen.
        game.key(Input.Keys.ESCAPE);
        MotoShopScreen shop = game.openBikeShop();
        game.tap(shop, "btn_back");
        game.waitForScreen(MapShopScreen.class, 5);
    }
}
