/*
 * Shows a flow interstitial from FlowAdData it already holds rather than a network request, with a
 * five-state machine kept in transition(). load() moves it to READY at once, raising onAdLoading
 * and then onAdLoaded on listener. showAd() registers a local broadcast receiver and launches the
 * activity that displays the data. The activity's show, dismiss and click broadcasts, tagged with
 * flowId, come back through ActionReceiver as listener calls. State changes happen under the
 * object's lock, while isAdLoad() reads the volatile state without it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welnodor.sdk.ads.interstitial.flow.FlowInterstitialActivity;

import java.lang.ref.WeakReference;

public class FlowInterstitialAd extends BaseInterstitialAd {
    /**
     * Sent with the activity launch; broadcasts are accepted only when their identifier extra
     * equals it.
     */
    public final long flowId = AdUtils.nextId();
    /**
     * Volatile so isAdLoad() sees changes made under the lock by other threads.
     */
    @NonNull
    private volatile State state = State.IDLE;
    private FlowAdData flowAdData;
    /**
     * Registered only on a show request; releaseReceiver() unregisters it and clears this field.
     */
    private ActionReceiver actionReceiver;

    FlowInterstitialAd(int priority, @NonNull Context context,
                       @NonNull String appId,
                       @NonNull String unitId,
                       @NonNull String placementId,
                       @NonNull InterstitialAdCallback listener,
                       int loadType,
                       WeakReference<Context> contextRef,
                       @NonNull FlowAdData flowAdData) {
        super(priority, context, appId, unitId, placementId, listener, loadType, contextRef);
        this.flowAdData = flowAdData;
    }

    /**
     * Applies one requested state change under the lock; a request that does not fit the current
     * state is logged and ignored. Callbacks on listener are raised while the lock is held.
     */
    private boolean transition(@NonNull State newState) {
        synchronized (this) {
            switch (state) {
                case IDLE:
                    switch (newState) {
                        // First step of load(): the loader's onAdLoading stamps the load time and
                        // sends the request event.
                        case LOADING:
                            state = State.LOADING;
                            listener.onAdLoading(this);
                            break;
                        case SHOWING:
                            AdLog.logConfig("No interstitial loading or loaded.");
                            break;
                        case DESTROYED:
                            // Destroying is allowed from every state except DESTROYED itself.
                            destroy();
                            break;
                        default:
                            break;
                    }
                    // falls through to the READY handling
                case READY:
                    switch (newState) {
                        case LOADING:
                            AdLog.logConfig("Interstitial already loaded. Not loading another.");
                            break;
                        case SHOWING:
                            // The activity is launched before state becomes SHOWING. A second show
                            // request inside this lock is logged and ignored. The receiver is
                            // registered only now, so an ad that is loaded but never shown holds
                            // none; a dismiss broadcast or destroy unregisters it.
                            releaseReceiver();
                            actionReceiver = new ActionReceiver();
                            LocalBroadcastManager.getInstance(appContext).registerReceiver(actionReceiver, buildFilter());
                            FlowInterstitialActivity.launch(appContext, flowAdData, flowId);
                            state = State.SHOWING;
                            break;
                        case DESTROYED:
                            destroy();
                            break;
                        default:
                            break;
                    }
                    break;
                case LOADING:
                    switch (newState) {
                        // Second step of load(): the ad counts as loaded as soon as loading began,
                        // with no network wait.
                        case READY:
                            state = State.READY;
                            listener.onAdLoaded(this);
                            break;
                        case SHOWING:
                            AdLog.logConfig("Interstitial is not ready to be shown yet.");
                            break;
                        case DESTROYED:
                            destroy();
                            break;
                        // Going back to IDLE is only possible from LOADING or SHOWING.
                        case IDLE:
                            state = State.IDLE;
                            break;
                        default:
                            break;
                    }
                    // falls through to the SHOWING handling
                case SHOWING:
                    switch (newState) {
                        case LOADING:
                            AdLog.logConfig("Interstitial already showing. Not loading another.");
                            break;
                        case SHOWING:
                            AdLog.logConfig("Already showing an interstitial. Cannot show it again.");
                            break;
                        case DESTROYED:
                            destroy();
                            break;
                        case IDLE:
                            state = State.IDLE;
                            break;
                        default:
                            break;
                    }
                    // falls through to the DESTROYED handling
                case DESTROYED:
                    AdLog.logConfig("FlowInterstitial destroyed. Ignoring all requests.");
                    break;
            }
        }

        return false;
    }

    public void load() {
        //不做真正加载，加载操作在展示流程中实现。
        transition(State.LOADING);
        // Two steps, so listener hears onAdLoading before onAdLoaded, both before load() returns.
        transition(State.READY);
    }

    @Override
    public void showAd() {
        // Through the fall-through above, the activity is launched from IDLE or READY; from
        // LOADING, SHOWING or DESTROYED the request is only logged.
        transition(State.SHOWING);
    }

    /**
     * Later callbacks go to noOpListener and broadcasts are no longer received, so the loader
     * hears nothing more from this ad.
     */
    private void destroy() {
        listener = noOpListener;
        releaseReceiver();
        // From here every transition only logs.
        state = State.DESTROYED;
    }

    /**
     * Does nothing when no receiver is registered; otherwise unregisters it and clears the field
     * so it is not unregistered twice.
     */
    private void releaseReceiver() {
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    public boolean isAdLoad() {
        // False while showing, so an ad on screen no longer counts as loaded.
        return state == State.READY;
    }

    /**
     * Covers the three actions ActionReceiver handles; matching to this ad is done by flowId in
     * the receiver, not by the filter.
     */
    private IntentFilter buildFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.amber.action.interstitial.show");
        filter.addAction("com.amber.action.interstitial.dismiss");
        filter.addAction("com.amber.action.interstitial.click");

        return filter;
    }


    @Override
    public int getPlatform() {
        return 50010;
    }

    enum State {
        IDLE,
        LOADING,
        READY,
        SHOWING,
        DESTROYED
    }

    class ActionReceiver extends BroadcastReceiver {
        /**
         * A broadcast without the identifier extra reads as -1 and matches only if flowId is -1.
         */
        public boolean matchesFlow(Intent intent) {
            if (intent == null) {
                return false;
            }
            return flowId == intent.getLongExtra("flow_broadcast_identifier", -1L);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (matchesFlow(intent)) {
                final String action = intent.getAction();
                if ("com.amber.action.interstitial.show".equals(action)) {
                    listener.onAdOpened(FlowInterstitialAd.this);
                } else if ("com.amber.action.interstitial.dismiss".equals(action)) {
                    // Unregisters before telling the listener, so later broadcasts are not
                    // received by this ad.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    listener.onAdDismissed(FlowInterstitialAd.this);
                } else if ("com.amber.action.interstitial.click".equals(action)) {
                    listener.onAdClicked(FlowInterstitialAd.this);
                }
            }
        }
    }
}
