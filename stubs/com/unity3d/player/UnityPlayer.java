// Stand-in for the Unity engine's player view: the engine itself is not part of this project.
// It shows nothing and only logs, under the tag "Unity", what reaches it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public static Activity currentActivity;

    public UnityPlayer (Context context)
    {
        super (context);
        // The engine's view takes key and touch input, so it can hold the focus.
        setFocusable (true);
        setFocusableInTouchMode (true);
        currentActivity = (Activity) context;
    }

    public static void UnitySendMessage (String gameObject, String method, String message)
    {
        Log.d ("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void quit ()                                              { Log.d ("Unity", "quit"); }
    public void pause ()                                             { Log.d ("Unity", "pause"); }
    public void resume ()                                            { Log.d ("Unity", "resume"); }
    public void configurationChanged (Configuration newConfig)      { Log.d ("Unity", "configurationChanged " + newConfig); }
    public void windowFocusChanged (boolean hasFocus)               { Log.d ("Unity", "windowFocusChanged " + hasFocus); }

    public boolean injectEvent (InputEvent event)
    {
        Log.d ("Unity", "injectEvent " + event);
        return true;
    }
}
