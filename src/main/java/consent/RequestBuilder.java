package consent;

import android.content.Context;

/**
 * One HTTP call of the SDK: the request (url, type, payload) and an optional body, which makes it
 * a POST.
 */
public class RequestBuilder {

    public final ConsentRequest request = new ConsentRequest();
    final Context context;
    String body;

    public RequestBuilder(String url, Context context, String label) {
        this.context = context;
        request.url = url;
        request.label = label;
    }

    public RequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }
}
