package app.useful.fakecryptoinvestor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.useful.fakecryptoinvestor.activitys.InvestmentsActivity;
import app.useful.fakecryptoinvestor.room.Investment;
import app.useful.fakecryptoinvestor.room.InvestmentViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        InvestmentViewModel viewModel = new InvestmentViewModel(RuntimeEnvironment.getApplication());
        viewModel.insert(new Investment("First", 1000L, 40000, 10, 0));
        viewModel.insert(new Investment("Second", 2000L, 30000, 20, 0));

        InvestmentsActivity activity = Robolectric.buildActivity(InvestmentsActivity.class).setup().get();
        final RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> recyclerView.getChildCount() == 2);

        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.text_view_name)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("First", "Second")), names);
    }
}
