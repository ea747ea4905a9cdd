/*
 * A falling fuel pickup built like the coin: an "oil" sprite plus a Box2D dynamic box body in the
 * GameScreen's world, created after the actor is positioned and sized. Each act frame the actor
 * tracks its body's centre. When the body's user data becomes "abc", it destroys the body and
 * leaves the stage, crediting nothing.
 */
package cydaza.bikeracinggames.hillclimb.models;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.moribitotech.mtx.scene2d.AbstractActor;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

public class Fuel extends AbstractActor {
	private Body fuelBody;
	private int score;
	private GameScreen gameScreen;
	private World world;
	private TextureAtlas coinsAtlas;

	public Fuel(GameScreen _gameScreen, float posX, float posY,
			float width, float height) {
		this.gameScreen = _gameScreen;
		world = gameScreen.getmWorld();
		setPosition(posX, posY);
		coinsAtlas = gameScreen.getAssetManager().get(
				"common/coins.txt", TextureAtlas.class);
		setTextureRegion(coinsAtlas.findRegion("oil"), true);
		setWidth(width);
		setHeight(height);

		// Must follow setWidth and setHeight, because the body's box and centre are computed from
		// them.
		createFuelBody();

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// String.valueOf makes a null user data the text "null", so this comparison cannot throw.
		if (String.valueOf(fuelBody.getUserData()).compareTo("abc") == 0) {
			// Returning right after removeAll keeps the destroyed body from being read by the sync
			// below.
			removeAll();
			return;
		}
		// Subtracting half the size turns the body's centre into the actor's lower-left position.
		setPosition(fuelBody.getPosition().x - getWidth() / 2, fuelBody
				.getPosition().y
				- getHeight() / 2);
	}

	private void createFuelBody() {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.angle = 0;
		bd.position.x = getX() + getWidth() / 2;
		// The centre is the lower-left corner plus half the size: y 50 with height 30 gives 65.
		bd.position.y = getY() + getHeight() / 2;
		PolygonShape boxPoly = new PolygonShape();
		// Half extents, so the box matches the full sprite.
		boxPoly.setAsBox(getWidth() / 2, getHeight() / 2);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0.1f;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = 0.2f;
		fixtureDef.shape = boxPoly;
		// Shares group 1 with coin bodies; Box2D always lets fixtures in the same positive group
		// collide.
		fixtureDef.filter.groupIndex = 1;
		fuelBody = world.createBody(bd);
		fuelBody.setLinearVelocity(0, -20);
		// Starts as "fuel"; act removes the pickup only once this has changed to "abc".
		fuelBody.setUserData("fuel");
		fuelBody.createFixture(fixtureDef);
		// The fixture holds its own copy of the shape, so the temporary shape can be freed.
		boxPoly.dispose();
	}

	public Body getFuelBody() {
		return fuelBody;
	}

	public void removeAll() {
		// Guards destroyBody; the actor is detached from the stage whether or not a body exists.
		if (fuelBody != null) {
			world.destroyBody(fuelBody);
		}
		remove();
	}

	public int getScore() {
		return score;
	}
}
