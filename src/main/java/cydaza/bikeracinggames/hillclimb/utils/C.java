package cydaza.bikeracinggames.hillclimb.utils;

import com.moribitotech.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.MotorHillStarter;

/**
 * Scale of the screen against the 800 x 480 target, read once AppSettings.setUp has run: 1 in an
 * 800 x 480 window.
 */
public class C {
    public static final float ratioX = AppSettings.SCREEN_W / MotorHillStarter.WORLD_TARGET_WIDTH;
    public static final float ratioY = AppSettings.SCREEN_H / MotorHillStarter.WORLD_TARGET_HEIGHT;
    public static final float ratio = Math.min(ratioX, ratioY);
}
