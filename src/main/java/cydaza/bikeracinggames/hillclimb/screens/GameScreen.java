/*
 * Runs one ride of the hill-climb game. The constructor builds the stages, loads the bike scene
 * chosen by the motor index and adds the HUD, buttons, background and weather particles. After
 * that, render drives each frame while gameState says what may run: it steps the Box2D world only
 * when RUNNING, follows the bike with the camera, and loads a new ground chunk ahead of the bike
 * while destroying old ones. The preSolve contact callback and the fuel bar both move the state to
 * GAMEOVER, and the buttons drive the motor of driveJoint. Best distance and coins are written to
 * DataCenter on game over, on pause and on the back key.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsAssets;

import java.util.ArrayList;

import cydaza.bikeracinggames.hillclimb.MotorHillStarter;
import cydaza.bikeracinggames.hillclimb.assets.Assets;
import cydaza.bikeracinggames.hillclimb.data.DataCenter;
import cydaza.bikeracinggames.hillclimb.models.Coin;
import cydaza.bikeracinggames.hillclimb.models.Fuel;
import cydaza.bikeracinggames.hillclimb.models.GameOverLayer;
import cydaza.bikeracinggames.hillclimb.models.PauseLayer;
import cydaza.bikeracinggames.hillclimb.models.ProgressBar;
import cydaza.bikeracinggames.hillclimb.models.ScrollBgLayerNew;
import cydaza.bikeracinggames.hillclimb.renderhelper.ImageSpatialActor;
import cydaza.bikeracinggames.hillclimb.utils.C;
import cydaza.bikeracinggames.hillclimb.utils.EffectManager;

/**
 * gameState is the one switch read by render, the contact listener, the buttons and the ground
 * step. Objects built with this screen (spatials, coins, fuel, layers, progress bar) can reach it
 * through the public methods below.
 */
public class GameScreen extends AbstractScreen {

    /**
     * The loader is kept so that generateNextGround can load each later ground chunk with the same
     * loader.
     */
    private RubeSceneLoader loader;
    private RubeScene mScene;
    private World mWorld;
    private float mAccumulator;

    private Image fuel;

    private ProgressBar progressBar;

    /**
     * staticStage's viewport is always this many units tall, and its width follows the screen's
     * aspect ratio. debugStage uses one hundredth of both.
     */
    public static final float STANDARD_WORLD_HEIGHT = 1000;

    /**
     * isSpeedUp is set by a long press and makes render add 5 to the motor speed on every running
     * frame. isLoop lets the high-speed sound loop be started only once per press.
     */
    private int speedup = 0;
    private boolean isSpeedUp = false;
    private boolean isLoop = false;

    private Box2DDebugRenderer mDebugRender;

    /**
     * These are found by name in getBodyAndJoint. The position of thanxeloxoBody drives the
     * camera, the distance, the spawn points and when ground is generated.
     */
    private Body thanxeloxoBody;
    private Body banhtruocBody, banhsauBody;
    private Body dauBody;
    private Body groundfixBody;
    /**
     * The buttons switch the motor of this joint on and off and set its speed. gsocJoint has its
     * frequency lowered once, at load, by the shock-absorber upgrade count.
     */
    private RevoluteJoint driveJoint;
    private DistanceJoint gsocJoint;

    /**
     * Indexed by iMotor - 1, so the motor index must be 1 to 10.
     */
    private String[] RUBE_SCENE_LEVEL = {"worlds/motor1.json", "worlds/motor2.json", "worlds/motor3.json",
            "worlds/motor4.json", "worlds/motor5.json", "worlds/motor6.json", "worlds/motor7.json", "worlds/motor8.json",
            "worlds/motor9.json", "worlds/motor10.json"};

    /**
     * Ground chunk files for maps 1, 2, 3 and 5. generateNextGround picks one at random for each
     * new chunk.
     */
    private String[] RUBE_GROUNDLIST_1_2_3_5 = {"worlds/ground1.json", "worlds/ground2.json", "worlds/ground3.json",
            "worlds/ground4.json", "worlds/ground5.json", "worlds/ground6.json", "worlds/ground7.json",
            "worlds/ground8.json", "worlds/ground9.json", "worlds/ground10.json", "worlds/ground11.json",
            "worlds/ground12.json", "worlds/ground13.json", "worlds/ground14.json", "worlds/ground15.json",
            "worlds/ground16.json", "worlds/ground17.json", "worlds/ground18.json", "worlds/ground19.json",
            "worlds/ground20.json", "worlds/ground21.json", "worlds/ground22.json", "worlds/ground23.json",
            "worlds/ground24.json", "worlds/ground25.json"};

    /**
     * Ground chunk files for map 4.
     */
    private String[] RUBE_GROUNDLIST4 = {"worlds/ground48.json", "worlds/ground49.json", "worlds/ground50.json",
            "worlds/ground51.json", "worlds/ground52.json", "worlds/ground53.json", "worlds/ground54.json",
            "worlds/ground55.json", "worlds/ground56.json", "worlds/ground57.json", "worlds/ground58.json",
            "worlds/ground30.json", "worlds/ground33.json"};

    /**
     * Row 0 serves maps 1, 2, 3 and 5, and row 1 serves map 4, as chosen in generateNextGround.
     */
    private String[][] RUBE_GROUNDLISTALL = {RUBE_GROUNDLIST_1_2_3_5, RUBE_GROUNDLIST4};

    /**
     * These are defaults that the motor scene's own iteration counts replace. The step length is
     * replaced only when the scene gives a non-zero steps-per-second; otherwise it stays at 1/45,
     * about 0.0222 s.
     */
    private int mVelocityIter = 8;
    private int mPositionIter = 3;
    private float mSecondsPerStep = 1.0f / 45.0f;

