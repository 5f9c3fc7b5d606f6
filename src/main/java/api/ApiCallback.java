package api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The outcome of a web service call, handed on by {@link CallbackWrapper}: the converted body on
 * success, or the RetrofitError (no response for a network error, the response for an HTTP or a
 * conversion error).
 */
public interface ApiCallback<T> {

    void onSuccess(T data, Response response);

    void onFailure(RetrofitError error);
}
