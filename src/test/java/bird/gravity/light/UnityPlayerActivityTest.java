/*
 * Launches UnityPlayerActivity under Robolectric and checks what reaches the stub UnityPlayer,
 * which logs each call under the tag "Unity". The tests cover the player view being placed and
 * focused at start, the ad listeners being registered, lifecycle calls being passed on in order,
 * and each input event being injected exactly once.
 */
package bird.gravity.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.inappertising.ads.SDKManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
    /**
     * Messages logged under "Unity", in the order they were logged.
     */
    private static List<String> unity ()
    {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
        return messages;
    }

    @Test public void startShowsFocusedPlayerAndInitialisesTheSdk ()
    {
        // Clears the static listeners first, so that the not-null asserts below can only pass if
        // this launch registered them.
        SDKManager.videoListener = null;
        SDKManager.interstitialListener = null;
        SDKManager.rewardListener = null;
        UnityPlayerActivity act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        ViewGroup content = act.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof MyUnityPlayer);
        assertTrue(content.getChildAt(0).isFocused());
        // The stub UnityPlayer constructor stores its context here, so this shows the player was
        // built with this activity.
        assertSame(act, UnityPlayer.currentActivity);
        assertEquals("bird.gravity.light", act.getPackageName());
        assertNotNull(SDKManager.videoListener);
        assertNotNull(SDKManager.interstitialListener);
        assertNotNull(SDKManager.rewardListener);
    }

    @Test public void lifecycleReachesThePlayer ()
    {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Drops the messages logged during setup, so that the first entry is the pause below.
        ShadowLog.clear();
        controller.pause().resume().windowFocusChanged(false).configurationChange(new Configuration());
        controller.pause().stop().destroy();

        List<String> log = unity();
        assertEquals("pause", log.get(0));
        assertEquals("resume", log.get(1));
        assertEquals("windowFocusChanged false", log.get(2));
        // The text of a Configuration is not fixed here, so only the prefix is checked.
        assertTrue(log.get(3).startsWith("configurationChanged "));
        // The second pause and the stop may log between these, so only the last entry is checked,
        // and it must be the destroy's quit.
        assertEquals("quit", log.get(log.size() - 1));
    }

    @Test public void inputGoesToThePlayerOnce ()
    {
        UnityPlayerActivity act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A scroll from a mouse source is a generic motion event, not a touch, so it is dispatched
        // through dispatchGenericMotionEvent.
        MotionEvent generic = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 0, 0, 0);
        generic.setSource(InputDevice.SOURCE_MOUSE);
        // Covers key down, key up, a multi-character key event, a touch and the generic scroll.
        InputEvent[] events = {
            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A),
            new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A),
            new KeyEvent(now, "ab", 0, 0),
            MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0),
            generic,
        };
        for (InputEvent event : events)
        {
            ShadowLog.clear();
            boolean taken = event instanceof KeyEvent ? act.dispatchKeyEvent((KeyEvent) event)
                    : event == generic ? act.dispatchGenericMotionEvent(generic)
                    : act.dispatchTouchEvent((MotionEvent) event);
            assertTrue(taken);
            // Exactly one entry per event: it reached injectEvent once and nothing else reached
            // the player.
            assertEquals(List.of("injectEvent " + event), unity());
        }
    }
}
