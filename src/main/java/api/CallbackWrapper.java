package api;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The retrofit callback that the WS* calls take: it hands each outcome to its ApiCallback.
 */
public class CallbackWrapper<T> implements Callback<T> {

    private final ApiCallback<T> callback;

    public CallbackWrapper(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void success(T data, Response response) {
        callback.onSuccess(data, response);
    }

    @Override
    public void failure(RetrofitError error) {
        callback.onFailure(error);
    }
}
