/*
 * One asset entry; Gson fills metrics from the metrics key and leaves it null when the key is
 * absent.
 */
package app.useful.fakecryptoinvestor.retrofit.Model;

import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("metrics")
    private Metrics metrics;

    public Metrics getMetrics() {
        return metrics;
    }
}
