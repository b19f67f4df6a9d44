package app.useful.fakecryptoinvestor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.useful.fakecryptoinvestor.activitys.InvestmentsActivity;
import app.useful.fakecryptoinvestor.room.Investment;
import app.useful.fakecryptoinvestor.room.InvestmentDatabase;
import app.useful.fakecryptoinvestor.room.InvestmentViewModel;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import messari.MessariServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the Messari stand-in, opens the list on saved investments, waits for the app's
 * background work, and resets the app's
 * static state between tests.
 */
public class TestSupport {

    /**
     * Only the latest server is kept, and reset stops just that one. A test that starts a second
     * server must stop the first itself.
     */
    private static HttpServer server;

    /** Serves the given assets file and points the app's messari.url setting at it. */
    public static HttpServer startMessari(File assets) throws Exception {
        server = MessariServer.start(assets);
        // Set after the server starts, so the URL carries the port it was given.
        System.setProperty("messari.url", MessariServer.url(server));
        return server;
    }

    /** Serves the given assets (a JSON list) from a temporary data file. */
    public static HttpServer startMessari(String assets) throws Exception {
        File file = File.createTempFile("assets", ".json");
        // The file must last until the JVM exits, because the server reads it again at each
        // request.
        file.deleteOnExit();
        Files.write(file.toPath(), assets.getBytes(StandardCharsets.UTF_8));
        return startMessari(file);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 tries of 10 ms each. On timeout it returns without failing, so callers assert
        // afterwards.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // Runs posted main-thread work, such as LiveData deliveries and Retrofit callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass, so work posted during the last check also runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the investments through the app's view model, opens the list and waits for their rows. */
    public static InvestmentsActivity openList(Investment... investments) throws Exception {
        // A view model built outside any activity. It shares the app-wide database, so the list's
        // LiveData sees these rows.
        InvestmentViewModel viewModel = new InvestmentViewModel(RuntimeEnvironment.getApplication());
        for (Investment investment : investments) {
            viewModel.insert(investment);
        }
        InvestmentsActivity activity = Robolectric.buildActivity(InvestmentsActivity.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Rows appear only after the background inserts and the LiveData delivery. With no
        // investments this returns at once.
        waitFor(() -> recyclerView.getChildCount() == investments.length);
        return activity;
    }

    /** Rows in the database, counted behind the app's own pending writes. */
    public static int countInvestments() throws Exception {
        final InvestmentDatabase database = InvestmentDatabase.getInstance(RuntimeEnvironment.getApplication());
        FutureTask<Integer> count = new FutureTask<>(
                () -> database.query("SELECT * FROM investment_table", null).getCount());
        database.getQueryExecutor().execute(count);
        // Blocks the test thread until the count has run on Room's executor.
        return count.get();
    }

    /**
     * Stops the stand-in, closes the app-wide database and forgets the cached ViewModel factory,
     * which holds the test's Application, so the next test starts on its own empty database.
     */
    public static void reset() throws Exception {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        // Cleared so no later test sends requests to the port of a stopped server.
        System.clearProperty("messari.url");
        // instance is private, so reflection reaches it. Closing first releases the database
        // before the reference is dropped.
        Field field = InvestmentDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        InvestmentDatabase database = (InvestmentDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
        // sInstance is a private static of the lifecycle library. The name comes from that
        // library.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }
}