    /**
     * isGenerateGround is true only during one chunk generation. disGenGround is the world x where
     * the next chunk begins; it starts at 0 and grows by each chunk's width.
     */
    private boolean isGenerateGround = false;
    private float disGenGround;
    private final Vector2 mTmp = new Vector2();

    /**
     * Read once, when the screen is built, so a new selection takes effect only in a new
     * GameScreen.
     */
    private int iMotor = DataCenter.getInstance().getMotor();
    private int iMap = DataCenter.getInstance().getMap();

    /**
     * With the start at 0, the distance shown is just the bike's x, cut down to an int.
     */
    private float bikeStartPosX = 0.0f;
    private int distanceRoad = 0;
    private Label distance;
    private Label maxDis;
    private Label totalCoins;

    /**
     * Both start from the saved values. maxDistance then rises live as the ride goes on, and coins
     * change through saveCoins and addCoins.
     */
    private int maxDistance = 0;
    private int coins;

    private GameState gameState = GameState.RUNNING;

    /**
     * Every spatial made here is kept so that dispose can free the texture made for it.
     */
    private ArrayList<ImageSpatialActor> listImageSpatialActors = new ArrayList<ImageSpatialActor>();

    /**
     * Counts the chunks since the last fuel can. With chunks 1 to 3 it goes 1, 2, 3; chunk 4
     * spawns fuel and resets it to 0. So fuel comes on every fourth chunk once the bike is past x
     * = 10.
     */
    private int groundNo = 0;

    /**
     * Holds each generated chunk's body in order. currentGround is incremented before each add, so
     * the chunk counted n sits at index n - 1.
     */
    private ArrayList<Body> listGround = new ArrayList<Body>();
    private int currentGround = 0;

    /**
     * Built with the default Stage viewport. It holds the HUD labels, the control buttons, the
     * fade overlay and the pause and game-over layers, and it is drawn last, above everything.
     */
    private Stage new_stage;

    /**
     * checkGameOver makes showGameOverLayer save the results only once per screen.
     */
    private boolean checkCongratulate;
    private boolean checkGameOver;

    public enum GameState {
        RUNNING, PAUSE, GAMEOVER
    }

    private TextureAtlas buttonAtlas;
    private TextureAtlas commonAtlas;

    private Texture bgTexture;

    /**
     * staticStage is stretched to stageWidth by stageHeight. debugStage holds the physics-linked
     * actors in world units, 10 units tall for the 1000-unit stage.
     */
    private Stage staticStage;
    private ScrollBgLayerNew scrollBgLayer1;
    private ScrollBgLayerNew scrollBgLayer2;

    private Stage debugStage;
    private float stageWidth;
    private float stageHeight;

    private ButtonLight runBtn, backBtn, pauseBtn;

    /**
     * The order of the calls below matters. setupStage must come first, because the overlay, the
     * spatials, the buttons and the labels are added to new_stage and debugStage, and the batch
     * takes debugStage's camera.
     */
    public GameScreen(AbstractGame game, String screenName) {
        super(game, screenName);

        setOpenGLClearColor(0.1f, 0.1f, 0.1f, 1);

        // When no connect interface is set, the ad call is skipped.
        if (MotorHillStarter.getConnectInter() != null) {
            MotorHillStarter.getConnectInter().showAdmobAd(false);
        }

        Assets.getInstance().playBgGameMusic();

        checkCongratulate = false;
        checkGameOver = false;

        maxDistance = DataCenter.getInstance().getMaxDisance();

        coins = DataCenter.getInstance().getCoins();

        commonAtlas = getAssetManager().get("common/pack.atlas", TextureAtlas.class);
        buttonAtlas = getAssetManager().get("common/buttons.txt", TextureAtlas.class);

        mDebugRender = new Box2DDebugRenderer();

        setupStage();

        // A black button larger than the screen (1.5 times its width, 1.2 times its height,
        // centred) fades to alpha 0 over 0.6 s and then removes itself, so the ride fades in from
        // black.
        ButtonLight shadowBtn = new ButtonLight(100, 100, buttonAtlas.findRegion("btn-play"), true);
        shadowBtn.setSize(AppSettings.SCREEN_W * 1.5f, AppSettings.SCREEN_H * 1.2f);
        shadowBtn.setPosition(AppSettings.SCREEN_W / 2 - shadowBtn.getWidth() / 2,
                AppSettings.SCREEN_H / 2 - shadowBtn.getHeight() / 2);
        shadowBtn.setColor(Color.BLACK);
        shadowBtn.addAction(Actions.sequence(Actions.alpha(0, 0.6f), Actions.removeActor()));
        new_stage.addActor(shadowBtn);

        loadRubeSceneNotAssetManager();

        createControllButtons();

        setupBgLayer();

        setupTextObjects();

        batch = new SpriteBatch();

        // The particle batch uses debugStage's camera, so particle positions are in world units.
        // render resets this matrix after moving the camera.
        batch.setProjectionMatrix(debugStage.getCamera().combined);

        particleEffect = new ParticleEffect();

        // Only maps 1 and 4 load an effect file. For the other maps nothing is loaded, and render
        // draws particles only for those two maps.
        switch (iMap) {
            case 1:
                particleEffect.load(Gdx.files.internal("data/snow_30_30.p"), Gdx.files.internal("data"));
                break;
            case 4:
                particleEffect.load(Gdx.files.internal("data/rain_30_30.p"), Gdx.files.internal("data"));
                break;
        }

        // This first position is in screen pixels. render moves the effect near the bike in world
        // units on every frame.
        particleEffect.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        particleEffect.start();
    }

