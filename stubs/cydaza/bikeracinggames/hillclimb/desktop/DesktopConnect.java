/*
 * Desktop stand-in for the platform services behind ConnectInterface (ads, store rating, sharing,
 * fan page, leaderboard, policy page). They are not rebuilt: each method only logs its name and
 * argument.
 */
package cydaza.bikeracinggames.hillclimb.desktop;

import com.badlogic.gdx.Gdx;

import cydaza.bikeracinggames.hillclimb.interfaces.ConnectInterface;

/**
 * Only createDir returns a value: the JVM's java.io.tmpdir path, logged first and then returned,
 * so callers get the system temporary folder and no directory is created.
 */
public class DesktopConnect implements ConnectInterface {
	private static final String TAG = "DesktopConnect";

	@Override
	public void showMoregames() {
		Gdx.app.log(TAG, "showMoregames");
	}

	@Override
	public void showAdmobAd(boolean show) {
		Gdx.app.log(TAG, "showAdmobAd " + show);
	}

	@Override
	public void showAdInters() {
		Gdx.app.log(TAG, "showAdInters");
	}

	@Override
	public void shareTwitter(int score) {
		Gdx.app.log(TAG, "shareTwitter " + score);
	}

	@Override
	public void shareTwitterFailLevel(int level) {
		Gdx.app.log(TAG, "shareTwitterFailLevel " + level);
	}

	@Override
	public void rateApp() {
		Gdx.app.log(TAG, "rateApp");
	}

	@Override
	public void share(int diemcao) {
		Gdx.app.log(TAG, "share " + diemcao);
	}

	@Override
	public void shareImg() {
		Gdx.app.log(TAG, "shareImg");
	}

	@Override
	public void fanpageDirect() {
		Gdx.app.log(TAG, "fanpageDirect");
	}

	@Override
	public void direct2OtherGame() {
		Gdx.app.log(TAG, "direct2OtherGame");
	}

	@Override
	public void followus() {
		Gdx.app.log(TAG, "followus");
	}

	@Override
	public String createDir() {
		String dir = System.getProperty("java.io.tmpdir");
		Gdx.app.log(TAG, "createDir " + dir);
		return dir;
	}

	@Override
	public void showDialogRate() {
		Gdx.app.log(TAG, "showDialogRate");
	}

	@Override
	public void goto_policy() {
		Gdx.app.log(TAG, "goto_policy");
	}

	@Override
	public void share_game() {
		Gdx.app.log(TAG, "share_game");
	}

	@Override
	public void show_highscore() {
		Gdx.app.log(TAG, "show_highscore");
	}
}
