/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package velbevex.com.star;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="velbevex.com.star.permission.C2D_MESSAGE";
    }
}
