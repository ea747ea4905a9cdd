package cydaza.bikeracinggames.hillclimb.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class EffectManager {

    /**
     * Short press effect: the actor dims to half alpha and comes back within 0.2 s.
     */
    public static void runGeneralButtonEffect(Actor actor) {
        actor.addAction(Actions.sequence(Actions.alpha(0.5f, 0.1f), Actions.alpha(1f, 0.1f)));
    }
}
