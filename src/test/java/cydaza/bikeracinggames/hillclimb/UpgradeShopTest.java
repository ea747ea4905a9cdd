/*
 * Checks upgrade prices, buying, the five-level cap, the not-enough-coins dialog, and Escape and
 * Back leading to the bike shop. Levels are saved per bike, so a second bike starts at level 0.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Rule;
import org.junit.Test;

import cydaza.bikeracinggames.hillclimb.models.DialogNotEnoughtCoin;
import cydaza.bikeracinggames.hillclimb.models.DialogUnlockItem;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;

public class UpgradeShopTest {
    @Rule
    public final GameDriver game = new GameDriver();

    @Test
    public void eachLevelCostsLevelPlusOneStepsUpToFiveAndEscapeGoesBack() throws Exception {
        // 31000 covers all five power levels, 2000+4000+6000+8000+10000 = 30000, leaving 1000, too
        // little for the 3000 shock level.
        game.save("VelbeVex", "coins", 31000).start();
        ShopUpPowerScreen shop = game.openUpgradeShop();
        assertEquals("(0/5)  $2000", game.text(shop, "pricePower"));
        assertEquals("(0/5)  $3000", game.text(shop, "priceShockAbsorbers"));
        assertEquals("(0/5)  $5000", game.text(shop, "priceTires"));
        game.tap(shop, "imgPower");
        game.tap(game.find(shop.getStage(), DialogUnlockItem.class).get(0), "btn_ok");
        // Level n costs (n+1) times the level-0 price, so after one purchase power costs 2 × 2000
        // = 4000.
        assertEquals("(1/5)  $4000", game.text(shop, "pricePower"));
        assertEquals("29000", game.text(shop, "totalCoins"));
        for (int level = 2; level <= 5; level++) {
            game.tap(shop, "imgPower");
            game.tap(game.find(shop.getStage(), DialogUnlockItem.class).get(0), "btn_ok");
        }
        assertEquals("(5/5)", game.text(shop, "pricePower"));
        assertEquals("1000", game.text(shop, "totalCoins"));
        assertEquals("5", game.prefs("VelbeVex").getProperty("updatePowerNo1"));
        assertEquals("1000", game.prefs("VelbeVex").getProperty("coins"));

        // At 5/5 a tap opens no buy dialog. With 1000 coins, the shock tap opens the
        // not-enough-coins dialog instead.
        game.tap(shop, "imgPower");
        assertTrue(game.find(shop.getStage(), DialogUnlockItem.class).isEmpty());
        game.tap(shop, "imgShockAbsorbers");
        assertEquals(1, game.find(shop.getStage(), DialogNotEnoughtCoin.class).size());

        game.key(Input.Keys.ESCAPE);
        game.waitForScreen(MotoShopScreen.class, 5);
    }

    @Test
    public void upgradesBelongToTheChosenBikeAndBackReturnsToTheBikeShop() throws Exception {
        // updateTiresNo1 gives the starting bike two tire levels, priced at 3 × 5000 = 15000, and
        // Bike1 makes the next bike selectable.
        game.save("VelbeVex", "Bike1", true)
                .save("VelbeVex", "updateTiresNo1", 2).start();
        ShopUpPowerScreen shop = game.openUpgradeShop();
        assertEquals("(2/5)  $15000", game.text(shop, "priceTires"));
        game.tap(shop, "btnBack");
        MotoShopScreen bikes = game.waitForScreen(MotoShopScreen.class, 5);
        // The next bike has its own tire level, still 0.
        game.tap(bikes, "btn_forward");
        game.tap(bikes, "btn_select");
        shop = game.waitForScreen(ShopUpPowerScreen.class, 5);
        assertEquals("(0/5)  $5000", game.text(shop, "priceTires"));
    }
}
