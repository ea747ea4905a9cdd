/*
 * Replacement for the MTX helper framework's screen settings, written from this game's calls:
 * only the members the game uses.
 */
package com.moribitotech.mtx.settings;

public class AppSettings {
	public static float SCREEN_W;
	public static float SCREEN_H;
	public static float WORLD_WIDTH;
	public static float WORLD_HEIGHT;
	private static float worldSizeRatio = 1;

	public static void setUp(float screenW, float screenH, float worldW, float worldH,
			float targetW, float targetH) {
		SCREEN_W = screenW;
		SCREEN_H = screenH;
		WORLD_WIDTH = worldW;
		WORLD_HEIGHT = worldH;
		worldSizeRatio = Math.min(worldW / targetW, worldH / targetH);
	}

	/**
	 * The world's size against the target size: 1 when they are equal.
	 */
	public static float getWorldSizeRatio() {
		return worldSizeRatio;
	}
}
