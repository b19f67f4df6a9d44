package app.useful.fakecryptoinvestor.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Investment.class}, version = 1, exportSchema = false)
public abstract class InvestmentDatabase extends RoomDatabase {

    // One instance for the whole app, so a write on one screen refreshes the list on another.
    private static InvestmentDatabase instance;

    public abstract InvestmentDao investmentDao();

    // Synchronized so two threads cannot each build a database. The application context keeps no
    // activity alive for the app's lifetime.
    public static synchronized InvestmentDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    InvestmentDatabase.class, "investment_database").build();
        }
        return instance;
    }
}
