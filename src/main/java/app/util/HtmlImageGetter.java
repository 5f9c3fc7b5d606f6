/*
 * Supplies images to Html.fromHtml for a TextView. Inline base64 data URIs are decoded right away.
 * Any other source gets a DrawableWrapper placeholder, which is returned at once and filled later
 * by an AsyncTask. The task downloads the bitmap over HTTP on a background thread and scales its
 * bounds by screen density. Then, on the main thread, it points the placeholder at the image, sets
 * its bounds, redraws the TextView and makes the view taller.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Base64;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {

    Context context;
    TextView textView;

    public HtmlImageGetter(TextView textView, Context context) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The regex replacement strips everything up to the last "base64", and only the text after
        // it is decoded.
        if (source.matches("data:image.*base64.*")) {
            byte[] decodedString = Base64.decode(source.replaceAll("data:image.*base64", ""), Base64.DEFAULT);

            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            Drawable d = new BitmapDrawable(context.getResources(), decodedByte);
            // Bounds use the raw intrinsic size here; downloaded images are scaled by density
            // instead.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
        DrawableWrapper drawableWrapper = new DrawableWrapper();
        ImageDownloadTask task = new ImageDownloadTask(drawableWrapper);
        task.execute(source);
        // The placeholder is returned before the download ends, so the text is laid out with it
        // until onPostExecute fills it in.
        return drawableWrapper;
    }


    public class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {

        DrawableWrapper target;

        public ImageDownloadTask(DrawableWrapper target) {
            this.target = target;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchScaledDrawable(source);
        }

        public Drawable downloadDrawable(String source) throws IOException {
            URL url = new URL(source);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            Drawable d = new BitmapDrawable(Resources.getSystem(), bitmap);

            return d;
        }

        public Drawable fetchScaledDrawable(String source) {
            try {
                // The bounds are scaled by density: at density 2.0, a 100x50 bitmap gets bounds of
                // 200x100.
                float scale = context.getResources().getDisplayMetrics().density;
                Drawable d = downloadDrawable(source);
                d.setBounds(0, 0, Math.round(d.getIntrinsicWidth() * scale), Math.round(d.getIntrinsicHeight() * scale));
                return d;
            } catch (Exception e) {
                return null;
                }
            }

        @Override
        protected void onPostExecute(Drawable result) {
            // the download failed, keep the empty placeholder
            if (result == null) {
                return;
            }
            float scale = context.getResources().getDisplayMetrics().density;

            target.setBounds(0, 0, Math.round(result.getIntrinsicWidth() * scale), Math.round(result.getIntrinsicHeight() * scale));
            target.drawable = result;
            textView.invalidate();
            // The scaled image height is added to the current view height, so each finished
            // download makes the view taller once more.
            textView.setHeight(textView.getHeight() + Math.round(result.getIntrinsicHeight() * scale));
        }
    }

}
