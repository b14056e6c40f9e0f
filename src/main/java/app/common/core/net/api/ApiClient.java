/*
 * Builds the app's Retrofit services on demand, rebuilding the Retrofit instance when the base-URL
 * setting changes, and adds the current token header to every call. Plain Call callbacks run
 * through a main-thread Handler, and Observable results are moved to the main thread. request
 * makes a request object through its no-argument constructor.
 */
package app.common.core.net.api;

import android.os.Handler;
import android.os.Looper;

import lib.app.core.util.prefs.Prefs;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client. The base URL is the "base_url" setting (developer options), else the
 * online server; every request carries the session token.
 */
public final class ApiClient {
    public static final String ONLINE_URL = "https://api.ivylove.example/";
    public static final String TEST_URL = "https://test-api.ivylove.example/";

    /** The session token, "" without a session. */
    public static String token = "";

    private static final ApiClient INSTANCE = new ApiClient();
    /** Answers are handed to their callbacks on the main thread. */
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
    private Retrofit retrofit;
    /**
     * The base URL retrofit was built with, compared on each create.
     */
    private String retrofitBaseUrl;

    /** The base-URL setting, else the online server. */
    public static String getBaseUrl() {
        return Prefs.getInstance().getString("base_url", ONLINE_URL);
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** A request object of the given kind, e.g. request(ChatStatusRequest.class).withUid(uid).send(cb). */
    public <T> T request(Class<T> type) {
        try {
            // The class needs an accessible no-argument constructor; without one, or if it throws,
            // the caller gets IllegalArgumentException.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " is no request", e);
        }
    }

    /**
     * Synchronized, so two threads never build the Retrofit pair at once; each call reads the
     * setting and may rebuild, and services made earlier keep the old URL.
     */
    public synchronized <T> T create(Class<T> service) {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The token is read as each request goes out, so a changed token applies
                        // without rebuilding; null is sent as an empty header.
                        Request request = chain.request().newBuilder()
                                .header("token", token == null ? "" : token)
                                .build();
                        return chain.proceed(request);
                    })
                    .build();
            // Plain Call callbacks go through callbackExecutor to the main looper instead of
            // running on OkHttp's threads.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new MainThreadRxAdapterFactory())
                    .callbackExecutor(MAIN_THREAD::post)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit.create(service);
    }

    /** RxJava 2 results run the call in the background and arrive on the main thread. */
    private static final class MainThreadRxAdapterFactory extends CallAdapter.Factory {
        /**
         * createAsync makes the call with enqueue, so the request runs on OkHttp's threads and not
         * the subscriber's.
         */
        private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createAsync();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != Observable.class) {
                // Null tells Retrofit this factory does not handle the type, so it asks the next
                // factory.
                return null;
            }
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Observable<?>> inner = (CallAdapter<Object, Observable<?>>) rx.get(returnType, annotations, retrofit);
            return new CallAdapter<Object, Observable<?>>() {
                @Override
                public Type responseType() {
                    return inner.responseType();
                }

                @Override
                public Observable<?> adapt(Call<Object> call) {
                    // observeOn moves only the delivery to the main thread; the request itself
                    // stays asynchronous.
                    return inner.adapt(call).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}
