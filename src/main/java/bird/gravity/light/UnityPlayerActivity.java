/*
 * Hosts a Unity player as the activity's whole content view and relays Android lifecycle,
 * configuration, focus and input events into it. onCreate builds the player and then starts the ad
 * bridge in SDKProxy with this activity. Every later callback assumes onCreate has set
 * mUnityPlayer; only onDestroy checks it for null.
 */
package bird.gravity.light;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.SDKProxy;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    protected void onCreate (Bundle savedInstanceState)
    {
        Log.d("UnityPlayerActivity", "onCreate");
        Log.d("UnityPlayerActivity", getPackageName());
        // The title bar must be dropped before super.onCreate and setContentView, because Android
        // rejects window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate (savedInstanceState);
        getWindow().setFormat (PixelFormat.RGBX_8888);
        mUnityPlayer = new MyUnityPlayer (this);
        setContentView (mUnityPlayer);
        // Focus goes to the player so that key events reach it.
        mUnityPlayer.requestFocus();
        // Ad setup runs last, after the player view is in place as content.
        SDKProxy.INIT(this);
    }

    @Override protected void onDestroy ()
    {
        try
        {
            if (mUnityPlayer != null)
                mUnityPlayer.quit();
        } catch (Throwable t)
        { // Errors during shutdown are ignored.
        }
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        Log.d("UnityPlayerActivity", "onPause");
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        Log.d("UnityPlayerActivity", "onResume");
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d("UnityPlayerActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.d("UnityPlayerActivity", "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-key events would go to onKeyMultiple, which is not overridden, so they are
        // injected here. Other key events reach the player through onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)    { return mUnityPlayer.injectEvent(event); }
}
