package cydaza.bikeracinggames.hillclimb;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import cydaza.bikeracinggames.hillclimb.data.DataCenter;
import cydaza.bikeracinggames.hillclimb.desktop.DesktopConnect;
import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.screens.MapShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.MotoShopScreen;
import cydaza.bikeracinggames.hillclimb.screens.ShopUpPowerScreen;

/**
 * A test rule that runs the game as DesktopLauncher does, in a real window, with its preferences in
 * a temporary folder of the test's own, plays it through the current screen's input processor and
 * ends it after the test.
 */
public class GameDriver extends TemporaryFolder {
    /** Every line the game logged, as "tag: message". */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private volatile Application app;
    private volatile Throwable crash;
    /** Every game of the JVM runs on this one thread, the one GLFW was initialised on. */
    private static final ExecutorService GAME_THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "game");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile Thread thread;
    private Future<?> running;

    @Override
    protected void after() {
        try {
            stop();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        super.after();
    }

    /** Starts the game, as a fresh process would: DataCenter's singleton is dropped first. */
    public GameDriver start() throws Exception {
        Field instance = DataCenter.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        final CountDownLatch created = new CountDownLatch(1);
        final MotorHillStarter game = new MotorHillStarter(new DesktopConnect()) {
            @Override
            public void create() {
                final ApplicationLogger out = Gdx.app.getApplicationLogger();
                Gdx.app.setApplicationLogger(new Recorder(out));
                app = Gdx.app;
                created.countDown();
                super.create();
            }
        };
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(800, 480);
        config.setPreferencesConfig(getRoot().getAbsolutePath(), Files.FileType.Absolute);
        running = GAME_THREAD.submit(new Runnable() {
            @Override
            public void run() {
                thread = Thread.currentThread();
                try {
                    new Lwjgl3Application(game, config) {
                        /**
                         * Frees the audio but leaves GLFW initialised for the JVM's next game, on
                         * the same thread: initialising it again in one process fails now and then.
                         */
                        @Override
                        protected void cleanup() {
                            ((Disposable) getAudio()).dispose();
                        }
                    };
                } catch (Throwable t) {
                    crash = t;
                    t.printStackTrace();
                }
            }
        });
        if (!created.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("game did not start", crash);
        }
        return this;
    }

    /** Asks the game to exit and waits until its loop has ended. */
    public void stop() throws InterruptedException {
        if (running != null && isRunning()) {
            app.exit();
            ends(20);
        }
    }

    /** Waits for the game to end by itself; true if it did. */
    public boolean ends(float seconds) throws InterruptedException {
        try {
            running.get((long) (seconds * 1000), TimeUnit.MILLISECONDS);
        } catch (ExecutionException | TimeoutException e) {
            // still running, or ended by a crash kept in crash
        }
        return !isRunning();
    }

    public boolean isRunning() {
        return !running.isDone();
    }

    /** Runs the call on the game's thread, between two frames. */
    public <T> T call(final Callable<T> call) throws Exception {
        if (Thread.currentThread() == thread) {
            return call.call();
        }
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = call.call();
                } catch (Exception e) {
                    error[0] = e;
                }
                done.countDown();
            }
        });
        while (!done.await(100, TimeUnit.MILLISECONDS)) {
            if (!isRunning()) {
                throw new AssertionError("game ended", crash);
            }
        }
        if (error[0] != null) {
            throw error[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    public void run(final Runnable runnable) throws Exception {
        call(new Callable<Object>() {
            @Override
            public Object call() {
                runnable.run();
                return null;
            }
        });
    }

    public void waitFor(String what, Callable<Boolean> condition, float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public Screen screen() throws Exception {
        return call(new Callable<Screen>() {
            @Override
            public Screen call() {
                return ((Game) app.getApplicationListener()).getScreen();
            }
        });
    }

    /** Waits until the game shows a screen of the type and returns it. */
    public <T extends Screen> T waitForScreen(final Class<T> type, float seconds) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return type.isInstance(screen());
            }
        }, seconds);
        return type.cast(screen());
    }

    /** Taps the actor held in the named field of the owner (a screen or a layer). */
    public void tap(Object owner, String name) throws Exception {
        tap(GameDriver.<Actor>field(owner, name));
    }

    /** From the map shop: Select the map. */
    public MotoShopScreen openBikeShop() throws Exception {
        tap(waitForScreen(MapShopScreen.class, 10), "btn_select");
        return waitForScreen(MotoShopScreen.class, 5);
    }

    /** From the map shop: Select the map, Select the bike. */
    public ShopUpPowerScreen openUpgradeShop() throws Exception {
        tap(openBikeShop(), "btn_select");
        return waitForScreen(ShopUpPowerScreen.class, 5);
    }

    /** From the map shop: Select the map, Select the bike, Play. */
    public GameScreen play() throws Exception {
        tap(openUpgradeShop(), "nextScreen");
        return waitForScreen(GameScreen.class, 5);
    }

    /** The text of the label held in the named field. */
    public String text(final Object owner, final String name) throws Exception {
        return call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return GameDriver.<Label>field(owner, name).getText().toString();
            }
        });
    }

    /** The actors of that type on the stage, looking into groups too. */
    public <T> List<T> find(final Stage stage, final Class<T> type) throws Exception {
        return call(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                List<T> found = new ArrayList<T>();
                collect(stage.getRoot(), type, found);
                return found;
            }
        });
    }

    private static <T> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    /** Waits until the game shows a screen of the type other than the one given. */
    public <T extends Screen> T waitForNext(final Class<T> type, final Screen previous) throws Exception {
        waitFor("a new " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return type.isInstance(screen()) && screen() != previous;
            }
        }, 5);
        return type.cast(screen());
    }

    /** Touches the middle of the actor and lets go, as a finger would. */
    public void tap(Actor actor) throws Exception {
        touch(actor, true);
        touch(actor, false);
    }

    /** Puts a finger on the middle of the actor (down) or lifts it (up). */
    public void touch(final Actor actor, final boolean down) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                actor.getStage().stageToScreenCoordinates(point);
                InputProcessor input = Gdx.input.getInputProcessor();
                if (down) {
                    input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
                } else {
                    input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
                }
            }
        });
    }

    public void key(final int keycode) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                Gdx.input.getInputProcessor().keyDown(keycode);
                Gdx.input.getInputProcessor().keyUp(keycode);
            }
        });
    }

    /** A private field of the object or of its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) throws Exception {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public int count(String line) {
        synchronized (log) {
            return Collections.frequency(log, line);
        }
    }

    /** The saved preferences file of that name, as the game wrote it. */
    public Properties prefs(String name) throws Exception {
        Properties properties = new Properties();
        File file = new File(getRoot(), name);
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            properties.loadFromXML(in);
            in.close();
        }
        return properties;
    }

    /** Saves a value into a preferences file before the game starts, as an earlier run would. */
    public GameDriver save(String name, String key, Object value) throws Exception {
        Properties properties = prefs(name);
        properties.setProperty(key, String.valueOf(value));
        OutputStream out = new FileOutputStream(new File(getRoot(), name));
        properties.storeToXML(out, null);
        out.close();
        return this;
    }

    private class Recorder implements ApplicationLogger {
        private final ApplicationLogger out;

        Recorder(ApplicationLogger out) {
            this.out = out;
        }

        @Override
        public void log(String tag, String message) {
            log.add(tag + ": " + message);
            out.log(tag, message);
        }

        @Override
        public void log(String tag, String message, Throwable exception) {
            log(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            log(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable exception) {
            out.error(tag, message, exception);
        }

        @Override
        public void debug(String tag, String message) {
            log(tag, message);
        }

        @Override
        public void debug(String tag, String message, Throwable exception) {
            log(tag, message);
        }
    }
}
