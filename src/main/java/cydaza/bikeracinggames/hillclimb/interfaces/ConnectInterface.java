/*
 * Declares the platform actions the shared game code can call without knowing how they are carried
 * out; only createDir returns a value, a String, and every effect lives in whichever class
 * implements it.
 */
package cydaza.bikeracinggames.hillclimb.interfaces;

public interface ConnectInterface {
	void showMoregames();
	void showAdmobAd(boolean show);
	void showAdInters();
	void shareTwitter(int score);
	void shareTwitterFailLevel(int level);
	void rateApp();
	void share(int diemcao);
	void shareImg();
	void fanpageDirect();
	void direct2OtherGame();
	void followus();
	String createDir();
	void showDialogRate();
	void goto_policy();
	void share_game();
	void show_highscore();

}
