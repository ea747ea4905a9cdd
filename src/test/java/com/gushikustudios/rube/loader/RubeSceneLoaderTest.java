/*
 * Loads every ground*.json scene under assets/worlds, as GameScreen does, and checks its first
 * image: it is a ground image, and its body's first fixture is a chain from (-width, 0) to (0, 0)
 * under an image centred half a width left of the body's origin.
 */
package com.gushikustudios.rube.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

import org.junit.Test;

import java.io.File;

/** Reads the game's own scene files, as GameScreen does, without a window. */
public class RubeSceneLoaderTest {

    @Test
    public void everyGroundSegmentSpansItsImageWidthLeftOfItsOriginWithBothEndsAtZero() {
        RubeSceneLoader loader = new RubeSceneLoader();
        Vector2 vertex = new Vector2();
        // The path is relative to the working directory, so the test must run from the project
        // root; if the folder is not found, listFiles returns null and the loop throws.
        for (File file : new File("assets/worlds").listFiles()) {
            if (!file.getName().startsWith("ground") || !file.getName().endsWith(".json")) {
                continue;
            }
            RubeScene scene = loader.addScene(new FileHandle(file));
            RubeImage image = scene.getImages().first();
            assertTrue(image.file.contains("ground"));
            ChainShape chain = (ChainShape) image.body.getFixtureList().first().getShape();
            chain.getVertex(0, vertex);
            // Vector2 equality compares floats exactly, so both chain ends must match exactly; for
            // an image 20 wide, the first vertex must be (-20, 0) and the centre x must be -10,
            // within 1e-4.
            assertEquals(file.getName(), new Vector2(-image.width, 0), vertex);
            chain.getVertex(chain.getVertexCount() - 1, vertex);
            assertEquals(file.getName(), new Vector2(0, 0), vertex);
            assertEquals(-image.width / 2, image.center.x, 1e-4f);
            scene.clear();
        }
    }
}
