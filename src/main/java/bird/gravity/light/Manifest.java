/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package bird.gravity.light;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="bird.gravity.light.permission.C2D_MESSAGE";
    }
}
