/*
 * The asset's metrics, holding the market_data block, which is null when the response omits it.
 */
package app.useful.fakecryptoinvestor.retrofit.Model;

import com.google.gson.annotations.SerializedName;

public class Metrics {

    @SerializedName("market_data")
    private MarketData marketData;

    public MarketData getMarketData() {
        return marketData;
    }
}
