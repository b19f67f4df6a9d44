package app.useful.fakecryptoinvestor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.useful.fakecryptoinvestor.room.InvestmentDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Waits for the app's background work, and drops the app-wide database between tests. */
public class TestSupport {

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void closeDatabase() throws Exception {
        Field field = InvestmentDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        InvestmentDatabase database = (InvestmentDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
    }
}
