package cydaza.bikeracinggames.hillclimb.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import cydaza.bikeracinggames.hillclimb.MotorHillStarter;

/**
 * Desktop start: an 800 x 480 window running the game with the desktop platform stand-in.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode((int) MotorHillStarter.WORLD_TARGET_WIDTH, (int) MotorHillStarter.WORLD_TARGET_HEIGHT);
        new Lwjgl3Application(new MotorHillStarter(new DesktopConnect()), config);
    }
}
