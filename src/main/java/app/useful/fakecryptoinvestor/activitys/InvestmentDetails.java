/*
 * Shows one saved investment, read from intent extras, against the current price supplied by
 * InvestDetailsViewModel. The observer is registered before the views are bound; LiveData only
 * delivers once the activity is started, so the views exist by the first callback. Each price
 * emission updates currentCourse and recomputes the profit, the spinner state and the green or red
 * styling. The profit comes from three shared fields: currentCourse, investRate and amount.
 */
package app.useful.fakecryptoinvestor.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.useful.fakecryptoinvestor.R;
import app.useful.fakecryptoinvestor.viewmodels.InvestDetailsViewModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class InvestmentDetails extends AppCompatActivity {

    private TextView textViewInvestName;
    private TextView textViewInvestDate;
    private TextView textViewInvestRate;
    private TextView textViewTimePassed;
    private TextView textViewCurrentCourse;
    private TextView textViewAmountValue;
    private TextView textViewProfit;
    private TextView tvLblProfit;
    private TextView currentCourseCurrency;
    private ProgressBar progressBar;

    private String tvCurrentCourse;
    private String tvInvestRate;
    private String tvAmount;


    private int currentCourse;
    private int investRate;

    private int amount;

    private InvestDetailsViewModel investDetailsViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_details);

        investDetailsViewModel = ViewModelProviders.of(this).get(InvestDetailsViewModel.class);
        investDetailsViewModel.getCourse().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // The emitted string must be a plain integer with no grouping, or parseInt throws.
                currentCourse = Integer.parseInt(s);
                tvCurrentCourse = String.format(Locale.CANADA_FRENCH, "%,d", currentCourse);
                textViewCurrentCourse.setText(tvCurrentCourse);

                textViewProfit.setText(getProfit());

                if (getProfit() == null){
                    progressBar.setVisibility(View.VISIBLE);
                }else {
                    progressBar.setVisibility(View.INVISIBLE);
                }


                // A price equal to the invested rate counts as a gain and is shown in green.
                if (currentCourse >= investRate){
                    textViewCurrentCourse.setTextColor(Color.GREEN);
                    currentCourseCurrency.setTextColor(Color.GREEN);
                    textViewProfit.setTextColor(Color.GREEN);
                    tvLblProfit.setText(R.string.label_profit);
                }else {
                    textViewCurrentCourse.setTextColor(Color.RED);
                    currentCourseCurrency.setTextColor(Color.RED);
                    textViewProfit.setTextColor(Color.RED);
                    tvLblProfit.setText(R.string.lbl_profit_negative);
                }
            }
        });

        textViewInvestName = findViewById(R.id.detailNameValue);
        textViewInvestDate = findViewById(R.id.detailDateValue);
        textViewInvestRate = findViewById(R.id.detailCourseValue);
        textViewTimePassed = findViewById(R.id.timePassedValue);
        textViewCurrentCourse = findViewById(R.id.currentCourseValue);
        currentCourseCurrency = findViewById(R.id.currencyCurrentCourseDetail);
        textViewAmountValue = findViewById(R.id.amountDetailValue);
        textViewProfit = findViewById(R.id.profitValue);
        tvLblProfit = findViewById(R.id.lbl_profit);
        progressBar = findViewById(R.id.progress);


        Intent intent = getIntent();

        textViewInvestName.setText(intent.getStringExtra(AddInvestActivity.EXTRA_NAME_INVEST));
        // A missing date extra falls back to 0, the epoch.
        textViewInvestDate.setText(getDateFormated(intent.getLongExtra(AddInvestActivity.EXTRA_DATE_INVEST,0)));

        // The list screen sends the course as a String, so it is read with getStringExtra and
        // parsed back here.
        investRate = Integer.parseInt(intent.getStringExtra(AddInvestActivity.EXTRA_COURSE_INVEST));
        tvInvestRate = String.format(Locale.CANADA_FRENCH, "%,d", investRate);
        textViewInvestRate.setText(tvInvestRate);
        textViewTimePassed.setText(getTimePassed(intent.getLongExtra(AddInvestActivity.EXTRA_DATE_INVEST,0)));

        // A missing amount extra defaults to 1.
        amount = intent.getIntExtra(AddInvestActivity.EXTRA_AMOUNT_INVEST,1);
        tvAmount = String.format(Locale.CANADA_FRENCH, "%,d", amount);
        textViewAmountValue.setText(tvAmount);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adViewDetailsActivity);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    /**
     * Computes the gain in the same units as the amount. The formula simplifies to amount *
     * current / invested - amount. Example: invested at 40000, current 50000, amount 100 gives 125
     * - 100 = 25. The int cast truncates toward zero, so -12.7 becomes -12.
     */
    private String getProfit(){
        double currentCourseD = currentCourse;
        double investRateD = investRate;
        double amountD = amount;

        double percentageDifferences = ((currentCourseD * 100 / investRateD) * amountD / 100) - amountD;

        return String.format(Locale.CANADA_FRENCH, "%,d", (int)percentageDifferences);
    }

    private String getDateFormated(long date){

        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault());

        // SimpleDateFormat.format accepts the boxed Long as epoch milliseconds.
        return sdf.format(date);
    }

    /**
     * Shows only the largest non-zero unit of the time elapsed since the investment. Example: a
     * difference of 90,061,000 ms is 1 d 1 h 1 min 1 s and yields "1 d ". Seconds appear only when
     * less than a minute has passed.
     */
    private String getTimePassed(long dateInvest){
        long diff = System.currentTimeMillis() - dateInvest;
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        // Days are not reduced by a modulo, so they grow without bound.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        StringBuilder sb = new StringBuilder();

        if (diffDays == 0){
            if (diffHours == 0){
                if (diffMinutes == 0){
                    sb.append((diffSeconds) + " sec");
                }else {
                    sb.append(diffMinutes + " min ");
                }
            }else {
                sb.append(diffHours + " h ");
            }
        }else {
            sb.append(diffDays + " d ");
        }


        return sb.toString();
    }
}
