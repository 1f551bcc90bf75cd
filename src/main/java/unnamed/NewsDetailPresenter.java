/*
 * Fetches one news item's detail and its comment pages through the shared API client, then passes
 * each result to the attached view. Both requests run through subscribeStream from the base
 * presenter, and a failure in either one makes the view show its error state. The comment request
 * turns a 1-based page number into an offset with a fixed page size of 20.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.newslib.model.entity.NewsDetail;
import com.welnodor.sdk.newslib.model.response.CommentResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NewsDetailPresenter extends BasePresenter<NewsDetailView> {

    public NewsDetailPresenter(NewsDetailView newsDetailView, Context context) {
        super(newsDetailView, context);
    }

    public void loadComments(String id, String appid, int pageNo) {
        // Offset is (pageNo - 1) * 20 and is sent as a string with a page size of "20", so pageNo
        // 1 asks for offset "0" and pageNo 3 asks for offset "40".
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getComment(id, appid, (pageNo - 1) * 20 + "", String.valueOf(20)), new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object  o) {
                // The observer is typed Object, so each emitted item is cast to CommentResponse
                // before it is handed to the view.
                showComments((CommentResponse) o);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                // Comment failures reach the same view error method that a failed detail request
                // uses, so the view cannot tell the two failures apart.
                view.showError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showComments(CommentResponse response) {
        view.showComments(response);
    }

    public void loadNewsDetail(String newsId) {
        // ResultObserver splits the outcome into onSuccess and onRequestFailed, so this observer
        // has no raw onError of its own.
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getNewsDetail(newsId), new ResultObserver<NewsDetail>() {
            @Override
            public void onSuccess(NewsDetail response) {
                view.showNewsDetail(response);
            }

            @Override
            public void onRequestFailed() {
                view.showError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
