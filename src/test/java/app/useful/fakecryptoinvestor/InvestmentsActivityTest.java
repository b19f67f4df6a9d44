/*
 * Checks the list screen over investments saved through TestSupport.openList. One test reads back
 * the rows shown, and the other swipes a row away and confirms it left both the list and the
 * database.
 */
package app.useful.fakecryptoinvestor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.useful.fakecryptoinvestor.activitys.InvestmentsActivity;
import app.useful.fakecryptoinvestor.room.Investment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class InvestmentsActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void listsSavedInvestments() throws Exception {
        InvestmentsActivity activity = TestSupport.openList(new Investment("First", 1000L, 40000, 10, 0),
                new Investment("Second", 2000L, 30000, 20, 0));
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);

        // The names go into a set because the query has no ORDER BY, so the row order is not
        // fixed.
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.text_view_name)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("First", "Second")), names);
    }

    @Test
    public void swipeDeletesInvestment() throws Exception {
        InvestmentsActivity activity = TestSupport.openList(new Investment("First", 1000L, 40000, 10, 0));
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);

        // The ItemTouchHelper that the activity attached is the list's item decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        // The callback field is private, so reflection opens it; calling onSwiped directly skips
        // simulating a drag.
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(recyclerView.getItemDecorationAt(0))).onSwiped(
                recyclerView.getChildViewHolder(recyclerView.getChildAt(0)), ItemTouchHelper.LEFT);
        // The toast is checked at once, but the row only goes after the database change reaches
        // the list, hence the wait.
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> recyclerView.getChildCount() == 0);
        assertEquals(0, recyclerView.getChildCount());
        // Counting in the database shows the row was deleted, not only hidden from the view.
        assertEquals(0, TestSupport.countInvestments());
    }
}
