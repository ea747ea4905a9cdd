/*
 * Replacement for the RUBE scene loader, written from this game's calls and its scene files: it
 * reads the part of the RUBE JSON format that those files use.
 */
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

/**
 * The first scene added creates the World from its gravity and step settings; each later one adds
 * its bodies, joints and images to that World and returns the same scene.
 */
public class RubeSceneLoader {
	private RubeScene scene;

	public RubeScene addScene(FileHandle file) {
		JsonValue json = new JsonReader().parse(file);
		if (scene == null) {
			Box2D.init();
			scene = new RubeScene(new World(vector(json.get("gravity")), true));
			scene.velocityIterations = json.getInt("velocityIterations", 8);
			scene.positionIterations = json.getInt("positionIterations", 3);
			scene.stepsPerSecond = json.getInt("stepsPerSecond", 60);
		}
		Array<Body> bodies = new Array<Body>();
		for (JsonValue value = json.getChild("body"); value != null; value = value.next) {
			bodies.add(readBody(value));
		}
		for (JsonValue value = json.getChild("joint"); value != null; value = value.next) {
			readJoint(value, bodies);
		}
		for (JsonValue value = json.getChild("image"); value != null; value = value.next) {
			readImage(value, bodies);
		}
		return scene;
	}

	private Body readBody(JsonValue json) {
		BodyDef def = new BodyDef();
		// Only type, position and damping are read here. The RUBE library loader also applies the
		// body's angle, velocities, fixed rotation and bullet flags.
		def.type = BodyDef.BodyType.values()[json.getInt("type", 0)];
		def.position.set(vector(json.get("position")));
		def.linearDamping = json.getFloat("linearDamping", 0);
		def.angularDamping = json.getFloat("angularDamping", 0);
		Body body = scene.getWorld().createBody(def);
		for (JsonValue value = json.getChild("fixture"); value != null; value = value.next) {
			readFixture(value, body);
		}
		scene.setName(body, json.getString("name", null));
		return body;
	}

	private void readFixture(JsonValue json, Body body) {
		// Restitution, the sensor flag and the category and mask bits stay at libGDX defaults
		// here, while the library loader reads them from the file.
		FixtureDef def = new FixtureDef();
		def.density = json.getFloat("density", def.density);
		def.friction = json.getFloat("friction", def.friction);
		def.filter.groupIndex = (short) json.getInt("filter-groupIndex", 0);
		Shape shape;
		if (json.has("circle")) {
			CircleShape circle = new CircleShape();
			circle.setPosition(vector(json.get("circle").get("center")));
			circle.setRadius(json.get("circle").getFloat("radius"));
			shape = circle;
		} else if (json.has("polygon")) {
			PolygonShape polygon = new PolygonShape();
			polygon.set(vertices(json.get("polygon")));
			shape = polygon;
		} else {
			ChainShape chain = new ChainShape();
			chain.createChain(vertices(json.get("chain")));
			shape = chain;
		}
		def.shape = shape;
		body.createFixture(def);
		shape.dispose();
	}

	private void readJoint(JsonValue json, Array<Body> bodies) {
		String type = json.getString("type");
		JointDef def;
		Body bodyA = bodies.get(json.getInt("bodyA"));
		Body bodyB = bodies.get(json.getInt("bodyB"));
		Vector2 anchorA = vector(json.get("anchorA"));
		Vector2 anchorB = vector(json.get("anchorB"));
		// Revolute motor settings are ignored here, and prismatic, wheel and rope joints throw,
		// whereas the library loader builds them.
		if (type.equals("revolute")) {
			RevoluteJointDef revolute = new RevoluteJointDef();
			revolute.localAnchorA.set(anchorA);
			revolute.localAnchorB.set(anchorB);
			revolute.enableLimit = json.getBoolean("enableLimit", false);
			revolute.lowerAngle = json.getFloat("lowerLimit", 0);
			revolute.upperAngle = json.getFloat("upperLimit", 0);
			def = revolute;
		} else if (type.equals("distance")) {
			DistanceJointDef distance = new DistanceJointDef();
			distance.localAnchorA.set(anchorA);
			distance.localAnchorB.set(anchorB);
			distance.length = json.getFloat("length");
			distance.frequencyHz = json.getFloat("frequency", 0);
			distance.dampingRatio = json.getFloat("dampingRatio", 0);
			def = distance;
		} else if (type.equals("weld")) {
			WeldJointDef weld = new WeldJointDef();
			weld.localAnchorA.set(anchorA);
			weld.localAnchorB.set(anchorB);
			def = weld;
		} else {
			throw new IllegalArgumentException("Unsupported joint type: " + type);
		}
		def.bodyA = bodyA;
		def.bodyB = bodyB;
		scene.setName(scene.getWorld().createJoint(def), json.getString("name", null));
	}

	private void readImage(JsonValue json, Array<Body> bodies) {
		// Image angle, flip and colour tint are never read, so every image here is unrotated,
		// unflipped and white.
		RubeImage image = new RubeImage();
		image.file = json.getString("file");
		int body = json.getInt("body", -1);
		image.body = body < 0 ? null : bodies.get(body);
		image.center = vector(json.get("center"));
		image.height = json.getFloat("scale", 1);
		image.width = image.height * json.getFloat("aspectScale", 1);
		image.color = new Color(Color.WHITE);
		scene.addImage(image);
	}

	/** A RUBE vector {"x": ..., "y": ...}; missing means zero. */
	private static Vector2 vector(JsonValue json) {
		return json == null ? new Vector2() : new Vector2(json.getFloat("x"), json.getFloat("y"));
	}

	/** RUBE's vertex lists {"vertices": {"x": [...], "y": [...]}} as x, y pairs. */
	private static float[] vertices(JsonValue shape) {
		float[] x = shape.get("vertices").get("x").asFloatArray();
		float[] y = shape.get("vertices").get("y").asFloatArray();
		float[] vertices = new float[x.length * 2];
		for (int i = 0; i < x.length; i++) {
			vertices[i * 2] = x[i];
			vertices[i * 2 + 1] = y[i];
		}
		return vertices;
	}
}
