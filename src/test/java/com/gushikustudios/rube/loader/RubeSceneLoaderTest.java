package com.gushikustudios.rube.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

import org.junit.Test;

import java.io.File;

/** Reads the game's own scene files, as GameScreen does, without a window. */
public class RubeSceneLoaderTest {

    private static FileHandle world(String name) {
        return new FileHandle(new File("assets/worlds", name));
    }

    private static Body named(RubeScene scene, String name) {
        assertEquals(1, scene.getNamed(Body.class, name).size);
        return scene.getNamed(Body.class, name).first();
    }

    @Test
    public void readsTheBikeSceneIntoANewWorld() {
        RubeScene scene = new RubeSceneLoader().addScene(world("motor1.json"));
        assertEquals(new Vector2(0, -10), scene.getWorld().getGravity());
        assertEquals(8, scene.velocityIterations);
        assertEquals(3, scene.positionIterations);
        assertEquals(60, scene.stepsPerSecond);

        Body chassis = named(scene, "thanxeloxo");
        assertEquals(BodyType.DynamicBody, chassis.getType());
        assertEquals(new Vector2(-0.9f, 0.95f), chassis.getPosition());
        assertEquals(0.6f, chassis.getLinearDamping(), 1e-6f);
        assertEquals(-1, chassis.getFixtureList().first().getFilterData().groupIndex);
        Body rearWheel = named(scene, "banhsau");
        assertEquals(0.4f, ((CircleShape) rearWheel.getFixtureList().first().getShape()).getRadius(), 1e-6f);
        assertEquals(0.9f, rearWheel.getFixtureList().first().getFriction(), 1e-6f);
        assertEquals(BodyType.StaticBody, named(scene, "Gfix").getType());
        assertEquals(BodyType.StaticBody, named(scene, "ground-start").getType());

        RevoluteJoint drive = (RevoluteJoint) scene.getNamed(Joint.class, "re-bsau-gssau").first();
        assertSame(rearWheel, drive.getBodyA());
        assertSame(chassis, drive.getBodyB());
        assertTrue(drive.isLimitEnabled());
        DistanceJoint spring = (DistanceJoint) scene.getNamed(Joint.class, "giamsoc").first();
        assertEquals(8f, spring.getFrequency(), 1e-6f);
        assertEquals(0.75f, spring.getLength(), 1e-6f);
        assertEquals(4, scene.getWorld().getJointCount());
        assertTrue(scene.getNamed(Body.class, "giamsoc").isEmpty());

        assertEquals(5, scene.getImages().size);
        RubeImage start = scene.getImages().first();
        assertEquals("ground-start.png", start.file);
        assertSame(named(scene, "ground-start"), start.body);
        assertEquals(30f, start.width, 1e-5f);
        assertEquals(3f, start.height, 1e-5f);
        assertEquals(new Vector2(-15, -1.5f), start.center);
    }

    @Test
    public void laterScenesJoinTheSameWorldAndClearForgetsImagesAndNamesOnly() {
        RubeSceneLoader loader = new RubeSceneLoader();
        RubeScene scene = loader.addScene(world("motor1.json"));
        scene.clear();
        assertTrue(scene.getNamed(Body.class, "thanxeloxo").isEmpty());
        assertEquals(0, scene.getImages().size);
        assertSame(scene, loader.addScene(world("ground1.json")));
        assertEquals(7, scene.getWorld().getBodyCount());
        assertEquals(1, scene.getImages().size);
        assertSame(named(scene, "ground"), scene.getImages().first().body);
    }

    @Test
    public void everyGroundSegmentSpansItsImageWidthLeftOfItsOriginWithBothEndsAtZero() {
        RubeSceneLoader loader = new RubeSceneLoader();
        Vector2 vertex = new Vector2();
        for (File file : new File("assets/worlds").listFiles()) {
            if (!file.getName().startsWith("ground") || !file.getName().endsWith(".json")) {
                continue;
            }
            RubeScene scene = loader.addScene(new FileHandle(file));
            RubeImage image = scene.getImages().first();
            assertTrue(image.file.contains("ground"));
            ChainShape chain = (ChainShape) image.body.getFixtureList().first().getShape();
            chain.getVertex(0, vertex);
            assertEquals(file.getName(), new Vector2(-image.width, 0), vertex);
            chain.getVertex(chain.getVertexCount() - 1, vertex);
            assertEquals(file.getName(), new Vector2(0, 0), vertex);
            assertEquals(-image.width / 2, image.center.x, 1e-4f);
            scene.clear();
        }
    }
}
