/*
 * Gives web page JavaScript two methods. getImgArray collects image URLs from a
 * semicolon-separated string, and openImg opens ImageViewPagerActivity on that list at the tapped
 * URL.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.welnodor.sdk.newslib.ui.activity.ImageViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageUrlBridge {

    private static final String TAG = "dof";
    private List<String> imageUrls = new ArrayList<>();
    private Context context;

    public ImageUrlBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImg(String url) {
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        // indexOf gives the first match, or -1 for a URL that was never collected.
        intent.putExtra("position", imageUrls.indexOf(url));
        intent.putStringArrayListExtra("mImageUrls", (ArrayList<String>) imageUrls);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void getImgArray(String imgUrls) {
        // Each call appends to the list, so earlier URLs and duplicates stay in it.
        String[] arrays = imgUrls.split(";");
        for(String url: arrays) {
            imageUrls.add(url);
        }
    }
}
