/*
 * Base of the Robolectric tests. Before each test it resets the static state the app keeps,
 * empties and mounts an external storage under target/sdcard, sets ANDROID_ID, and starts
 * MainActivity through its full lifecycle. Tests then read the last script the WebView evaluated,
 * idling the main looper first so that posted send2JS calls have run.
 */
package com.nortavex.csty;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nortavex.csty.JiLiVideo.GroMoreActivty;
import com.nortavex.csty.tools.Permission;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Starts MainActivity as Android does and reads what the app hands to the game's JavaScript. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    // One fixed folder: FileProvider keeps the roots it saw first.
    protected static final File SDCARD = new File("target/sdcard").getAbsoluteFile();
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // Robolectric keeps static fields from one test to the next.
        setStatic(GroMoreActivty.class, "activity", null);
        setStatic(MainActivity.class, "userClickDownload", false);
        setStatic(Permission.class, "bPermission", false);
        // Removes files an earlier test wrote, so reads of the storage files start from nothing.
        File[] old = SDCARD.listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(SDCARD.toPath());
        // The OAID stub reports this value as the oaid, so startup sends a1b2c3d4.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that startup posted, such as the device ids report.
        idle();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets the static field.
        field.set(null, value);
    }

    protected static void writeFile(String name, String text) throws IOException {
        try (FileWriter writer = new FileWriter(new File(SDCARD, name))) {
            writer.write(text);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected WebView webView() {
        // setContentView makes the WebView the only child of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected String js() {
        // Only the last script is kept, so an earlier report is lost once another one follows.
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    /** Waits on the wall clock for a Timer's report, since java.util.Timer runs on it. */
    protected String awaitJs(String expected) throws InterruptedException {
        // Gives up after six seconds and returns whatever came last, so the caller's assertion
        // then shows what arrived instead.
        long deadline = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (js() != null && js().contains(expected)) {
                break;
            }
            Thread.sleep(100);
        }
        return js();
    }
}
