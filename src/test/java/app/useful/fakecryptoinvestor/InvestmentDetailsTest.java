/*
 * Checks the details screen for a purchase saved at 40000 with amount 100. Each test serves a
 * chosen current price from a local server, taps the saved row on the list, and builds the details
 * screen from the intent that tap fires. The profit text, its colour and its label follow the sign
 * of the change. A failed request and an empty asset list both end in the same toast.
 */
package app.useful.fakecryptoinvestor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.useful.fakecryptoinvestor.activitys.InvestmentDetails;
import app.useful.fakecryptoinvestor.activitys.InvestmentsActivity;
import app.useful.fakecryptoinvestor.room.Investment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestmentDetailsTest {

    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /** Saves an investment at 40000 with amount 100, taps its row and opens the details it starts. */
    private InvestmentDetails openDetails(double todaysPrice) throws Exception {
        // Builds a one-asset list whose only price is todaysPrice; the server field keeps this
        // server so a test can stop it.
        server = TestSupport.startMessari("[{\"slug\": \"bitcoin\", \"metrics\": {\"market_data\": {\"price_usd\": "
                + todaysPrice + "}}}]");
        InvestmentsActivity list = TestSupport.openList(new Investment("Bitcoin", 1000L, 40000, 100, 0));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(InvestmentDetails.class, intent).setup().get();
    }

    private static TextView profit(InvestmentDetails activity) throws Exception {
        TextView profit = activity.findViewById(R.id.profitValue);
        // Runs the main looper until the screen has written some profit text.
        TestSupport.waitFor(() -> profit.getText().length() > 0);
        return profit;
    }

    @Test
    public void showsProfitInGreen() throws Exception {
        InvestmentDetails activity = openDetails(50000);
        assertEquals("Bitcoin", ((TextView) activity.findViewById(R.id.detailNameValue)).getText().toString());
        TextView profit = profit(activity);
        // 25 matches 100 × (50000 − 40000) / 40000, and the current course shares the green
        // colour.
        assertEquals("25", profit.getText().toString());
        assertEquals(Color.GREEN, profit.getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) activity.findViewById(R.id.currentCourseValue)).getCurrentTextColor());
        assertEquals(activity.getString(R.string.label_profit),
                ((TextView) activity.findViewById(R.id.lbl_profit)).getText().toString());
    }

    @Test
    public void showsLossInRedAndNetworkFailureOrNoPrice() throws Exception {
        InvestmentDetails activity = openDetails(30000);
        TextView profit = profit(activity);
        // -25 matches 100 × (30000 − 40000) / 40000, and the label switches to its negative
        // wording.
        assertEquals("-25", profit.getText().toString());
        assertEquals(Color.RED, profit.getCurrentTextColor());
        assertEquals(activity.getString(R.string.lbl_profit_negative),
                ((TextView) activity.findViewById(R.id.lbl_profit)).getText().toString());

        server.stop(0);
        // A fresh details screen built from the same intent repeats the price request against the
        // stopped server.
        Robolectric.buildActivity(InvestmentDetails.class, activity.getIntent()).setup();
        TestSupport.waitFor(() -> "Don't network connect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Don't network connect", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast, so the wait below can only succeed on a new one.
        ShadowToast.reset();
        // An empty asset list gives an answer with no price, which shows the same toast as a
        // failed connection.
        TestSupport.startMessari("[]");
        Robolectric.buildActivity(InvestmentDetails.class, activity.getIntent()).setup();
        TestSupport.waitFor(() -> "Don't network connect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Don't network connect", ShadowToast.getTextOfLatestToast());
    }
}
