/*
 * Drives the add-investment screen under Robolectric against a local assets server. Each test taps
 * the add button on the list screen and builds the add screen from the intent that tap fires. It
 * then fills in the name and amount and taps invest. tearDown stops the server and drops the
 * database, so the next test starts empty.
 */
package app.useful.fakecryptoinvestor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.useful.fakecryptoinvestor.activitys.AddInvestActivity;
import app.useful.fakecryptoinvestor.activitys.InvestmentsActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddInvestActivityTest {

    private HttpServer server;
    private InvestmentsActivity list;
    private AddInvestActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startMessari(new File("stubs/messari/assets.json"));
        list = Robolectric.buildActivity(InvestmentsActivity.class).setup().get();
        activity = openAddInvest();
        // The course shows the placeholder *** until the price arrives, so every test starts with
        // a known price.
        TestSupport.waitFor(() -> !course(activity).equals("***"));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private AddInvestActivity openAddInvest() throws Exception {
        list.findViewById(R.id.button_add_note).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Each call takes the next intent the list started, so a test can open the screen several
        // times.
        assertEquals(AddInvestActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddInvestActivity.class, intent).setup().get();
    }

    private static String course(AddInvestActivity activity) {
        return ((TextView) activity.findViewById(R.id.courseValue)).getText().toString();
    }

    private static void invest(AddInvestActivity activity, String name, String amount) {
        ((EditText) activity.findViewById(R.id.investNameValye)).setText(name);
        ((EditText) activity.findViewById(R.id.amountValue)).setText(amount);
        activity.findViewById(R.id.btnInvest).performClick();
    }

    @Test
    public void savesInvestmentAtTodaysPrice() throws Exception {
        // The price is shown with a no-break space grouping its thousands, the same text the saved
        // row shows below.
        assertEquals("43\u00a0211", course(activity));

        invest(activity, "Bitcoin", "250");
        assertEquals("Investment saved", ShadowToast.getTextOfLatestToast());
        // Saving closes the screen; the list built in setUp is still alive and picks up the new
        // row through its LiveData.
        assertTrue(activity.isFinishing());

        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> recyclerView.getChildCount() == 1);
        TextView course = recyclerView.getChildAt(0).findViewById(R.id.text_view_course);
        TextView amount = recyclerView.getChildAt(0).findViewById(R.id.text_view_amount);
        // The row's course matches the price shown at purchase, and 250 needs no grouping.
        assertEquals("43\u00a0211 250", course.getText() + " " + amount.getText());
    }

    @Test
    public void refusesMissingFieldsAndUnknownOrMissingPrice() throws Exception {
        // A name made only of a space counts as missing.
        invest(activity, " ", "250");
        assertEquals("Please insert a name and amount", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With the server stopped the price request fails, so the course keeps its placeholder,
        // investing is refused and the screen stays open.
        server.stop(0);
        AddInvestActivity offline = openAddInvest();
        assertEquals("***", course(offline));
        invest(offline, "Bitcoin", "250");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Currency exchange rate data not known"));
        assertFalse(offline.isFinishing());

        // The new server serves an empty asset list, so an answer arrives but holds no price;
        // nothing signals that answer, so the test waits a second of wall-clock time.
        TestSupport.startMessari("[]");
        AddInvestActivity noPrice = openAddInvest();
        long answered = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("***", course(noPrice));
        // No attempt in this test wrote a row.
        assertEquals(0, TestSupport.countInvestments());
    }
}
