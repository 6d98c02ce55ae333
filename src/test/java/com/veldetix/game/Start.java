package com.veldetix.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import recharge.RechargeServer;

/**
 * The start: Robolectric hosts the app as the manifest gives it, then this plays the game's JS
 * side. Each call in -Dcalls (separated by ';', e.g. "login; pay tok 3") is made on SdkManager's
 * public static method of that name, its arguments converted as jsb reflection does.
 * "chooseImage FILE" answers the picker with that file; without FILE the player cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        ShadowLog.stream = System.out;
        System.setProperty("recharge.url", RechargeServer.start());
        Activity activity = launch();
        for (String call : System.getProperty("calls", "").split(";"))
        {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty())
            {
                continue;
            }
            Method method = Arrays.stream(SdkManager.class.getMethods())
                    .filter(m -> m.getName().equals(words[0])).findFirst().get();
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++)
            {
                String word = words[i + 1];
                args[i] = types[i] == int.class ? Integer.valueOf(word)
                        : types[i] == float.class ? Float.valueOf(word)
                        : types[i] == boolean.class ? Boolean.valueOf(word) : word;
            }
            System.out.println("call: " + call.trim());
            Object ret = method.invoke(null, args);
            if (ret != null)
            {
                System.out.println("returned: " + ret);
            }
            settle();
            if (ShadowToast.getLatestToast() != null)
            {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && Intent.ACTION_PICK.equals(started.getAction()))
            {
                Intent picked = words.length > 1 ? new Intent().setData(Uri.fromFile(new File(words[1]))) : null;
                shadowOf(activity).receiveResult(started, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
                settle();
            }
            else if (started != null)
            {
                System.out.println("opened: " + open(started).getTitle() + " " + started.getExtras());
            }
        }
        System.out.println("finishing: " + activity.isFinishing());
    }

    /**
     * Starts the launcher activity of the manifest, on a device whose external storage is mounted.
     */
    static Activity launch() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    static Activity open(Intent intent) throws Exception
    {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the main looper, and any HTTP call in flight, finish.
     */
    static void settle() throws InterruptedException
    {
        for (int quiet = 0; quiet < 3; )
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("OkHttp http"));
            quiet = busy ? 0 : quiet + 1;
        }
    }
}
