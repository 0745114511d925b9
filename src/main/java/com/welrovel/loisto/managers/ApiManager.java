/*
 * Wraps calls to the LoistoApi service, created from the injected Retrofit instance, in Bolts
 * tasks: every public method creates a TaskCompletionSource, enqueues an asynchronous Retrofit
 * call and completes the task from the callback with the response body or an ApiException. Harbour
 * lists are written to RealmDatabaseManager and, for 30 seconds after a successful fetch, served
 * from it instead of the network. A successful subscription validation stores active state, access
 * token and expiry in the saved settings, while a rejected one becomes a
 * SubscriptionValidationException built from the error body.
 */
package com.welrovel.loisto.managers;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.exceptions.ApiException;
import com.welrovel.loisto.networking.ForecastResponse;
import com.welrovel.loisto.networking.Layer;
import com.welrovel.loisto.networking.LoistoApi;
import com.welrovel.loisto.networking.OfflineStyle;
import com.welrovel.loisto.networking.POIResponse;
import com.welrovel.loisto.networking.ShareResponse;
import com.welrovel.loisto.networking.SubscriptionValidationRequest;
import com.welrovel.loisto.networking.SubscriptionValidationResponse;
import com.welrovel.loisto.subscriptions.PaymentState;
import com.welrovel.loisto.subscriptions.SubscriptionState;
import com.welrovel.loisto.subscriptions.SubscriptionValidationData;
import com.welrovel.loisto.subscriptions.SubscriptionValidationException;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiManager {

    /**
     * Milliseconds after a successful harbour fetch during which getHarbours returns the stored
     * list instead of calling the API; 30000 ms is 30 seconds.
     */
    private static final long SKIP_UPDATE_TIMESTAMP = 30000L;
    private static final String TAG = "ApiManager";
    public static final String FINNISH_LANG_ISO3 = "fin";
    public static final String ENGLISH_LANG_ISO3 = "eng";
    public static final String FINNISH_LANG_ISO2 = "fi";
    public static final String ENGLISH_LANG_ISO2 = "en";
    /**
     * Sent as the first argument of getOfflineMaps with every offline map request.
     */
    public static final int OFFLINE_MAPS_VERSION = 3;
    /**
     * Kept besides api because tryParseResponseBody needs it to look up a body converter for error
     * responses.
     */
    private final Retrofit retrofit;

    private final LoistoApi api;
    private final RealmDatabaseManager realmDatabaseManager;
    /**
     * Wall-clock time in milliseconds of the last harbour fetch that delivered a body; 0 means
     * none has happened yet in this instance, which forces a network call.
     */
    private long poiUpdateTimeStamp = 0;
    private final LocaleManager localeManager;

    public ApiManager(Retrofit retrofit, RealmDatabaseManager realmDatabaseManager,
                      LocaleManager localeManager) {
        this.retrofit = retrofit;
        this.localeManager = localeManager;
        this.api = retrofit.create(LoistoApi.class);
        this.realmDatabaseManager = realmDatabaseManager;
    }

    /**
     * Fetches when no fetch has succeeded yet or at least 30000 ms have passed since one did.
     * Example: last success at 100000 and now 120000 gives 90000, below 100000, so the database
     * copy is returned; at now 130000 the difference is 100000 and a fetch starts.
     */
    public Task<List<Harbour>> getHarbours() {
        TaskCompletionSource<List<Harbour>> taskCompletionSource = new TaskCompletionSource<>();

        if (poiUpdateTimeStamp == 0L || System.currentTimeMillis() - SKIP_UPDATE_TIMESTAMP >= poiUpdateTimeStamp) {
            api.getHarbours(0)
                    .enqueue(new Callback<POIResponse>() {
                        @Override
                        public void onResponse(Call<POIResponse> call, Response<POIResponse> response) {
                            if (response.isSuccessful()) {
                                POIResponse poiResponse = response.body();
                                if (poiResponse != null) {
                                    List<Harbour> data = poiResponse.getData().getHarbours().getData();

                                    // The list is saved before the task completes and the
                                    // timestamp is set last, so the skip window only opens once
                                    // the database holds this list; error paths leave the
                                    // timestamp untouched, so the next call goes to the network
                                    // again.
                                    realmDatabaseManager.saveHarbours(data);

                                    taskCompletionSource.setResult(data);

                                    poiUpdateTimeStamp = System.currentTimeMillis();
                                } else {
                                    taskCompletionSource.setError(new ApiException("response body was null"));
                                }
                            } else {
                                // Non-2xx responses keep the HTTP status code and message in the
                                // ApiException.
                                taskCompletionSource.setError(new ApiException(response.code(), response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<POIResponse> call, Throwable t) {
                            Log.e(TAG, "getHarbours failed", t);
                            // A host that cannot be resolved is reported with code 804; every
                            // other failure carries only the throwable's message. getForecast,
                            // validateSubscription and getOfflineMapsData log and map failures the
                            // same way.
                            if (t instanceof UnknownHostException) {
                                taskCompletionSource.setError(new ApiException(804, t.getMessage()));
                            } else {
                                taskCompletionSource.setError(new ApiException(t.getMessage()));
                            }
                        }
                    });
        } else {
            // This branch completes the source before getTask is returned, so the caller receives
            // an already finished task.
            taskCompletionSource.setResult(realmDatabaseManager.getHarbours());
        }

        return taskCompletionSource.getTask();
    }

    /**
     * A successful response completes the task with its body exactly as returned, including a null
     * one; errors use the same code-and-message and 804 mapping as getHarbours.
     */
    public Task<ForecastResponse> getForecast(LatLng coordinate, int numberOfHours) {
        TaskCompletionSource<ForecastResponse> taskCompletionSource = new TaskCompletionSource<>();

        api.getForecast(coordinate.getLatitude(), coordinate.getLongitude(), numberOfHours)
                .enqueue(new Callback<ForecastResponse>() {
                    @Override
                    public void onResponse(Call<ForecastResponse> call, Response<ForecastResponse> response) {
                        if (response.isSuccessful()) {
                            taskCompletionSource.setResult(response.body());
                        } else {
                            taskCompletionSource.setError(new ApiException(response.code(), response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ForecastResponse> call, Throwable t) {
                        Log.e(TAG, "getForecast failed", t);
                        if (t instanceof UnknownHostException) {
                            taskCompletionSource.setError(new ApiException(804, t.getMessage()));
                        } else {
                            taskCompletionSource.setError(new ApiException(t.getMessage()));
                        }
                    }
                });

        return taskCompletionSource.getTask();
    }

    /**
     * Validates the purchase against the fixed product id loisto.sub.yearly; the request takes the
     * id, then the token, then the package name, which is not the order of this method's
     * parameters.
     */
    public Task<SubscriptionValidationResponse> validateSubscription(String packageName, String purchaseToken) {
        TaskCompletionSource<SubscriptionValidationResponse> taskCompletionSource = new TaskCompletionSource<>();

        SubscriptionValidationRequest request = new SubscriptionValidationRequest("loisto.sub.yearly",
                purchaseToken, packageName);

        api.validateSubscription(request)
                .enqueue(new Callback<SubscriptionValidationResponse>() {
                    @Override
                    public void onResponse(Call<SubscriptionValidationResponse> call,
                                           Response<SubscriptionValidationResponse> response) {
                        if (response.isSuccessful()) {
                            SubscriptionValidationResponse body = response.body();
                            if (body != null) {
                                // The settings setters chain, so the active flag, access token and
                                // expiry from the response are applied and saved in one call
                                // before the task is resolved.
                                realmDatabaseManager.saveSettings(realmDatabaseManager.getSettings()
                                        .setSubscriptionActive(true)
                                        .setSubscriptionAccessToken(body.getAccessToken())
                                        .setSubscriptionExpiryTimestamp(body.getExpiryTimeMillis()));
                                taskCompletionSource.setResult(body);
                            }
                        } else {
                            // A rejected validation may still carry a
                            // SubscriptionValidationResponse in its error body; when it parses,
                            // its expiry, payment state and auto-renew flag are evaluated against
                            // the current time into a SubscriptionState that travels with the
                            // error.
                            SubscriptionValidationResponse body = tryParseResponseBody(response.errorBody(),
                                    SubscriptionValidationResponse.class);
                            if (body != null) {
                                SubscriptionState state = SubscriptionState.Companion.from(
                                        System.currentTimeMillis(),
                                        new SubscriptionValidationData(
                                                body.getExpiryTimeMillis(),
                                                PaymentState.Companion.from(body.getPaymentState()),
                                                body.isAutoRenewing()
                                        )
                                );
                                final SubscriptionValidationException exception = new SubscriptionValidationException(
                                        response.code(),
                                        "The subscription is inactive.",
                                        state
                                );

                                taskCompletionSource.setError(exception);
                            } else {
                                // Error bodies that cannot be read as
                                // SubscriptionValidationResponse fall back to a plain ApiException
                                // with the HTTP status.
                                taskCompletionSource.setError(new ApiException(response.code(), response.message()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SubscriptionValidationResponse> call, Throwable t) {
                        Log.e(TAG, "validateSubscription failed", t);
                        if (t instanceof UnknownHostException) {
                            taskCompletionSource.setError(new ApiException(804, t.getMessage()));
                        } else {
                            taskCompletionSource.setError(new ApiException(t.getMessage()));
                        }
                    }
                });

        return taskCompletionSource.getTask();
    }

    public Task<List<OfflineStyle>> getOfflineMapsData() {
        TaskCompletionSource<List<OfflineStyle>> taskCompletionSource = new TaskCompletionSource<>();
        // Only a Finnish locale selects fin; every other ISO3 language, for example swe, falls
        // back to eng.
        boolean isFinnish = localeManager.getLocale().getISO3Language().contentEquals(FINNISH_LANG_ISO3);
        String lang = isFinnish ? FINNISH_LANG_ISO3 : ENGLISH_LANG_ISO3;
        api.getOfflineMaps(OFFLINE_MAPS_VERSION, lang)
                .enqueue(new Callback<List<OfflineStyle>>() {
                    @Override
                    public void onResponse(Call<List<OfflineStyle>> call, Response<List<OfflineStyle>> response) {
                        // The body is read before the success check but only the success branch
                        // uses it; an unsuccessful response yields an ApiException with just the
                        // status message and no code.
                        List<OfflineStyle> body = response.body();
                        if (response.isSuccessful()) {
                            taskCompletionSource.setResult(body);
                        } else {
                            taskCompletionSource.setError(new ApiException(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<OfflineStyle>> call, Throwable t) {
                        Log.e(TAG, "getOfflineMapsData failed", t);
                        if (t instanceof UnknownHostException) {
                            taskCompletionSource.setError(new ApiException(804, t.getMessage()));
                        } else {
                            taskCompletionSource.setError(new ApiException(t.getMessage()));
                        }
                    }
                });

        return taskCompletionSource.getTask();
    }

    /**
     * Returns the raw response text for the given point and distance without parsing it.
     */
    public Task<String> getAISDataInProximity(double lat, double lon, int dist) {
        TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();

        api.getAISDataInProximity(lat, lon, dist)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        // No isSuccessful check is made: Retrofit gives a null body for non-2xx
                        // responses, so those end in the response body was null error rather than
                        // one carrying the status code.
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                // string() reads the whole body into memory; a read failure
                                // becomes an ApiException with the IOException's message.
                                taskCompletionSource.setResult(body.string());
                            } catch (IOException ex) {
                                taskCompletionSource.setError(new ApiException(ex.getMessage()));
                            }
                        } else {
                            taskCompletionSource.setError(new ApiException("response body was null"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Here, as in shareImage and getLayers, failures are neither logged nor
                        // mapped to code 804; only the throwable's message is kept.
                        taskCompletionSource.setError(new ApiException(t.getMessage()));
                    }
                });

        return taskCompletionSource.getTask();
    }

    /**
     * Uploads the image as a multipart request with a file part typed by the caller's mediaType
     * and a plain-text title part.
     */
    public Task<ShareResponse> shareImage(String mediaType, byte[] imageBytes, String title) {
        TaskCompletionSource<ShareResponse> taskCompletionSource = new TaskCompletionSource<>();

        // The file part is always sent with the filename "share_image".
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "share_image",
                RequestBody.create(imageBytes, MediaType.parse(mediaType)));
        // A null filename makes the title an ordinary form field rather than a file upload.
        MultipartBody.Part titlePart = MultipartBody.Part.createFormData("title", null,
                RequestBody.create(title, MediaType.parse("text/plain")));

        api.shareImage(file, titlePart).enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                // As in getAISDataInProximity, success is judged only by a non-null body, so
                // non-2xx responses surface as response body was null.
                ShareResponse shareResponse = response.body();
                if (shareResponse != null) {
                    taskCompletionSource.setResult(shareResponse);
                } else {
                    taskCompletionSource.setError(new ApiException("response body was null"));
                }
            }

            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                taskCompletionSource.setError(new ApiException(t.getMessage()));
            }
        });

        return taskCompletionSource.getTask();
    }

    /**
     * Passes lang to the API unchanged, unlike getOfflineMapsData, which derives its language from
     * the locale; completion follows the same body-null rule as shareImage.
     */
    public Task<List<Layer>> getLayers(String lang) {
        TaskCompletionSource<List<Layer>> taskCompletionSource = new TaskCompletionSource<>();

        api.getLayers(lang).enqueue(new Callback<List<Layer>>() {
            @Override
            public void onResponse(Call<List<Layer>> call, Response<List<Layer>> response) {
                List<Layer> layers = response.body();
                if (layers != null) {
                    taskCompletionSource.setResult(layers);
                } else {
                    taskCompletionSource.setError(new ApiException("response body was null"));
                }
            }

            @Override
            public void onFailure(Call<List<Layer>> call, Throwable t) {
                taskCompletionSource.setError(new ApiException(t.getMessage()));
            }
        });

        return taskCompletionSource.getTask();
    }

    /**
     * Asks Retrofit for the converter registered for clazz, with no annotations, and uses it to
     * read an error body; an IOException during conversion yields null, which the caller treats as
     * an unreadable body.
     */
    private <T> T tryParseResponseBody(ResponseBody responseBody, Class<T> clazz) {
        Converter<ResponseBody, T> converter =
                retrofit.responseBodyConverter(clazz, new Annotation[0]);
        try {
            return converter.convert(responseBody);
        } catch (IOException ignored) {
        }
        return null;
    }
}
