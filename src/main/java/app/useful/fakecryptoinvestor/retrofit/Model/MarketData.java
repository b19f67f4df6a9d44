/*
 * The asset's price block; price_usd is a boxed Double, so a missing price stays null rather than
 * zero.
 */
package app.useful.fakecryptoinvestor.retrofit.Model;

import com.google.gson.annotations.SerializedName;

public class MarketData {

    @SerializedName("price_usd")
    private Double priceUsd;

    public Double getPriceUsd() {
        return priceUsd;
    }
}
