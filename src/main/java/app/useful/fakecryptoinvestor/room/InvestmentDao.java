/*
 * Room builds these queries: delete matches rows by primary key, and getAllInvest yields LiveData
 * that re-emits all rows, in no set order, after each change to the table.
 */
package app.useful.fakecryptoinvestor.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface InvestmentDao {

    @Insert
    void insert(Investment investment);

    @Delete
    void delete(Investment investment);

    @Query("SELECT * FROM investment_table")
    LiveData<List<Investment>> getAllInvest();
}
