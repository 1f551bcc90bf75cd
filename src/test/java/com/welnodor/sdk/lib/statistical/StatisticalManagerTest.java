/*
 * Checks how StatisticalManager spreads events and revenue to platforms by type. An Analytics
 * listener records each caller event and hands it on with sendDefaultEvent. A recording channel
 * with the TYPE_FACEBOOK id collects what reaches it. tearDown removes both from the shared
 * manager so later tests do not see them.
 */
package com.welnodor.sdk.lib.statistical;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.EventLogger;
import unnamed.StatisticsChannel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticalManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final StatisticalManager manager = StatisticalManager.getInstance();
    private final List<String> heard = new ArrayList<>();
    private final FacebookChannel facebook = new FacebookChannel();
    /**
     * Because the listener re-sends every event it hears to the default types, the channel can get
     * an event twice: once directly and once through this path.
     */
    private final Analytics listener = new Analytics() {
        @Override
        public void onEvent(Context context, String eventKey, Map<String, String> param) {
            // As WeatherBaseApplication's listener: record, then hand on to the default platforms.
            heard.add(eventKey + param);
            StatisticalManager.getInstance().sendDefaultEvent(context, eventKey, param);
        }
    };

    @After
    public void tearDown() {
        manager.removeEventAble(context, listener);
        manager.removeEventAble(context, facebook);
    }

    @Test
    public void callerEventsReachTheApplicationListenerOnceAndThePlatformsByMask() {
        // Types 16 and 1 become default platforms; the calls chain on the manager.
        manager.addDefaultType(16).addDefaultType(1);
        Analytics.registerListener(listener);
        manager.addEventAble(facebook);

        manager.sendEvent(context, 4, "whitelist_success");
        manager.sendAllEvent(context, false, "universal_alive");
        EventLogger.getInstance(context).logEvent("ad_value_guide_show");
        manager.sendLtvEvent(context, 4, BigDecimal.ONE, Currency.getInstance("USD"));
        manager.sendAllLtvEvent(context, BigDecimal.TEN, Currency.getInstance("USD"));

        // Only the three plain events reach the listener; neither LTV send does. Their maps are
        // empty and print as {}.
        assertEquals("[whitelist_success{}, universal_alive{}, ad_value_guide_show{}]", heard.toString());
        // Facebook (16) misses the Firebase-only sends (4) and gets each re-sent default event once.
        assertEquals("[whitelist_success, universal_alive, universal_alive, ad_value_guide_show, 10]",
                facebook.got.toString());
    }

    static class FacebookChannel extends StatisticsChannel {
        final List<String> got = new ArrayList<>();

        @Override
        public void sendRevenue(Context context, BigDecimal revenue, Currency currency) {
            // Both revenue overloads record the amount's toString.
            got.add(revenue.toString());
        }

        @Override
        public void sendRevenue(Context context, boolean needCommonParam, BigDecimal revenue, Currency currency) {
            got.add(revenue.toString());
        }

        @Override
        public int getPlatformId() {
            // The manager matches this id against the type masks of each send.
            return StatisticalManager.TYPE_FACEBOOK;
        }

        @Override
        public boolean trySendEvent(Context context, String id, boolean isEnabled, String value, Map<String, String> map) {
            // Records the event id and returns add's result, which is true for a list.
            return got.add(id);
        }
    }
}
