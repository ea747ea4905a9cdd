/*
 * Contract for a dialog: five setup steps plus show and hide, with order and effect left to
 * implementers.
 */
package cydaza.bikeracinggames.hillclimb.interfaces;

public interface DialogInterface {
	void setUpDialogElements();
	void setUpbg();
	void setUpButton();
	void setUpLabel();
	void setUpButtonLisster();
	void show();
	void hide();

}
