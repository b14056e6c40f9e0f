package base.ivy.core.net.api.callback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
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
        String message = "请求失败(" + response.code() + ")";
        try {
            JsonObject error = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
            if (error.has("msg")) {
                message = error.get("msg").getAsString();
            }
        } catch (Exception ignored) {
        }
        onError(message);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError("网络异常，请检查网络后重试");
    }
}
