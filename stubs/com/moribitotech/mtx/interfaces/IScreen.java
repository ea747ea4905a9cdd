/*
 * Replacement for the MTX helper framework's screen interface: the methods this game's screens
 * override.
 */
package com.moribitotech.mtx.interfaces;

public interface IScreen {
	void setUpScreenElements();

	void setUpMenu();
}
