/*
 * An OkHttp interceptor that answers marked requests with canned JSON. A request that carries the
 * configured header never reaches the network. Instead it gets an HTTP 200 response whose body is
 * the asset mocks/<mockFile>. Requests without the header are forwarded with that header removed.
 * The same file is served for every marked request.
 */
package app.util;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

public class MockInterceptor implements Interceptor {

    private String mockFile;
    private String mockHeader;
    private MediaType jsonMediaType;
    private Context context;

    public MockInterceptor(Context context, String mockFile, String mockHeader) {
        this.jsonMediaType = MediaType.parse("application/json");
        this.context = context;
        this.mockFile = mockFile;
        this.mockHeader = mockHeader;
    }

    public String readMockAsset(String assetName) {

        String mocksDirAssetName = "mocks/" + assetName;

        String json = null;
        try {
            InputStream is = context.getAssets().open(mocksDirAssetName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // If opening or reading the asset throws IOException, the trace is printed and null is
            // returned as the body text.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String mockHeader = request.header(this.mockHeader);
        // Only the presence of the header matters; its value is never read.
        if (mockHeader != null) {
            Response response = new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_2)
                    .message("")
                    .code(200)
                    .body(ResponseBody.create(jsonMediaType, readMockAsset(mockFile)))
                    .build();
            return response;
        }
        return chain.proceed(request.newBuilder().removeHeader(this.mockHeader).build());
    }
}
