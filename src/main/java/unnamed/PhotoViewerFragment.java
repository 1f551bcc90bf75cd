/*
 * Full-screen image page: loadData shows the URL from the "imgUrl" argument in a PhotoView, and
 * tapping the photo finishes the host activity. There is no presenter, so createPresenter returns
 * null, which the base class's onDestroy allows.
 */
package unnamed;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * 图片预览页
 */
public class PhotoViewerFragment extends BasePresenterFragment {
    private PhotoView photoView;

    @Override
    public void initViews() {
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                activity.finish();
            }
        });
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        photoView = contentView.findViewById(R.id.photoView);
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        // getArguments must be non-null, so this fragment has to be created with a Bundle holding
        // this key.
        String url = bundle.getString("imgUrl");
        ImageLoadUtils.loadImage(context, url, photoView);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_photo_viewer;
    }
}
