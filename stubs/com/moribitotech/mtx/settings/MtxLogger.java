/*
 * Replacement for the MTX helper framework's logger switch, written from this game's calls: only
 * the members the game uses.
 */
package com.moribitotech.mtx.settings;

public class MtxLogger {
	private static boolean logs;

	public static void setLogs(boolean logs) {
		MtxLogger.logs = logs;
	}
}
