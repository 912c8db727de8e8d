/*
 * Replays a text file of calls against a launched UnityPlayerActivity. Each non-blank line is
 * split into a method name and words, matched to a public static SDKProxy method by name and
 * argument count, and its words are converted to that method's parameter types. The result is
 * printed next to the line. The main looper is then drained, so that callbacks the call posted
 * have run before the next line. After the last line the activity is taken through pause, stop and
 * destroy.
 */
package bird.gravity.light;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.SDKProxy;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's start: Android (Robolectric) launches UnityPlayerActivity, then this class plays the
 * part of the game's Unity scripts and calls com.SDKProxy as Unity's CallStatic does, one call a
 * line of the file named by the system property "calls": the method's name, then its arguments,
 * each after a '|'.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost
{
    @Test public void run () throws Exception
    {
        // Sends Log output, such as the messages to Unity, to standard output, interleaved with
        // the printed results.
        ShadowLog.stream = System.out;
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Activity act = controller.get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8))
        {
            if (line.trim().isEmpty()) continue;
            // A limit of -1 keeps trailing empty fields, so "ToastCall|" gives one empty argument
            // instead of none.
            String[] words = line.split("\\|", -1);
            // Every parameter counts, so an Activity or Context parameter still needs a field,
            // even though its word is ignored.
            Method method = find(words[0], words.length - 1);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                args[i] = convert(types[i], words[i + 1], act);
            // The method is static, so there is no receiver; a void method prints "null".
            System.out.println(line + " -> " + method.invoke(null, args));
            // Runs Runnables posted to the main thread, such as the stub SDK's load and show
            // callbacks.
            shadowOf(getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first match in getMethods order; with two overloads of the same name and count,
     * which one is used is not fixed.
     */
    private static Method find (String name, int count)
    {
        for (Method m : SDKProxy.class.getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == count && Modifier.isStatic(m.getModifiers()))
                return m;
        throw new IllegalArgumentException("no SDKProxy." + name + " with " + count + " arguments");
    }

    /**
     * Unparsable int or double words throw NumberFormatException, while any word other than "true"
     * (case-insensitive) becomes false; every other parameter type gets the raw word.
     */
    private static Object convert (Class<?> type, String word, Activity act)
    {
        if (type == Activity.class || type == Context.class) return act;
        if (type == int.class) return Integer.parseInt(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        return word;
    }
}
