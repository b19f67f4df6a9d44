/*
 * One saved investment, stored by Room as a row of investment_table with one column per field.
 */
package app.useful.fakecryptoinvestor.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "investment_table")
public class Investment {

    /**
     * The constructor leaves this at 0; Room treats 0 as unset and assigns the next id on insert,
     * and setId carries the id back onto rows that are read.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String investName;
    /**
     * Epoch milliseconds, which the list adapter formats as a date and time.
     */
    private long investDate;
    private int investCourse;
    private int investAmount;
    private int investProfit;

    public Investment(String investName, long investDate, int investCourse, int investAmount, int investProfit) {
        this.investName = investName;
        this.investDate = investDate;
        this.investCourse = investCourse;
        this.investAmount = investAmount;
        this.investProfit = investProfit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getInvestName() {
        return investName;
    }

    public long getInvestDate() {
        return investDate;
    }

    public int getInvestCourse() {
        return investCourse;
    }

    public int getInvestAmount() {
        return investAmount;
    }

    public int getInvestProfit() {
        return investProfit;
    }
}
