/*
 * Lets the user record a simulated investment priced at the current USD rate of the first asset
 * the price service returns. On creation it shows the current time, starts an asynchronous price
 * request and loads a banner ad. The response callback rounds the price to a whole number, keeps
 * it in currentCourseInt and shows it grouped in the course view. A save is refused while that
 * view still reads "***". Otherwise the name and amount are checked, an Investment is inserted
 * through the view model, and the activity finishes.
 */
package app.useful.fakecryptoinvestor.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import app.useful.fakecryptoinvestor.R;
import app.useful.fakecryptoinvestor.retrofit.MessariService;
import app.useful.fakecryptoinvestor.retrofit.Model.Datum;
import app.useful.fakecryptoinvestor.retrofit.Model.Result;
import app.useful.fakecryptoinvestor.room.Investment;
import app.useful.fakecryptoinvestor.room.InvestmentViewModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddInvestActivity extends AppCompatActivity {

    /**
     * Intent extra keys that the list screen uses to pass an investment's fields to the details
     * screen; both sides must use the same constants.
     */
    public static final String EXTRA_ID =
            "app.useful.fakecryptowalletdemo.ui.EXTRA_ID";
    public  static final String EXTRA_NAME_INVEST =
            "app.useful.fakecryptowalletdemo.ui.EXTRA_NAME_INVEST";
    public static final String EXTRA_DATE_INVEST =
            "app.useful.fakecryptowalletdemo.ui.EXTRA_DATE_INVEST";
    public static final String EXTRA_COURSE_INVEST =
            "app.useful.fakecryptowalletdemo.ui.EXTRA_COURSE_INVEST";
    public static final String EXTRA_AMOUNT_INVEST =
            "app.useful.fakecryptowalletdemo.ui.EXTRA_AMOUNT_INVEST";

    private EditText editTextInvestName;
    private TextView textViewInvestDate;
    private TextView textViewInvestCourse;
    private EditText editTextInvestAmount;
    private Button btnAddInvest;
    private InvestmentViewModel investmentViewModel;

    /**
     * Rounded price from the last successful response, and the value that is saved; it stays 0
     * until a response arrives. The displayed text can't be saved instead because it is grouped
     * and would not parse back.
     */
    private int currentCourseInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invest);
        investmentViewModel = ViewModelProviders.of(this).get(InvestmentViewModel.class);
        editTextInvestName = findViewById(R.id.investNameValye);
        textViewInvestDate = findViewById(R.id.dateValue);
        textViewInvestCourse = findViewById(R.id.courseValue);
        editTextInvestAmount = findViewById(R.id.amountValue);

        // The shown time is formatted once here, but the saved date is taken again by getDate when
        // the button is pressed.
        textViewInvestDate.setText(getDateFormated());
        btnAddInvest = findViewById(R.id.btnInvest);
        // The request runs asynchronously, so the button can be pressed before any price has
        // arrived; addInvest's "***" check covers that case.
        getCourse();
        btnAddInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInvest();
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adViewAddInvest);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void addInvest(){
        String investName = editTextInvestName.getText().toString();
        long date = getDate();
        String courseString = textViewInvestCourse.getText().toString();
        String amountString = editTextInvestAmount.getText().toString();


        // The course view keeps this text when no price has been shown yet, including after a
        // failed request, since onFailure changes nothing.
        if (courseString.contentEquals("***")){
            Toast.makeText(this,"\n" +
                    "Currency exchange rate data not known, please check your internet connection",Toast.LENGTH_LONG).show();
            return;
        }

        // Trimming rejects names and amounts that are only whitespace. The amount itself is parsed
        // untrimmed, so " 5", "1.5" or a value above Integer.MAX_VALUE throws and gets the toast
        // below.
        if(!investName.trim().isEmpty() && !amountString.trim().isEmpty()) {
            int course = currentCourseInt;
            int amount;
            try {
                amount = Integer.parseInt(amountString);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Please insert a valid amount", Toast.LENGTH_LONG).show();
                return;
            }

            Investment investment = new Investment(investName, date, course, amount, 0);
            investmentViewModel.insert(investment);
            Toast.makeText(this, "Investment saved", Toast.LENGTH_SHORT).show();
            // Returns to the list screen, which observes the database and shows the new row once
            // the insert lands.
            finish();

        }else {
            Toast.makeText(this,"Please insert a name and amount",Toast.LENGTH_LONG).show();
        }


    }

    private long getDate(){
        // Milliseconds since the epoch; the details screen formats this value and measures elapsed
        // time from it.
        return Calendar.getInstance().getTime().getTime();
    }

    private String getDateFormated(){
        Date currentTime = Calendar.getInstance().getTime();

        System.out.println("Current time => " + currentTime);

        // Day without padding, short month name in the device locale, then 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault());

        return sdf.format(currentTime);
    }

    public void getCourse(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MessariService.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MessariService messariService = retrofit.create(MessariService.class);

        // Restricts the response to these fields, so only the price path under metrics is needed
        // from each entry.
        String fields = "id,slug,symbol,metrics/market_data/price_usd";

        Call<Result> call = messariService.search(fields);

        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

                // body() is null on a non-2xx response; without a price the course keeps its
                // placeholder, as on a failure, and the save guard refuses.
                Result list = response.body();
                if (list == null || list.getData() == null || list.getData().isEmpty()) {
                    return;
                }
                List<Datum> objects = list.getData();

                // Only the first returned asset is used; its USD price becomes the course.
                Datum obj = objects.get(0);

                Double courseBtc = obj.getMetrics().getMarketData().getPriceUsd();


                // Both the field and the view are updated inside this Runnable, so they change
                // together on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The "#0" pattern drops the fraction with DecimalFormat's default
                        // half-even rounding and adds no grouping, so the text parses as an int:
                        // 43251.7 gives "43252".
                        Format formatter = new DecimalFormat("#0");
                        String courseStr = formatter.format(courseBtc);
                        currentCourseInt = Integer.parseInt(courseStr);
                        // Canadian French grouping puts a space-like separator between thousands,
                        // e.g. 43252 shows as "43 252".
                        String currentCourseString = String.format(Locale.CANADA_FRENCH,"%,d",currentCourseInt);
                        textViewInvestCourse.setText(currentCourseString);
                    }
                });
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });

    }
}
