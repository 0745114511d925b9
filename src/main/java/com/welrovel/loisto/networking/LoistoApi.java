/*
 * Declares the backend endpoints as a Retrofit interface. Each method returns a Call that sends
 * nothing until it is executed or enqueued, and paths resolve against the configured base URL. The
 * constants hold production and test map style addresses and the part names used when sharing an
 * image.
 */
package com.welrovel.loisto.networking;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LoistoApi {

    /**
     * Combined and nautical style JSON addresses for production; the _TEST variants point to the
     * test host.
     */
    String COMBO = "https://maps.chartview.example/styles/sea-mariner/combo-v3.json";
    String NAUTICAL = "https://maps.chartview.example/styles/sea-mariner/nautical-v3.json";
    String COMBO_TEST = "https://maps.test.chartview.example/styles/sea-mariner/combo-v3.json";
    String NAUTICAL_TEST = "https://maps.test.chartview.example/styles/sea-mariner/nautical-v3.json";
    String SHARE_MESSAGE_KEY = "title";
    String SHARE_IMAGE_KEY = "file";

    @Multipart
    @POST("v1/share/upload")
    Call<ShareResponse> shareImage(@Part MultipartBody.Part file,
                                   @Part MultipartBody.Part title);

    @GET("v1/layers/{language}")
    Call<List<Layer>> getLayers(@Path("language") String language);

    @GET("v1/offline/maps")
    Call<List<OfflineStyle>> getOfflineMaps(@Query("version") int version, @Query("lang") String language);

    @GET("v1/weather/forecast")
    Call<ForecastResponse> getForecast(@Query("lat") double lat, @Query("lon") double lng, @Query("hours") int hours);

    /**
     * The since query carries touchedPoiId; the reply's data holds the harbours.
     */
    @GET("v1/poi")
    Call<POIResponse> getHarbours(@Query("since") int touchedPoiId);

    /**
     * Returns the raw ResponseBody, so the caller parses the AIS reply itself and must close the
     * body.
     */
    @GET("v1/ais/proximity")
    Call<ResponseBody> getAISDataInProximity(@Query("lat") double lat, @Query("lon") double lng, @Query("dist") int distance);

    /**
     * The request object is serialized as the body, using the hyphenated keys from its
     * SerializedName annotations.
     */
    @POST("v1/subscription/validate/android/")
    Call<SubscriptionValidationResponse> validateSubscription(@Body SubscriptionValidationRequest request);

}
