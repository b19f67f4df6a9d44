/*
 * The top-level response body; Gson maps its data key to the list of assets, and leaves it null
 * when the key is absent.
 */
package app.useful.fakecryptoinvestor.retrofit.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
