/*
 * Plays the ride screen and checks what the physics bodies and the labels show. The bike settles
 * on the ground and the fuel gauge drains. Holding gas drives it past the saved best while ground
 * segments keep being added and old segment images leave the stage, and reverse rolls it back. The
 * other tests buy tire and shock upgrades and check the friction and spring they give the wheels
 * and joint, and pick the fourth map and check its rain and that its ground segments join end to
 * end.
 */
package cydaza.bikeracinggames.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Rule;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import cydaza.bikeracinggames.hillclimb.models.DialogUnlockItem;
import cydaza.bikeracinggames.hillclimb.models.ProgressBar;
import cydaza.bikeracinggames.hillclimb.renderhelper.ImageSpatialActor;
import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;

public class RideTest {
    /** The bike scene's own images come before the ground segments' in listImageSpatialActors. */
    private static final int BIKE_SCENE_IMAGES = 5;

    @Rule
    public final GameDriver game = new GameDriver();

    /**
     * Name of the first emitter of the ride's particle effect, which tells the weather apart:
     * "snow" on the default map and "rain" on map four.
     */
    private String effect(GameScreen ride) throws Exception {
        return GameDriver.<ParticleEffect>field(ride, "particleEffect").getEmitters().first().getName();
    }

    @Test
    public void gasDrivesOverEndlessGroundPickingUpFallingCoinsAndFuelAndReverseRollsBack() throws Exception {
        // A saved best of 5 m means that, once the ride passes 8 m, the Best label must show the
        // current distance.
        game.save("VelbeVex", "maxDistance", 5).start();
        final GameScreen ride = game.play();
        assertEquals("snow", effect(ride));
        final Body bike = ride.getThanxeloxoBody();
        final ProgressBar fuel = GameDriver.field(ride, "progressBar");
        // After a second with no input, the bike must be resting above y = 0.5, nearly still,
        // rather than falling through the ground.
        Thread.sleep(1000);
        assertTrue(game.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bike.getPosition().y > 0.5f && Math.abs(bike.getLinearVelocity().x) < 0.1f;
            }
        }));
        // The gauge drains before any gas is pressed, so its height must drop within five seconds.
        final float before = fuel.getHeight();
        game.waitFor("the gauge running down", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fuel.getHeight() < before;
            }
        }, 5);

        // Holds the gas. The same call with false near the end releases it.
        game.touch(GameDriver.<Actor>field(ride, "runBtn"), true);
        game.waitFor("distance past the saved best", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ride.getDistance() > 8;
            }
        }, 10);
        game.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Past the saved 5 m, the best and the current distance must be the same number in
                // both labels.
                assertEquals("Best:" + ride.getDistance() + "m", game.text(ride, "maxDis"));
                assertEquals("Distance: " + ride.getDistance() + "m", game.text(ride, "distance"));
                return null;
            }
        });

        final List<Body> grounds = GameDriver.field(ride, "listGround");
        // One-element arrays let the anonymous Callable keep values between polls, because
        // captured locals must be effectively final.
        final float[] lastFuel = {fuel.getHeight()};
        final boolean[] refilled = {false};
        game.waitFor("seven ground segments and a refill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A refill is any poll where the gauge rose since the previous poll; once seen, it
                // stays true.
                refilled[0] |= fuel.getHeight() > lastFuel[0];
                lastFuel[0] = fuel.getHeight();
                return grounds.size() >= 7 && refilled[0];
            }
        }, 30);
        assertEquals(GameScreen.GameState.RUNNING, ride.getGameState());
        // Segment images follow the five bike-scene images in listGround order. With seven
        // segments, the second segment's image (index 6) is off the stage, while those of the last
        // five (indices 7 to 11) are still on it.
        List<ImageSpatialActor> images = GameDriver.field(ride, "listImageSpatialActors");
        assertNull(images.get(BIKE_SCENE_IMAGES + 1).getStage());
        for (int i = grounds.size() - 5; i < grounds.size(); i++) {
            assertTrue(images.get(BIKE_SCENE_IMAGES + i).getStage() != null);
        }
        game.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                assertTrue(ride.getCoins() > 0);
                assertEquals("Coins:" + ride.getCoins(), game.text(ride, "totalCoins"));
                return null;
            }
        });

        // Releasing gas and holding reverse must give a backward speed beyond 1.
        game.touch(GameDriver.<Actor>field(ride, "runBtn"), false);
        game.touch(GameDriver.<Actor>field(ride, "backBtn"), true);
        game.waitFor("rolling back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bike.getLinearVelocity().x < -1;
            }
        }, 10);
    }

    @Test
    public void tireAndShockUpgradesBoughtInTheShopChangeTheWheelsAndTheSpring() throws Exception {
        // 8000 coins pays for exactly one tire level at 5000 and one shock level at 3000, the
        // level-0 prices.
        game.save("VelbeVex", "coins", 8000).start();
        ShopUpPowerScreen shop = game.openUpgradeShop();
        game.tap(shop, "imgTires");
        // Tapping an upgrade opens a confirm dialog, and its btn_ok buys the level.
        game.tap(game.find(shop.getStage(), DialogUnlockItem.class).get(0), "btn_ok");
        game.tap(shop, "imgShockAbsorbers");
        game.tap(game.find(shop.getStage(), DialogUnlockItem.class).get(0), "btn_ok");
        game.tap(shop, "nextScreen");
        GameScreen ride = game.waitForScreen(GameScreen.class, 5);
        // Expected as base friction 0.9 plus 1.2 for one tire level on both wheels, and spring
        // frequency 8 less 1 for one shock level.
        assertEquals(0.9f + 1.2f, GameDriver.<Body>field(ride, "banhtruocBody").getFixtureList().get(0).getFriction(), 1e-5f);
        assertEquals(0.9f + 1.2f, GameDriver.<Body>field(ride, "banhsauBody").getFixtureList().get(0).getFriction(), 1e-5f);
        assertEquals(8f - 1f, GameDriver.<DistanceJoint>field(ride, "gsocJoint").getFrequency(), 1e-5f);
    }

    @Test
    public void mapFourRainsOnTheSecondGroundListLaidEndToEnd() throws Exception {
        // Map3 saved as true makes the fourth map selectable. Three forward taps move from the
        // first map to it.
        game.save("VelbeVex", "Map3", true).start();
        MapShopScreen maps = game.waitForScreen(MapShopScreen.class, 10);
        for (int i = 0; i < 3; i++) {
            game.tap(maps, "btn_forward");
        }
        game.tap(maps, "btn_select");
        game.tap(game.waitForScreen(MotoShopScreen.class, 5), "btn_select");
        game.tap(game.waitForScreen(ShopUpPowerScreen.class, 5), "nextScreen");
        final GameScreen ride = game.waitForScreen(GameScreen.class, 5);
        assertEquals("rain", effect(ride));
        game.touch(GameDriver.<Actor>field(ride, "runBtn"), true);
        final List<Body> grounds = GameDriver.field(ride, "listGround");
        game.waitFor("three ground segments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grounds.size() >= 3;
            }
        }, 15);
        final List<ImageSpatialActor> images = GameDriver.field(ride, "listImageSpatialActors");
        game.run(new Runnable() {
            @Override
            public void run() {
                Vector2 leftEnd = new Vector2();
                float laidTo = 0;
                // Each segment's left end, body x plus its first chain vertex x, must sit at the
                // previous segment's body x, and the first at 0. Every image must be ground-2.png.
                for (int i = 0; i < 3; i++) {
                    ImageSpatialActor image = images.get(BIKE_SCENE_IMAGES + i);
                    assertEquals("ground-2.png", ((FileTextureData) image.getTexture().getTextureData()).getFileHandle().name());
                    Body ground = grounds.get(i);
                    ((ChainShape) ground.getFixtureList().first().getShape()).getVertex(0, leftEnd);
                    assertEquals(laidTo, ground.getPosition().x + leftEnd.x, 1e-4f);
                    laidTo = ground.getPosition().x;
                }
            }
        });
    }
}
