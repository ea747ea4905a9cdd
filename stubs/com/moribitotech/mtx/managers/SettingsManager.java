/*
 * Replacement for the MTX helper framework's settings manager, written from this game's calls:
 * only the members the game uses. The flags live in libGDX Preferences.
 */
package com.moribitotech.mtx.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SettingsManager {
	private static final String FIRST_LAUNCH_DONE = "firstLaunchDone";
	private static final String MUSIC = "music";
	private static final String SOUND = "sound";
	private static final String VIBRATION = "vibration";

	private static Preferences getPreferences() {
		return Gdx.app.getPreferences("MtxSettings");
	}

	private static void setBoolean(String key, boolean value) {
		getPreferences().putBoolean(key, value).flush();
	}

	public static boolean isFirstLaunchDone() {
		return getPreferences().getBoolean(FIRST_LAUNCH_DONE, false);
	}

	public static void setFirstLaunchDone(boolean firstLaunchDone) {
		setBoolean(FIRST_LAUNCH_DONE, firstLaunchDone);
	}

	public static boolean isMusicOn() {
		return getPreferences().getBoolean(MUSIC, false);
	}

	public static void setMusic(boolean music) {
		setBoolean(MUSIC, music);
	}

	public static boolean isSoundOn() {
		return getPreferences().getBoolean(SOUND, false);
	}

	public static void setSound(boolean sound) {
		setBoolean(SOUND, sound);
	}

	public static void setVibration(boolean vibration) {
		setBoolean(VIBRATION, vibration);
	}
}
