/*
 * Main list of saved investments. A LiveData observer feeds every database change into the
 * adapter. The floating button opens AddInvestActivity. Swiping a row left or right deletes that
 * investment through the view model. Tapping a row opens InvestmentDetails with the investment's
 * fields as extras keyed by AddInvestActivity's constants. A banner ad is also loaded.
 */
package app.useful.fakecryptoinvestor.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.useful.fakecryptoinvestor.R;
import app.useful.fakecryptoinvestor.recycler.InvestmentAdapter;
import app.useful.fakecryptoinvestor.room.Investment;
import app.useful.fakecryptoinvestor.room.InvestmentViewModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class InvestmentsActivity extends AppCompatActivity {

    private InvestmentViewModel investmentViewModel;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investmens);

        FloatingActionButton buttonAddNote = findViewById(R.id.button_add_note);
        buttonAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvestmentsActivity.this, AddInvestActivity.class);
                startActivity(intent);
            }
        });

        // Declared final because the observer, the swipe callback and the click listener below all
        // capture it.
        final InvestmentAdapter adapter = new InvestmentAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        investmentViewModel = ViewModelProviders.of(this).get(InvestmentViewModel.class);
        // The observer is tied to this activity's lifecycle. Each emission replaces the adapter's
        // list, which is how inserts made on the add screen and deletions made here reach the
        // screen.
        investmentViewModel.getAllInvest().observe(this, new Observer<List<Investment>>() {
            @Override
            public void onChanged(List<Investment> investments) {
                adapter.setInvestments(investments);
            }
        });

        // Drag flags of 0 disable reordering; only horizontal swipes are handled.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // Returning false means rows are never moved.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                    // The swiped position indexes the adapter's current list. The row is removed
                    // from the database, and it disappears from the screen when the observer above
                    // receives the updated list.
                    investmentViewModel.delete(adapter.getInvestmentAt(viewHolder.getAdapterPosition()));
                    Toast.makeText(InvestmentsActivity.this, "Note deleted", Toast.LENGTH_SHORT).show();

            }
        }).attachToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new InvestmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Investment investment) {
                Intent intent = new Intent(InvestmentsActivity.this, InvestmentDetails.class);
                intent.putExtra(AddInvestActivity.EXTRA_ID,investment.getId());
                intent.putExtra(AddInvestActivity.EXTRA_NAME_INVEST, investment.getInvestName());
                intent.putExtra(AddInvestActivity.EXTRA_DATE_INVEST, investment.getInvestDate());
                // Sent as a String because InvestmentDetails reads this extra with getStringExtra
                // and parses it.
                intent.putExtra(AddInvestActivity.EXTRA_COURSE_INVEST, String.valueOf(investment.getInvestCourse()));
                // InvestmentDetails reads this with getIntExtra, so it must be put as an int or
                // the default of 1 is used.
                intent.putExtra(AddInvestActivity.EXTRA_AMOUNT_INVEST, investment.getInvestAmount());

                startActivity(intent);
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loaded separately from the MobileAds.initialize call above, which registers an empty
        // callback.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


}
