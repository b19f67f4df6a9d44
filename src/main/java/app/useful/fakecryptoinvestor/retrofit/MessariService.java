package app.useful.fakecryptoinvestor.retrofit;

import app.useful.fakecryptoinvestor.retrofit.Model.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessariService {

    String DEFAULT_URL = "https://data.messari.io/api/v1/";

    /**
     * The API's base URL: the system property messari.url, read when each request is built, or
     * the Messari address.
     */
    static String baseUrl() {
        return System.getProperty("messari.url", DEFAULT_URL);
    }

    /**
     * fields limits each asset to the named fields. Retrofit leaves the query out when the value
     * is null.
     */
    @GET("assets")
    Call<Result> search(@Query("fields") String fields);
}