    /**
     * The labels start at the top-left and top-right. updateTexts rewrites them every running
     * frame and places maxDis again, because its width changes with its text.
     */
    private void setupTextObjects() {

        Group blackGroup = new Group();

        Label.LabelStyle style1 = Assets.style24;

        distance = new Label("Distance: " + distanceRoad, style1);
        maxDis = new Label("Best: " + maxDistance, style1);
        totalCoins = new Label("Coins: " + coins, style1);

        distance.setStyle(style1);
        distance.setPosition(C.ratio * 10, AppSettings.SCREEN_H - distance.getPrefHeight() - C.ratio * 10);

        maxDis.setStyle(style1);
        maxDis.setPosition(AppSettings.SCREEN_W - maxDis.getPrefWidth() - C.ratio * 10,
                distance.getY());

        // The coin label sits one label height plus a margin below the distance label.
        totalCoins.setPosition(C.ratio * 10, distance.getY() - totalCoins.getPrefHeight() - C.ratio * 10);

        new_stage.addActor(distance);
        new_stage.addActor(maxDis);
        new_stage.addActor(totalCoins);

        // setupProgressBar must run after new_stage exists, because it adds the fuel icon and the
        // bar to it.
        setupProgressBar();
    }

    /**
     * The background texture is drawn as the screen background. The two scroll layers start side
     * by side, with layer 2 at layer 1's right edge, so together they tile.
     */
    private void setupBgLayer() {
        bgTexture = UtilsAssets.loadTexture("backgrounds/bg" + iMap + ".png",
                UtilsAssets.Filter.Linear_Linear);
        setBackgroundTexture(new TextureRegion(bgTexture));

        scrollBgLayer1 = new ScrollBgLayerNew(this, iMap);
        getStage().addActor(scrollBgLayer1);

        scrollBgLayer2 = new ScrollBgLayerNew(this, iMap);
        scrollBgLayer2.setPosition(scrollBgLayer1.getX() + scrollBgLayer1.getWidth(), 0);
        getStage().addActor(scrollBgLayer2);
    }

    /**
     * Keeps the two layers adjacent whichever way they move. For example, with widths of 800, if
     * layer 1 reaches x = -801 its right edge is at -1, so it jumps to layer 2's x + 800. A layer
     * whose x goes above 0, or past WORLD_WIDTH, has the other layer placed on its left.
     */
    private void updateScrollLayer(float delta) {
        if ((scrollBgLayer1.getX() + scrollBgLayer1.getWidth()) < 0.0f) {
            scrollBgLayer1.setX(scrollBgLayer2.getX() + scrollBgLayer2.getWidth());
        }
        if ((scrollBgLayer2.getX() + scrollBgLayer2.getWidth()) < 0.0f) {
            scrollBgLayer2.setX(scrollBgLayer1.getX() + scrollBgLayer1.getWidth());
        }

        if (scrollBgLayer1.getX() > 0.0f) {
            scrollBgLayer2.setX(scrollBgLayer1.getX() - scrollBgLayer2.getWidth());
        }
        if (scrollBgLayer2.getX() > 0.0f) {
            scrollBgLayer1.setX(scrollBgLayer2.getX() - scrollBgLayer1.getWidth());
        }

        if (scrollBgLayer1.getX() > AppSettings.WORLD_WIDTH) {
            scrollBgLayer1.setX(scrollBgLayer2.getX() - scrollBgLayer1.getWidth());
        }
        if (scrollBgLayer2.getX() > AppSettings.WORLD_WIDTH) {
            scrollBgLayer2.setX(scrollBgLayer1.getX() - scrollBgLayer2.getWidth());
        }
    }

