/*
 * Fetches an image over HttpURLConnection on the background executor, then posts the bitmap to the
 * main thread. Before the bitmap is set, the code checks that the view's tag still holds the same
 * URL. The public methods differ only in circular cropping and in showing a placeholder first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image URL into an ImageView off the main thread. The view is tagged with its URL, so a
 * recycled row does not get an older row's image.
 */
public class ImageLoadUtils {
    /**
     * Runs view updates on the main looper, because ImageView may only be changed from the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, false);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, true);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        // The placeholder appears at once and stays if the download fails, because a failed fetch
        // posts nothing.
        imageView.setImageResource(placeholder);
        load(context, url, imageView, false);
    }

    private static void load(final Context context, final String url, final ImageView imageView, final boolean circle) {
        // With an empty URL or a null view, nothing happens and the view's tag is left unchanged.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // The tag must be set before the background work starts, so that a later load of the same
        // view replaces it and makes this load's result stale.
        imageView.setTag(url);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops results that are no longer wanted. If a row was tagged with URL A
                        // and then URL B, the bitmap for A arrives while the tag is B and is
                        // discarded.
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        if (circle) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                            // setCircular crops the bitmap to a circle when it is drawn.
                            drawable.setCircular(true);
                            imageView.setImageDrawable(drawable);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 20 seconds.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, so a non-image answer also
                // gives null.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure gives null, including an HTTP error status that makes getInputStream
            // throw, so the caller simply skips the update.
            return null;
        } finally {
            if (connection != null) {
                // The connection is released on every path, whether the fetch succeeded or failed.
                connection.disconnect();
            }
        }
    }
}
