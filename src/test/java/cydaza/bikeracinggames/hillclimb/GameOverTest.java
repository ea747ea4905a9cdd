/*
 * Plays whole rides through GameDriver and checks the two ways they end: running out of fuel while
 * holding the gas, and tipping the bike over by setting its velocities. Each test waits for the
 * game-over layer on the HUD stage, then reads what went into the VelbeVex preferences and where
 * the layer's buttons lead. Calls to the platform are counted from the log lines that
 * DesktopConnect writes through GameDriver's recorder.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Rule;
import org.junit.Test;

import java.util.Properties;
import java.util.concurrent.Callable;

import cydaza.bikeracinggames.hillclimb.models.GameOverLayer;
import cydaza.bikeracinggames.hillclimb.models.ProgressBar;
import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;

public class GameOverTest {
    /**
     * Counted, not just looked for, because only the interstitials shown after the count was taken
     * belong to this ride's end.
     */
    private static final String INTERSTITIAL = "DesktopConnect: showAdInters";

    @Rule
    public final GameDriver game = new GameDriver();

    /**
     * The ride has to end by itself, so the HUD stage is polled for up to 25 s. The state is then
     * checked, and the first layer found is returned.
     */
    private GameOverLayer waitForGameOverLayer(final GameScreen ride) throws Exception {
        final Stage hud = GameDriver.field(ride, "new_stage");
        game.waitFor("the game-over layer", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !game.find(hud, GameOverLayer.class).isEmpty();
            }
        }, 25);
        assertEquals(GameScreen.GameState.GAMEOVER, ride.getGameState());
        return game.find(hud, GameOverLayer.class).get(0);
    }

    @Test
    public void runningOutOfFuelEndsTheRideOnceSavesItAndOffersShareHighScoreAndANewRide() throws Exception {
        // With 100 coins and count_die 1 saved beforehand, any coin won pushes the total past 100,
        // and this death must raise count_die to 2.
        game.save("VelbeVex", "coins", 100)
                .save("VelbeVex", "count_die", 1).start();
        final GameScreen ride = game.play();
        int interstitials = game.count(INTERSTITIAL);
        Actor gas = GameDriver.field(ride, "runBtn");
        // Only a touch down: the gas stays held until coins are won, then is released, and the
        // ride goes on until the fuel runs out.
        game.touch(gas, true);
        game.waitFor("coins won", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ride.getCoins() > 100;
            }
        }, 15);
        game.touch(gas, false);
        GameOverLayer layer = waitForGameOverLayer(ride);
        // The fuel gauge reads exactly 0 once the ride is over.
        assertEquals(0, GameDriver.<ProgressBar>field(ride, "progressBar").getHeight(), 0);
        Properties saved = game.prefs("VelbeVex");
        assertTrue(ride.getDistance() > 10);
        assertEquals(String.valueOf(GameDriver.<Integer>field(ride, "maxDistance")), saved.getProperty("maxDistance"));
        assertEquals(String.valueOf(ride.getCoins()), saved.getProperty("coins"));

        // The interstitial is expected a second after game over, so it is polled for up to 5 s
        // rather than checked at once.
        final int expected = interstitials + 1;
        game.waitFor("the interstitial a second later", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.count(INTERSTITIAL) == expected;
            }
        }, 5);
        assertEquals("2", game.prefs("VelbeVex").getProperty("count_die"));
        // Still exactly one layer, so game over added its layer only once.
        assertEquals(1, game.find(GameDriver.<Stage>field(ride, "new_stage"), GameOverLayer.class).size());
        game.tap(layer, "btn_share");
        assertEquals(1, game.count("DesktopConnect: share_game"));
        game.tap(layer, "btn_hightscore");
        assertEquals(1, game.count("DesktopConnect: show_highscore"));
        game.tap(layer, "tapToContinue");
        // tapToContinue starts a new GameScreen instance, not the same one, already RUNNING.
        assertEquals(GameScreen.GameState.RUNNING, game.waitForNext(GameScreen.class, ride).getGameState());

        // Restarting over the same temporary folder shows that the coins were saved to disk and
        // read back into the map shop's label.
        game.stop();
        game.start();
        MapShopScreen shop = game.waitForScreen(MapShopScreen.class, 10);
        assertEquals(String.valueOf(ride.getCoins()), game.text(shop, "coin_lbl"));
    }

    @Test
    public void tippingOntoTheHeadEndsTheRideAndBackToShopOpensTheUpgradeShop() throws Exception {
        // No count_die is saved beforehand, so the single death below must leave it at "1"; the 40
        // saved as the best distance must survive the ride.
        game.save("VelbeVex", "maxDistance", 40).start();
        GameScreen ride = game.play();
        final Body bike = ride.getThanxeloxoBody();
        // Lets the ride run half a second before the push.
        Thread.sleep(500);
        // Bodies belong to the game thread, so the velocities are set there between frames: 8 up
        // and 20 rad/s of spin throw the bike onto its head.
        game.run(new Runnable() {
            @Override
            public void run() {
                bike.setLinearVelocity(0, 8);
                bike.setAngularVelocity(20);
            }
        });
        GameOverLayer layer = waitForGameOverLayer(ride);
        // Past π/2 means the bike has turned more than 90 degrees.
        assertTrue(bike.getAngle() > Math.PI / 2);
        assertEquals("40", game.prefs("VelbeVex").getProperty("maxDistance"));
        assertEquals("1", game.prefs("VelbeVex").getProperty("count_die"));

        game.tap(layer, "backToShop");
        game.waitForScreen(ShopUpPowerScreen.class, 5);
    }
}