    /**
     * stageWidth is stageHeight times the screen's width-to-height ratio, so the stretch viewport
     * keeps shapes in proportion.
     */
    private void setupStage() {
        stageHeight = STANDARD_WORLD_HEIGHT;
        stageWidth = stageHeight * (AppSettings.SCREEN_W / AppSettings.SCREEN_H);

        ScalingViewport viewPort = new ScalingViewport(Scaling.stretch, stageWidth, stageHeight,
                new OrthographicCamera());

        staticStage = new Stage(viewPort);

        // ESC or the Android back key saves distance and coins and then fades over to
        // ShopUpPowerScreen. The handler returns false, so the key is still reported as not
        // handled.
        InputProcessor backProcessor = new InputAdapter() {
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    updateGameOver();
                    AbstractScreen mainMenuScreen = new ShopUpPowerScreen(getGame(), "Game Screen");
                    Action actionCurrent = Actions.fadeOut(0.5f);
                    Action actionNext = Actions.fadeIn(0.5f);
                    getGame().setScreenWithTransition(GameScreen.this, actionCurrent, mainMenuScreen,
                            actionNext, true);
                }

                return false;
            }
        };

        new_stage = new Stage();

        // The multiplexer offers each event to getStage(), then staticStage, then new_stage, then
        // the back handler, and stops at the first one that handles it.
        InputMultiplexer multiplexer = new InputMultiplexer(getStage(), staticStage, new_stage,
                backProcessor);

        Gdx.input.setInputProcessor(multiplexer);
        // Catching the back key sends it to backProcessor instead of letting the system close the
        // app.
        Gdx.input.setCatchBackKey(true);

        // Same aspect ratio as staticStage at 1/100 scale. With a height of 1000 the viewport is
        // 10 units tall, and render holds the camera's y at 2.5.
        ScalingViewport viewPortDebug = new ScalingViewport(Scaling.stretch, stageWidth / 100f, stageHeight / 100f,
                new OrthographicCamera());

        debugStage = new Stage(viewPortDebug);
    }

    /**
     * The motor scene is read straight from internal files. The world and images are built first,
     * and the named bodies and joints are looked up afterwards.
     */
    private void loadRubeSceneNotAssetManager() {
        loader = new RubeSceneLoader();
        mScene = loader.addScene(Gdx.files.internal(RUBE_SCENE_LEVEL[iMotor - 1]));
        createWorldFromRubeScenes();
        getBodyAndJoint();

        mScene.printStats();
        mScene.clear();
    }

    /**
     * The Box2D world comes from the loaded scene. Its iteration counts and step length set how
     * updatePhysics steps the world.
     */
    private void createWorldFromRubeScenes() {
        createSpatialsFromRubeImages(mScene);
        mWorld = mScene.getWorld();
        mVelocityIter = mScene.velocityIterations;
        mPositionIter = mScene.positionIterations;
        // A steps-per-second of 0 keeps the 1/45 s default. A value of 60 would give a step of
        // about 0.0167 s.
        if (mScene.stepsPerSecond != 0) {
            mSecondsPerStep = 1.0f / mScene.stepsPerSecond;
        }

        mWorld.setContactListener(new ContactListener() {
            @Override
            public void endContact(Contact contact) {

            }

            @Override
            public void beginContact(Contact contact) {

            }

            // preSolve runs on every step while two fixtures touch. A single contact can therefore
            // reach this code many times, which is why each branch checks gameState or changes the
            // body's user data.
            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                Fixture f1 = contact.getFixtureA();
                Body b1 = f1.getBody();
                Fixture f2 = contact.getFixtureB();
                Body b2 = f2.getBody();

                // The check covers both fixture orders. Once GAMEOVER is set, later steps of the
                // same contact do not call showGameOverLayer again.
                if (gameState != GameState.GAMEOVER) {
                    // The rider's head touching static ground ends the game
                    if (b1 == dauBody && b2.getType() == BodyDef.BodyType.StaticBody
                            || (b2 == dauBody && b1.getType() == BodyDef.BodyType.StaticBody)) {

                        setGameState(GameState.GAMEOVER);
                        showGameOverLayer();
                        Assets.highSpeed.stop();
                    }
                }

                // The names default to empty strings, so contains() is safe when a body has no
                // user data.
                String bodyNameA = "";
                String bodyNameB = "";

                if (b1.getUserData() != null) {
                    bodyNameA = b1.getUserData().toString();
                }
                if (b2.getUserData() != null) {
                    bodyNameB = b2.getUserData().toString();
                }

                if (bodyNameA != null || bodyNameB != null) {
                    // Only contact with one of the four bike bodies collects a coin. Renaming the
                    // coin body to "ate" removes "coin" from its name, so the sound plays once per
                    // coin and not on every step.
                    if (bodyNameA.contains("coin")) {
                        if ((b2 == thanxeloxoBody || b2 == banhsauBody || b2 == banhtruocBody
                                || b2 == dauBody)
                                && gameState != GameState.GAMEOVER) {

                            contact.getFixtureA().getBody().setUserData("ate");
                            Assets.getInstance().playGetCoinsSound();
                        }
                    }
                    if (bodyNameB.contains("coin")) {
                        if ((b1 == thanxeloxoBody || b1 == banhsauBody || b1 == banhtruocBody
                                || b1 == dauBody)
                                && gameState != GameState.GAMEOVER) {

                            contact.getFixtureB().getBody().setUserData("ate");
                            Assets.getInstance().playGetCoinsSound();
                        }
                    }

                    // A fuel pickup renames the body to "abc" for the same one-time effect, and
                    // restarts the fuel bar with start().
                    if (bodyNameA.contains("fuel")) {
                        if ((b2 == thanxeloxoBody || b2 == banhsauBody || b2 == banhtruocBody
                                || b2 == dauBody)
                                && gameState != GameState.GAMEOVER) {

                            contact.getFixtureA().getBody().setUserData("abc");

                            progressBar.start();

                            Assets.getInstance().playGetCoinsSound();
                        }
                    }
                    if (bodyNameB.contains("fuel")) {
                        if ((b1 == thanxeloxoBody || b1 == banhsauBody || b1 == banhtruocBody
                                || b1 == dauBody)
                                && gameState != GameState.GAMEOVER) {

                            contact.getFixtureB().getBody().setUserData("abc");

                            progressBar.start();

                            Assets.getInstance().playGetCoinsSound();
                        }
                    }
                }
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }
        });

        mScene.printStats();
        mScene.clear();
    }

    /**
     * Each scene image gets a new texture, loaded from "worlds/" plus the image's file name. That
     * texture is wrapped in an ImageSpatialActor tied to the image's body, with the size in mTmp
     * and the angle turned from radians to degrees for scene2d.
     */
    private void createSpatialsFromRubeImages(RubeScene scene) {
        Array<RubeImage> images = scene.getImages();

        if (images != null && images.size > 0) {
            for (int i = 0; i < images.size; i++) {

                RubeImage image = images.get(i);

                mTmp.set(image.width, image.height);
                String textureFileName = "worlds/" + image.file;
                final Texture texture = new Texture(textureFileName);

                if (texture != null) {

                    ImageSpatialActor spatial = new ImageSpatialActor(this, texture,
                            image.flip, image.body, image.color, mTmp, image.center,
                            image.angleInRads * MathUtils.radiansToDegrees);

                    // The spatial is kept in the list so dispose can free its texture later.
                    listImageSpatialActors.add(spatial);

                    if (spatial != null) {
                        debugStage.addActor(spatial);

                        if (image.file.compareTo("ground-start.png") == 0) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Each lookup takes the first body or joint with the given name, so the motor scene must
     * contain every name used here.
     */
    private void getBodyAndJoint() {
        Array<Body> thanxeList = mScene.getNamed(Body.class, "thanxeloxo");
        thanxeloxoBody = thanxeList.get(0);

        Array<Body> banhtruocList = mScene.getNamed(Body.class, "banhtruoc");
        banhtruocBody = banhtruocList.get(0);
        Fixture banhtruocF = banhtruocBody.getFixtureList().get(0);
        // Each tire upgrade adds 1.2 to the wheel's friction. For example, a base of 0.9 with 2
        // upgrades gives 0.9 + 2.4 = 3.3. The rear wheel below gets the same.
        banhtruocF.setFriction(banhtruocF.getFriction()
                + DataCenter.getInstance().getupdateTiresNo(iMotor) * 1.2f);

        Array<Body> banhsauList = mScene.getNamed(Body.class, "banhsau");
        banhsauBody = banhsauList.get(0);
        Fixture banhsauF = banhsauBody.getFixtureList().get(0);
        banhsauF.setFriction(banhsauF.getFriction()
                + DataCenter.getInstance().getupdateTiresNo(iMotor) * 1.2f);

        Array<Body> dauList = mScene.getNamed(Body.class, "dau");
        dauBody = dauList.get(0);

        Array<Body> groundfixList = mScene.getNamed(Body.class, "Gfix");
        groundfixBody = groundfixList.get(0);

        Array<Joint> driveJointList = mScene.getNamed(Joint.class, "re-bsau-gssau");
        driveJoint = (RevoluteJoint) driveJointList.get(0);

        Array<Joint> gsocJointList = mScene.getNamed(Joint.class, "giamsoc");
        gsocJoint = (DistanceJoint) gsocJointList.get(0);
        // Each shock-absorber upgrade lowers the Box2D spring frequency by 1 Hz, which makes the
        // spring softer. For example, 4 Hz with 2 upgrades becomes 2 Hz.
        gsocJoint.setFrequency(gsocJoint.getFrequency()
                - DataCenter.getInstance().getupdateShockAbsorbersNo(iMotor) * 1);
    }

    /**
     * Builds the three on-screen controls on new_stage: runBtn at the bottom right, backBtn at the
     * bottom left, and pauseBtn in the bottom middle.
     */
    private void createControllButtons() {
        runBtn = new ButtonLight(207, 196, buttonAtlas.findRegion("btn-left"), false);
        runBtn.setSize(207 * C.ratio * 0.5f, 196 * C.ratio * 0.5f);
        runBtn.setPosition(AppSettings.SCREEN_W - runBtn.getWidth() - 20 * C.ratio, 0);

        runBtn.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(runBtn);

                runBtn.setTextureRegion(buttonAtlas.findRegion("btn-left-press"), true);

                Assets.getInstance().playSound(Assets.quickSpeed);

                // Each press adds 50 to whatever motor speed is left, and the result is raised to
                // at least 10. For example, after backBtn set -34.906586, a press gives 15.09. A
                // speed of -45 would give 5, which becomes 10. Releasing the button turns the
                // motor off but leaves the speed as it is.
                driveJoint.enableMotor(true);
                driveJoint.enableLimit(false);
                driveJoint.setMaxMotorTorque(3F);
                driveJoint.setMotorSpeed(driveJoint.getMotorSpeed() + 50);

                if (driveJoint.getMotorSpeed() < 10) {
                    driveJoint.setMotorSpeed(10);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing the button clears both long-press flags and stops the high-speed
                // sound, so render stops adding speed.
                runBtn.setTextureRegion(buttonAtlas.findRegion("btn-left"), true);
                driveJoint.enableMotor(false);
                isSpeedUp = false;
                speedup = 0;
                isLoop = false;

                Assets.highSpeed.stop();
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public boolean longPress(Actor actor, float x, float y) {
                // These flags start the per-frame speed-up in render while the button stays held.
                isSpeedUp = true;
                isLoop = true;
                return super.longPress(actor, x, y);
            }
        });

        new_stage.addActor(runBtn);

        backBtn = new ButtonLight(100, 80, buttonAtlas.findRegion("btn-right"), false);
        backBtn.setSize(207 * C.ratio * 0.5f, 196 * C.ratio * 0.5f);
        backBtn.setPosition(20 * C.ratio, 0);

        backBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(backBtn);

                backBtn.setTextureRegion(buttonAtlas.findRegion("btn-right-press"), true);

                Assets.getInstance().playSound(Assets.quickSpeed);

                // Reverse drive sets a fixed negative speed and a higher torque limit of 10.
                // runBtn's next press adds 50 on top of this speed.
                driveJoint.enableMotor(true);
                driveJoint.setMaxMotorTorque(10F);
                driveJoint.setMotorSpeed(-34.906586F);

                // Returning ClickListener's own result lets it track the press, so touchUp is
                // delivered when the finger lifts.
                return super.touchDown(event, x, y, pointer, button);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                backBtn.setTextureRegion(buttonAtlas.findRegion("btn-right"), true);
                driveJoint.enableMotor(false);
                super.touchUp(event, x, y, pointer, button);

            }
        });

        new_stage.addActor(backBtn);

        pauseBtn = new ButtonLight(100, 80, commonAtlas.findRegion("pause"), false);
        pauseBtn.setSize(50 * C.ratio, 50 * C.ratio);
        // The pause button is centred across the screen and centred vertically on backBtn's
        // height.
        pauseBtn.setPosition(AppSettings.SCREEN_W / 2 - 25 * C.ratio, backBtn.getHeight() / 2
                - pauseBtn.getHeight() / 2);

        pauseBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(pauseBtn);

                pauseBtn.setTextureRegion(commonAtlas.findRegion("pause-pressed"), true);

                // Hide controll button when pause game
                hideButtons();

                setGameState(GameState.PAUSE);

                showPauseLayer();

                Assets.getInstance().playSound(Assets.buttonSound);

                return super.touchDown(event, x, y, pointer, button);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                pauseBtn.setTextureRegion(commonAtlas.findRegion("pause"), true);

                super.touchUp(event, x, y, pointer, button);
            }
        });

        new_stage.addActor(pauseBtn);
    }

    /**
     * The order here is also the drawing order: the base screen, then the world actors on
     * debugStage, then the particles, then staticStage, then new_stage. The world is stepped only
     * while RUNNING.
     */
    public void render(float delta) {
        super.render(delta);

        // While paused, the bike's velocity is zeroed and the fuel bar is paused on every frame.
        // The world itself is not stepped.
        if (gameState == GameState.PAUSE) {
            thanxeloxoBody.setLinearVelocity(0, 0);
            progressBar.pause();
        }

        if (gameState == GameState.RUNNING || gameState == GameState.GAMEOVER) {
            debugStage.act();
        }

        if (gameState == GameState.RUNNING) {
            // The camera sits a quarter of the stage width ahead of the bike, at a fixed height.
            // With a stage 16 units wide, the view's centre is 4 units ahead of the bike.
            debugStage.getCamera().position.set(
                    thanxeloxoBody.getPosition().x + debugStage.getWidth() / 4, 2.5f, 0);
            debugStage.getCamera().update();
            batch.setProjectionMatrix(debugStage.getCamera().combined);

            // The speed grows by 5 on every frame and is not scaled by delta. At 60 frames per
            // second that adds 300 per second for as long as the long press holds.
            if (isSpeedUp) {
                driveJoint.setMaxMotorTorque(3F);
                driveJoint.setMotorSpeed(driveJoint.getMotorSpeed() + 5);

                // The loop starts once only when sound is on. With sound off, isLoop stays true
                // and playSound is called again on every frame.
                if (isLoop) {
                    Assets.getInstance().playSound(Assets.highSpeed);

                    if (SettingsManager.isSoundOn()) {
                        Assets.highSpeed.loop();
                        isLoop = false;
                    }
                }
            } else {
                Assets.highSpeed.stop();
            }
        }

        debugStage.getBatch().flush();

        debugStage.draw();

        // The effect follows the bike at height 30 and is started again whenever it finishes, so
        // the snow or rain never stops.
        switch (iMap) {
            case 1:
            case 4:
                batch.begin();
                particleEffect.setPosition(thanxeloxoBody.getPosition().x + 30, 30);
                particleEffect.draw(batch, Gdx.graphics.getDeltaTime()); // Particle effect
                if (particleEffect.isComplete()) {
                    particleEffect.start();
                }
                batch.end();
                break;
        }

        if (gameState == GameState.RUNNING) {
            updatePhysics(delta);
        }

        // After game over, the bike's velocity is zeroed and the world is stepped with zero time,
        // so bodies stop moving while the game-over layer appears.
        if (gameState == GameState.GAMEOVER) {
            thanxeloxoBody.setLinearVelocity(0, 0);

            mWorld.step(0.0f, 0, 0);

            progressBar.pause();
        }

        // A new ground chunk is checked for only while RUNNING and while no generation is already
        // under way.
        if (!isGenerateGround && gameState == GameState.RUNNING) {
            checkGenNextGround();
        }

        if (gameState == GameState.RUNNING) {
            updateTexts();

            congratulate();
            checkTimes();
        }

        staticStage.act();
        staticStage.getBatch().flush();
        staticStage.draw();

        // The scroll layers are kept adjacent on every frame once the bike body exists.
        if (thanxeloxoBody != null) {
            updateScrollLayer(delta);
        }

        new_stage.act();
        staticStage.getBatch().flush();
        new_stage.draw();
    }

    /**
     * The distance is cut down to an int: a bike at x = 123.9 shows 123 m. maxDistance only ever
     * rises.
     */
    private void updateTexts() {
        distanceRoad = (int) (thanxeloxoBody.getPosition().x - bikeStartPosX);
        if (distanceRoad > maxDistance) {
            maxDistance = distanceRoad;
        }

        distance.setText("Distance: " + distanceRoad + "m");
        totalCoins.setText("Coins:" + coins);
        maxDis.setText("Best:" + maxDistance + "m");
        maxDis.setPosition(AppSettings.SCREEN_W - maxDis.getPrefWidth() - 10 * C.ratio,
                distance.getY());
    }

    /**
     * Writes the best distance and the coin count to DataCenter. Game over, pause and the back key
     * all call this.
     */
    private void updateGameOver() {
        DataCenter.getInstance().setMaxDistance(maxDistance);
        DataCenter.getInstance().saveCoins(coins);
    }

    /**
     * This takes one fixed step per rendered frame, whatever delta is. Simulated time therefore
     * follows the frame count: at 60 fps with 1/45 s steps, about 1.33 s pass in the simulation
     * for each real second.
     */
    private void updatePhysics(float delta) {
        mWorld.step(mSecondsPerStep, mVelocityIter, mPositionIter);
    }

    public RubeScene getmScene() {
        return mScene;
    }

    public World getmWorld() {
        return mWorld;
    }

    public void hideButtons() {
        runBtn.setVisible(false);
        pauseBtn.setVisible(false);
        backBtn.setVisible(false);
    }

    public void showButton() {
        runBtn.setVisible(true);
        pauseBtn.setVisible(true);
        backBtn.setVisible(true);
    }

    /**
     * Building a new GameScreen reloads everything from DataCenter. The new screen's stage starts
     * fully faded out and fades in over 0.5 s.
     */
    public void resetGameScreen() {
        AbstractScreen nextScreen = new GameScreen(getGame(), "Game Screen");
        nextScreen.getStage().addAction(Actions.fadeOut(0));
        Action actionCurrent = Actions.fadeOut(0.5f);
        Action actionNext = Actions.fadeIn(0.5f);
        getGame().setScreenWithTransition(this, actionCurrent, nextScreen,
                actionNext, true);
    }

    /**
     * Leaves for ShopUpPowerScreen with the same half-second fade out and fade in.
     */
    public void exitGameScreen() {
        AbstractScreen nextScreen = new ShopUpPowerScreen(getGame(), "Shop Screen");
        nextScreen.getStage().addAction(Actions.fadeOut(0));
        Action actionCurrent = Actions.fadeOut(0.5f);
        Action actionNext = Actions.fadeIn(0.5f);
        getGame().setScreenWithTransition(this, actionCurrent, nextScreen,
                actionNext, true);
    }

    /**
     * The save runs only on the first call. The layer is added 0.5 s later by a one-off action
     * whose act returns true, so the action finishes after adding the layer once.
     */
    private void showGameOverLayer() {
        if (!checkGameOver) {
            updateGameOver();
            checkGameOver = true;
        }

        final GameOverLayer gameOverLayer = new GameOverLayer(this, 0, 0, AppSettings.SCREEN_W,
                AppSettings.SCREEN_H);
        new_stage.addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
            @Override
            public boolean act(float delta) {

                new_stage.addActor(gameOverLayer);

                return true;
            }
        }));
    }

    /**
     * Each pause saves distance and coins before the pause layer covers the screen.
     */
    private void showPauseLayer() {
        updateGameOver();

        PauseLayer pauseLayer = new PauseLayer(this, 0, 0, AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        new_stage.addActor(pauseLayer);

    }

    public TextureAtlas getButtonAtlas() {
        return buttonAtlas;
    }

    /**
     * Only the state value changes here. Callers also have to show or hide the layers and buttons
     * that go with it.
     */
    public void setGameState(GameState gameState) {
        this.gameState = gameState;
    }

    /**
     * A new chunk is made once the bike is within 10 units of the end of the track. disGenGround
     * starts at 0, so the first chunk is made on the first running frame. The oldest chunk is
     * removed first, then the new ground and coins are added, then fuel on every fourth chunk.
     */
    private void checkGenNextGround() {
        if (thanxeloxoBody.getPosition().x > disGenGround - 10.0f) {
            isGenerateGround = true;
            destroyBackGround();
            generateNextGround();
            generateCoins();

            if (groundNo < 3) {
                groundNo++;
            } else {
                generateFuel();
            }
        }
    }

    /**
     * Loads a random chunk file for the map. MathUtils.random(1, n) is inclusive, so j - 1 covers
     * every index from 0 to n - 1.
     */
    private void generateNextGround() {
        currentGround += 1;
        int j;
        switch (iMap) {
            case 1:
            case 2:
            case 3:
            case 5:
                j = MathUtils.random(1, RUBE_GROUNDLISTALL[0].length);
                mScene = loader.addScene(Gdx.files.internal(RUBE_GROUNDLISTALL[0][j - 1]));
                break;

            case 4:
                j = MathUtils.random(1, RUBE_GROUNDLISTALL[1].length);
                mScene = loader.addScene(Gdx.files.internal(RUBE_GROUNDLISTALL[1][j - 1]));
                break;

            case 6:
                j = MathUtils.random(1, RUBE_GROUNDLISTALL[2].length);
                mScene = loader.addScene(Gdx.files.internal(RUBE_GROUNDLISTALL[2][j - 1]));
                break;
        }

        // Only the scene's first image is used. Its body is moved to the end of the track. For
        // example, with disGenGround at 0 and a width of 20, the body goes to x = 20, disGenGround
        // becomes 20, and groundfixBody moves to 20 - 40 - 2 = -22.
        RubeImage image = mScene.getImages().get(0);

        if (image.file.contains("ground")) {
            String textureFileName = "worlds/" + image.file;
            Texture texture = new Texture(textureFileName);

            listGround.add(image.body);

            if (texture != null) {
                image.body.setTransform(disGenGround + image.width, 0, 0);

                // The actor is drawn 1% wider than the chunk's spacing, so neighbouring chunks
                // overlap a little.
                ImageSpatialActor spitial = new ImageSpatialActor(this, texture, image.flip, image.body,
                        image.color, new Vector2(image.width * 1.01f, image.height), image.center,
                        image.angleInRads * MathUtils.radiansToDegrees);

                listImageSpatialActors.add(spitial);

                // Storing the spatial as the body's user data lets destroyBackGround find the
                // actor and its texture from the body.
                image.body.setUserData(spitial);

                debugStage.addActor(spitial);

                disGenGround += image.width;
            }

            groundfixBody.setTransform(disGenGround - image.width * 2 - 2, 0, 0);
        }

        mScene.clear();

        // The flag is set back at the end of the same call that set it, so only the guard in
        // render sees it set.
        isGenerateGround = false;
    }

    /**
     * Runs before currentGround is incremented. When currentGround is 6, the chunk at index 1 (the
     * second one made) loses its actor, body and texture. The remaining chunks, from index 2 on,
     * stay in place.
     */
    private void destroyBackGround() {

        if (currentGround - 5 > 0) {
            ImageSpatialActor spitial = (ImageSpatialActor) listGround
                    .get(currentGround - 5).getUserData();
            spitial.remove();
            mWorld.destroyBody(listGround.get(currentGround - 5));

            Texture texture = spitial.getTexture();
            texture.dispose();
        }
    }

    /**
     * Nothing spawns before the bike passes x = 10. Otherwise 1 to 6 coins of type 1 to 4 appear,
     * 2 units apart, starting 12 ahead of the bike at height 10. For example, a bike at 50 with 3
     * coins gets coins at 62, 64 and 66.
     */
    private void generateCoins() {
        if (!(thanxeloxoBody.getPosition().x < 10)) {
            int numberOfCoin = MathUtils.random(1, 6);
            float coinPosOffset = 2f;
            for (int i = 0; i < numberOfCoin; i++) {
                int coinType = MathUtils.random(1, 4);
                Coin coin = new Coin(this, i * coinPosOffset + (thanxeloxoBody.getPosition().x + 12),
                        10, 0.5f, 0.5f, coinType);
                debugStage.addActor(coin);
            }
        }
    }

    /**
     * The fuel can appears 12 units ahead of the bike. groundNo is reset only when the can
     * actually spawns, so before x = 10 the next chunk tries again.
     */
    private void generateFuel() {
        if (!(thanxeloxoBody.getPosition().x < 10)) {

            Fuel fuel = new Fuel(this, 12 + thanxeloxoBody.getPosition().x, 10, 0.75f, 1);

            debugStage.addActor(fuel);

            groundNo = 0;
        }
    }

    /**
     * checkCongratulate becomes true at most once per screen, when the saved best is still ahead
     * of this ride's nonzero best.
     */
    public void congratulate() {
        if (maxDistance > 0 && DataCenter.getInstance().getMaxDisance() > maxDistance) {
            if (!checkCongratulate) {
                checkCongratulate = true;
            }
        }
    }

    /**
     * The screen owns the world, the stages, the particle batch, the debug renderer, every spatial
     * texture, the scroll-layer textures, the background and the particle effect, so all are
     * released here.
     */
    public void dispose() {
        super.dispose();
        if (mWorld != null) {
            mWorld.dispose();
        }

        if (staticStage != null) {
            staticStage.dispose();
        }

        if (debugStage != null) {
            debugStage.dispose();
        }

        if (new_stage != null) {
            new_stage.dispose();
        }

        batch.dispose();

        mDebugRender.dispose();

        for (int i = 0; i < listImageSpatialActors.size(); i++) {
            listImageSpatialActors.get(i).getTexture().dispose();
        }

        scrollBgLayer1.getSpriteTexture().dispose();

        scrollBgLayer2.getSpriteTexture().dispose();

        bgTexture.dispose();

        particleEffect.dispose();
    }

    public Body getThanxeloxoBody() {
        return thanxeloxoBody;
    }

    public GameState getGameState() {
        return gameState;
    }

    /**
     * Both are set in the constructor before render can run.
     */
    private ParticleEffect particleEffect;
    private SpriteBatch batch;

    public Stage getStaticStage() {
        return staticStage;
    }

    public int getDistance() {
        return distanceRoad;
    }

    public int getCoins() {
        return coins;
    }

    /**
     * saveCoins replaces the count and addCoins adds to it. Neither saves anything until
     * updateGameOver runs.
     */
    public void saveCoins(int _coins) {
        coins = _coins;
    }

    public void addCoins(int _coins) {
        coins += _coins;
    }

    /**
     * A fuel icon sits at the right edge. A gray backing strip, 10 by 180, sits just above it, and
     * the ProgressBar uses the same bounds so it draws over the strip.
     */
    private void setupProgressBar() {
        TextureAtlas.AtlasRegion region = commonAtlas.findRegion("oil");

        fuel = new Image(region);
        fuel.setSize(30 * C.ratio, 40 * C.ratio);
        fuel.setPosition(AppSettings.SCREEN_W - fuel.getWidth() - C.ratio * 5,
                122 * C.ratio);
        new_stage.addActor(fuel);

        TextureAtlas.AtlasRegion region1 = getAssetManager().get("common/coins.txt", TextureAtlas.class)
                .findRegion("blood");
        ButtonLight image = new ButtonLight(100, 100, region1, true);
        image.setSize(C.ratio * 10, C.ratio * 180);
        image.setColor(Color.GRAY);
        image.setPosition(
                (fuel.getX() + fuel.getWidth() / 2) - C.ratio * 5,
                (fuel.getY() + fuel.getHeight()) + C.ratio * 5);
        new_stage.addActor(image);

        progressBar = new ProgressBar(this, (fuel.getX() + fuel.getWidth() / 2) - C.ratio * 5,
                (fuel.getY() + fuel.getHeight()) + C.ratio * 5, C.ratio * 10, C.ratio * 180);

        // The bar runs with a duration of 15 and starts at once. Picking up fuel calls start()
        // again, and checkTimes ends the ride when the bar's height reaches 0.
        progressBar.setUpDuration(15);
        progressBar.start();

        new_stage.addActor(progressBar);

    }

    /**
     * This only runs while RUNNING, so game over is triggered here once. From then on render no
     * longer calls this method.
     */
    private void checkTimes() {
        if (progressBar.getHeight() <= 0) {
            setGameState(GameState.GAMEOVER);
            showGameOverLayer();
        }
    }

    /**
     * Resumes the fuel bar that render kept pausing while the state was PAUSE or GAMEOVER.
     */
    public void activeTimes() {
        progressBar.resum();
    }
}
