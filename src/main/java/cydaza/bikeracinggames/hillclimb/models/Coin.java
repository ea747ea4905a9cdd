/*
 * A falling collectible backed by a Box2D dynamic body. The constructor picks a value, sprite and
 * size from the type code, then builds a box body centred on the actor in the GameScreen's world.
 * Each act frame the actor either follows its body or, once the body's user data has been replaced
 * by "ate", destroys the body, leaves the stage and credits its value through gameScreen.addCoins.
 */
package cydaza.bikeracinggames.hillclimb.models;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.moribitotech.mtx.scene2d.AbstractActor;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

public class Coin extends AbstractActor {
	private Body coinBody;
	TextureAtlas coinAtlas;
	private int score;
	TextureRegion coinRegion;
	private GameScreen gameScreen;
	private World world;

	public Coin (GameScreen gameScreen, float posX, float posY,
			float width, float height, int type) {
		this.gameScreen = gameScreen;
		world = gameScreen.getmWorld();
		setPosition(posX, posY);
		coinAtlas=gameScreen.getAssetManager().get("common/coins.txt",TextureAtlas.class);
		// Types 1 to 4 give values 5, 10, 15 and 20 and scale the given size by 1, 1.2, 1.5 and
		// 1.7; for example, type 3 with width 40 yields a coin 60 wide worth 15.
		switch (type) {
		case 1:
			score = 5;
			coinRegion= coinAtlas.findRegion("coin-5");
			setWidth(width);
			setHeight(height);
			break;
		case 2:
			score = 10;
			coinRegion= coinAtlas.findRegion("coin-10");
			setWidth(width*1.2f);
			setHeight(height*1.2f);
			break;
		case 3:
			score = 15;
			coinRegion= coinAtlas.findRegion("coin-15");
			setWidth(width*1.5f);
			setHeight(height*1.5f);
			break;
		case 4:
			score = 20;
			coinRegion= coinAtlas.findRegion("coin-20");
			setWidth(width*1.7f);
			setHeight(height*1.7f);
			break;
		default:
			break;
		}
		setTextureRegion(coinRegion, true);
		// The body is built only after sizing, because its box and centre are read from getWidth
		// and getHeight.
		createCoinBody();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// String.valueOf turns null user data into "null", so this check does not throw for a body
		// without data.
		if (String.valueOf(coinBody.getUserData()).compareTo("ate") == 0) {
			// The body is destroyed and the actor detached before returning, so the position sync
			// below never reads a destroyed body.
			removeAll();
			gameScreen.addCoins(score);
			return;
		}
		// Box2D reports the body's centre, while the actor is placed by its lower-left corner,
		// hence the half-size offsets.
		setPosition(coinBody.getPosition().x - getWidth() / 2, coinBody
				.getPosition().y
				- getHeight() / 2);
	}

	private void createCoinBody() {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.angle = 0;
		// Converts the lower-left actor position to a centre: x 100 with width 40 puts the body at
		// 120.
		bd.position.x = getX() + getWidth() / 2;
		bd.position.y = getY() + getHeight() / 2;
		PolygonShape boxPoly = new PolygonShape();
		// setAsBox takes half extents, so the box spans the full actor size.
		boxPoly.setAsBox(getWidth() / 2, getHeight() / 2);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0.1f;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = 0.2f;
		fixtureDef.shape = boxPoly;
		// Group index 1 is also used by Fuel bodies; in Box2D, fixtures sharing a positive group
		// always collide with each other.
		fixtureDef.filter.groupIndex = 1;
		coinBody= world.createBody(bd);
		// The body starts moving straight down at 20 units per second.
		coinBody.setLinearVelocity(0, -20);
		// User data starts as "coin-5" through "coin-20"; only the value "ate" makes act collect
		// the coin.
		coinBody.setUserData("coin-"+score);
		coinBody.createFixture(fixtureDef);
		// The shape can be disposed here because createFixture has already copied it into the
		// fixture.
		boxPoly.dispose();
	}

	public Body getCoinBody () {
		return coinBody;
	}
	
	public void removeAll() {
		if (coinBody != null) {
			world.destroyBody(coinBody);
		}
		remove();
	}
	
	public int getScore () {
		return score;
	}
}
