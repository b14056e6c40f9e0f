/*
 * Adapts Retrofit's callback to two outcomes. A 2xx response goes to onSuccess with its body,
 * which may be null. Any other status goes to onError with the error body's msg, or with a
 * fallback naming the status code. A transport failure gets a fixed network message. The messageOf
 * helpers can also be called directly, for example by Rx callers.
 */
package base.ivy.core.net.api.callback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A request's outcome: the body on success, else the server's "msg" or a network message.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(String errorMessage);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
            return;
        }
        onError(messageOf(response, "请求失败(" + response.code() + ")"));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError("网络异常，请检查网络后重试");
    }

    /** The server's "msg" of a refused request, else the fallback. */
    public static String messageOf(Response<?> response, String fallback) {
        try {
            // Any failure here falls through to the fallback: a null or non-JSON error body, a
            // root that is not an object, or a msg that is not a string.
            JsonObject error = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
            if (error.has("msg")) {
                return error.get("msg").getAsString();
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    /** The server's "msg" when an Rx request was refused, else the fallback. */
    public static String messageOf(Throwable e, String fallback) {
        // Only an HttpException carries a response; any other throwable, such as a timeout, gets
        // the fallback.
        return e instanceof HttpException ? messageOf(((HttpException) e).response(), fallback) : fallback;
    }

    /** For a request whose outcome no one waits for. */
    public static <T> ApiCallback<T> ignored() {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T data) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        };
    }
}
