/*
 * Requests a USD price once, at construction, through an asynchronous Retrofit call to
 * MessariService and exposes it as a whole-number string via getCourse. On success, the first
 * datum's price is formatted into currentCourse. On an empty response or a network failure, a
 * toast is shown and the value stays unset. getTimePassed exposes a second LiveData, and a private
 * helper turns a start time into elapsed-time text.
 */
package app.useful.fakecryptoinvestor.viewmodels;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.useful.fakecryptoinvestor.retrofit.MessariService;
import app.useful.fakecryptoinvestor.retrofit.Model.Datum;
import app.useful.fakecryptoinvestor.retrofit.Model.Result;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InvestDetailsViewModel extends AndroidViewModel {

    private MutableLiveData<String> currentCourse;
    private MutableLiveData<String> timePassed;

    public InvestDetailsViewModel(@NonNull Application application) {
        super(application);
        currentCourse = new MutableLiveData<>();
        timePassed = new MutableLiveData<>();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MessariService.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MessariService service = retrofit.create(MessariService.class);
        String ids = "id,slug,symbol,metrics/market_data/price_usd";
        Call<Result> callUsd = service.search(ids);

        callUsd.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Result result = response.body();
                // A non-2xx response has no body; that, or no data, is reported as a failure.
                if (result == null || result.getData() == null || result.getData().isEmpty()) {
                    onFailure(call, new IllegalStateException("No price data"));
                    return;
                }
                // Only the first entry is read; any others in the list are ignored.
                Datum resultData = result.getData().get(0);
                Double usdPrice = resultData.getMetrics().getMarketData().getPriceUsd();
                // The "#0" pattern drops the fraction by rounding, so 43210.6 becomes "43211".
                // setValue is used directly because Retrofit delivers Android callbacks on the
                // main thread.
                currentCourse.setValue(new DecimalFormat("#0").format(usdPrice));
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Both real failures and the empty-data case from onResponse end here, so
                // observers of getCourse receive no value.
                Toast.makeText(getApplication(), "Don't network connect", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public LiveData<String> getCourse() {
        return currentCourse;
    }

    public LiveData<String> getTimePassed() {
        return timePassed;
    }

    // Formats the time elapsed since startTime as days, hours or minutes, and seconds
    private String getTimePassedPlus(long startTime) {
        long currentTime = System.currentTimeMillis();
        long ms = currentTime - startTime;
        long s = ms / 1000;
        long S = s % 60;
        long m = s / 60;
        long M = m % 60;
        long h = m / 60;
        long H = h % 24;
        long d = h / 24;
        StringBuilder builder = new StringBuilder();
        builder.append(d != 0 ? d+" дней " : "");
        // Example: 3,725,000 ms gives s=3725, S=5, M=2, H=1, d=0, so the output is "1 ч ". For 45
        // s, H and M are zero, so the output is "0 мин 45 сек". H is always below 24 here, so the
        // H <= 24 test never fails.
        builder.append(H != 0 && H <= 24 ? H+" ч " : M+" мин ");
        builder.append(M != 0 ? "" : S+" сек");

        return builder.toString();
    }
}
