/*
 * Rides briefly through GameDriver, then pauses, resumes, replays and leaves through the pause
 * layer or ESCAPE. It checks that pausing saves the best distance and freezes both the fuel gauge
 * and the bike. Replaying must not leave more managed shaders than before, and both ways out must
 * land in the upgrade shop.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Rule;
import org.junit.Test;

import java.util.concurrent.Callable;

import cydaza.bikeracinggames.hillclimb.models.PauseLayer;
import cydaza.bikeracinggames.hillclimb.models.ProgressBar;
import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;

public class PauseTest {
    @Rule
    public final GameDriver game = new GameDriver();

    /**
     * Holds the gas until the ride has gone at least 3 metres, within 10 s, then lets go.
     */
    private GameScreen rideAWhile() throws Exception {
        final GameScreen ride = game.play();
        Actor gas = GameDriver.field(ride, "runBtn");
        game.touch(gas, true);
        game.waitFor("a few metres", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ride.getDistance() >= 3;
            }
        }, 10);
        game.touch(gas, false);
        return ride;
    }

    private PauseLayer pause(GameScreen ride) throws Exception {
        // tap waits until the touch has run on the game thread, so the state can be checked right
        // after it.
        game.tap(ride, "pauseBtn");
        assertEquals(GameScreen.GameState.PAUSE, ride.getGameState());
        return game.find(GameDriver.<Stage>field(ride, "new_stage"), PauseLayer.class).get(0);
    }

    @Test
    public void pauseHoldsTheRideAndSavesItThenResumeReplayAndExit() throws Exception {
        game.start();
        GameScreen ride = rideAWhile();
        PauseLayer layer = pause(ride);
        assertEquals(String.valueOf(GameDriver.<Integer>field(ride, "maxDistance")), game.prefs("VelbeVex").getProperty("maxDistance"));
        assertFalse(GameDriver.<Actor>field(ride, "runBtn").isVisible());
        final ProgressBar fuel = GameDriver.field(ride, "progressBar");
        // Neither the gauge height nor the bike's x moves by even a fraction over a second of
        // pause, so the world is not stepped and no fuel is burnt.
        final float held = fuel.getHeight();
        float x = ride.getThanxeloxoBody().getPosition().x;
        Thread.sleep(1000);
        assertEquals(held, fuel.getHeight(), 0);
        assertEquals(x, ride.getThanxeloxoBody().getPosition().x, 0);

        game.tap(layer, "resumeBtn");
        assertEquals(GameScreen.GameState.RUNNING, ride.getGameState());
        assertTrue(GameDriver.<Actor>field(ride, "runBtn").isVisible());
        // After resuming, the gauge must fall, but by less than 10, so it carries on from the held
        // height instead of restarting.
        game.waitFor("the gauge running down from where it was held", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fuel.getHeight() < held && fuel.getHeight() > held - 10;
            }
        }, 5);

        // Counted on the game thread before the replay. The count must come back to the same
        // number, so the new ride's shaders replace the replaced ride's instead of adding to them.
        final int shaders = game.call(new Callable<Integer>() {
            @Override
            public Integer call() {
                return ShaderProgram.getNumManagedShaderPrograms();
            }
        });
        game.tap(pause(ride), "replayBtn");
        GameScreen replay = game.waitForNext(GameScreen.class, ride);
        game.waitFor("the replaced ride's batches and renderers released", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShaderProgram.getNumManagedShaderPrograms() == shaders;
            }
        }, 5);
        game.tap(pause(replay), "exitBtn");
        game.waitForScreen(ShopUpPowerScreen.class, 5);
    }

    @Test
    public void escapeDuringARideSavesItAndReturnsToTheUpgradeShop() throws Exception {
        game.start();
        final GameScreen ride = rideAWhile();
        // Called from the game thread, key runs at once, so maxDistance is read right after ESCAPE
        // is handled, before any further frame.
        int best = game.call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                game.key(Input.Keys.ESCAPE);
                return GameDriver.field(ride, "maxDistance");
            }
        });
        game.waitForScreen(ShopUpPowerScreen.class, 5);
        assertTrue(best > 0);
        assertEquals(String.valueOf(best), game.prefs("VelbeVex").getProperty("maxDistance"));
    }
}
