/*
 * Subclass of UnityPlayer that adds no behaviour of its own and only passes its context on.
 */
package bird.gravity.light;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer
{
    public MyUnityPlayer (Context context)
    {
        super (context);
    }
}
