/*
 * Provides a bar actor that, while active, shrinks its height linearly from its original height to
 * zero over a set duration. It tints itself green, yellow and then red as it drains, and hides
 * itself when the time runs out. Alongside this it keeps a wall-clock seconds counter. The
 * duration must be set before start(). pause() and resum() stop and continue the drain without
 * resetting the elapsed time.
 */
package cydaza.bikeracinggames.hillclimb.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.TimeUtils;
import com.moribitotech.mtx.scene2d.AbstractActor;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

public class ProgressBar extends AbstractActor {

    private boolean active;
    /**
     * Elapsed seconds of the current drain, accumulated from frame deltas; it is cleared only by
     * start().
     */
    private float deltaTimer = 0f;
    private float duration;
    private int timeInSecond = 0;
    private long lastCountTime = 0;
    private GameScreen gameScreen;

    private float originWidth;
    private float originHight;
    TextureAtlas progressBarAtlas;

    public ProgressBar(GameScreen gameScreen, float posx, float posy, float width, float hight){

        originWidth = width;
        originHight = hight;
        this.setWidth(originWidth);
        this.setHeight(originHight);
        this.gameScreen = gameScreen;
        this.setPosition(posx, posy);

        progressBarAtlas = gameScreen.getAssetManager().get("common/coins.txt", TextureAtlas.class);
        setTextureRegion(progressBarAtlas.findRegion("blood") ,true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (active){
            // Seconds are counted from system milliseconds rather than frame deltas, so this
            // counter runs independently of the drain; it wraps back to 0 when it equals duration.
            if (TimeUtils.millis() - lastCountTime > 1000f){
                timeInSecond++;
                lastCountTime = TimeUtils.millis();
                if (timeInSecond == duration){
                    timeInSecond = 0;
                }
            }

            if (deltaTimer < duration){
                // Height = origin * (1 - elapsed / duration); with an origin of 100, a duration of
                // 10 and 2.5 elapsed, the height becomes 75. The height is set before delta is
                // added.
                this.setHeight(originHight - originHight * deltaTimer/duration);
                deltaTimer += delta;
            }else{
                // Once the elapsed time reaches the duration, the bar deactivates, collapses to
                // zero height and hides.
                this.reset();
            }

            // Comparisons are strict: with an origin of 100, a height of 80 is green, exactly 75
            // is yellow and exactly 25 is red.
            if (this.getHeight() > originHight*3f/4f){
                this.setColor(Color.GREEN);
            }else if (this.getHeight() > originHight*1f/4f){
               this.setColor(Color.YELLOW);
            }else{
                this.setColor(Color.RED);
            }

        }
    }

    /**
     * A duration of zero or less makes the first active frame reset the bar at once.
     */
    public void setUpDuration(float maxTime){
        this.setDuration(maxTime);
    }

    /**
     * Restores full height and zero elapsed drain time; timeInSecond and lastCountTime keep their
     * values.
     */
    public void start() {
        this.setVisible(true);
        setHeight(originHight);
        active = true;
        deltaTimer = 0f;
    }

    public void reset(){
        active = false;
        setHeight(0);
        setVisible(false);
    }

    public void pause(){
        active = false;
        this.setVisible(true);
    }

    /**
     * Keeps deltaTimer, so draining continues from the height the bar had at pause().
     */
    public void resum(){
        active = true;
        this.setVisible(true);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getTimeInSecond() {
        return timeInSecond;
    }

    public boolean isActive(){
        return active;
    }
}
