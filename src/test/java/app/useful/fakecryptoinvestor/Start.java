/*
 * Finds the launcher activity through the manifest's launch intent, loads its class by name and
 * builds it with that intent, so the test follows whichever activity the manifest names.
 */
package app.useful.fakecryptoinvestor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric: starts the Messari stand-in on stubs/messari/assets.json,
 * opens the manifest's launcher activity and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = TestSupport.startMessari(new File("stubs/messari/assets.json"));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // The condition never holds, so this always runs the main looper for about five seconds,
        // giving background work time to land before printing.
        TestSupport.waitFor(() -> false);
        print(activity.getWindow().getDecorView(), "");
        server.stop(0);
    }

    private static void print(View view, String indent) {
        // Each view prints its simple class name, a TextView adds its text in quotes, and children
        // are indented two more spaces per level.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
