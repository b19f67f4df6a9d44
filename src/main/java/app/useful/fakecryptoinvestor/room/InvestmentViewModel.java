/*
 * Gives screens one view onto the investment table. It takes the app-wide database, keeps a single
 * LiveData of all rows, and queues inserts and deletes on Room's query executor so they run off
 * the main thread. The LiveData then re-emits with the changed rows.
 */
package app.useful.fakecryptoinvestor.room;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.Executor;

public class InvestmentViewModel extends AndroidViewModel {

    private InvestmentDao investmentDao;
    private Executor executor;
    private LiveData<List<Investment>> allInvest;

    public InvestmentViewModel(@NonNull Application application) {
        super(application);
        InvestmentDatabase database = InvestmentDatabase.getInstance(application);
        investmentDao = database.investmentDao();
        // Room refuses writes on the main thread, so they go to its own background executor.
        executor = database.getQueryExecutor();
        allInvest = investmentDao.getAllInvest();
    }

    /**
     * Returns before the row is written; the new row appears through getAllInvest once the
     * executor has run the insert.
     */
    public void insert(final Investment investment) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                investmentDao.insert(investment);
            }
        });
    }

    public void delete(final Investment investment) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                investmentDao.delete(investment);
            }
        });
    }

    public LiveData<List<Investment>> getAllInvest() {
        return allInvest;
    }
}
