package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image URL into an ImageView: the download runs in the background, the bitmap is set on
 * the main thread. A failed load leaves the view as it was.
 */
public class ImageLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String url;

    /**
     * host is the Activity or View the request belongs to.
     */
    public static ImageLoader with(Object host) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        final String target = url;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (Response response = CLIENT.newCall(new Request.Builder().url(target).build()).execute();
                     InputStream in = response.body().byteStream()) {
                    bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(in) : null;
                } catch (Exception e) {
                    AdLog.logWarning("ImageLoader " + target + " " + e);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
