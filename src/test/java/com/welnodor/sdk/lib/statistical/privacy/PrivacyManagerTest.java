/*
 * Drives the consent flow of the shared PrivacyManager through Robolectric dialogs and checks both
 * the stored consent flags and what the callback reports. Before each test, setUp configures the
 * singleton: icon, name, level 2, policy and terms pages. The first test goes from the consent
 * dialog to the policy page, refuses there, then presses agree on the consent dialog. The second
 * test agrees from the policy page and then opens the terms page. The third test takes the
 * registered instance out of ImplUtil's static map to start a new one under a German locale, and
 * puts the old one back afterwards.
 */
package com.welnodor.sdk.lib.statistical.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyManagerTest {
    /**
     * Callback events in arrival order, as "shown" or "level/status"; tests compare List.toString,
     * so a level 2 result with status 1 after one show reads "[shown, 2/1]".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Shared by all tests; every dialog shown and every result reported lands in results, so the
     * expected strings depend on how many dialogs each test opens.
     */
    private final PrivacyManager.DialogCallback callback = new PrivacyManager.DialogCallback() {
        @Override
        public void onDialogShown() {
            results.add("shown");
        }

        @Override
        public void onDialogResult(int level, int status) {
            results.add(level + "/" + status);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs built on it can
        // be shown and looked up with ShadowDialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As WeatherBaseApplication.initPrivacy sets it up.
        PrivacyManager.getInstance()
                .setIconRes(2131230888)
                .setNameRes(R.string.app_name)
                .setPrivacyLevel(activity, 2)
                .setPrivacyUrl("https://privacy.example/policy")
                .setTermsOfUse("https://privacy.example/eula")
                .init(activity.getApplication());
    }

    @Test
    public void consentDialogOpensThePolicyPageWhoseRefusalIsKeptAndReported() {
        PrivacyManager privacy = PrivacyManager.getInstance();
        // No choice has been stored yet for this fresh application, so the manager asks for the
        // dialog.
        assertTrue(privacy.needShowPrivacyDialog(activity));
        privacy.showPrivacyDialog(activity, callback);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The title text comes from the name resource that setUp passed to setNameRes.
        assertEquals("Weather", ((TextView) consent.findViewById(R.id.privacy_consent_title)).getText().toString());
        TextView content = consent.findViewById(R.id.privacy_consent_content);
        Spanned text = (Spanned) content.getText();
        // Clicking the first clickable span in the consent text is what opens the policy page; the
        // next lines expect it to be the newest dialog.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        // The consent dialog is still held in consent; getLatestDialog now returns the policy page
        // opened on top of it.
        Dialog policy = ShadowDialog.getLatestDialog();
        WebView page = policy.findViewById(R.id.wv_link);
        assertEquals("https://privacy.example/policy", shadowOf(page).getLastLoadedUrl());
        policy.findViewById(R.id.privacy_refuse).performClick();
        // Runs the tasks posted to the main looper so that the refusal has rewritten the consent
        // text before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getText().toString().startsWith("You have refused"));

        // Agreeing on the consent dialog after refusing on the policy page still reports status 1
        // with the level 2 from setUp, and the stored refusal stays in place.
        consent.findViewById(R.id.privacy_consent_agree_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[shown, 2/1]", results.toString());
        assertTrue(privacy.isUserRefusedAuthorizeDataCollection(activity));
        assertFalse(privacy.isUserAgreeAuthorizeDataCollection(activity));
        // With a result recorded, even a refusal, the dialog is no longer needed.
        assertFalse(privacy.needShowPrivacyDialog(activity));
    }

    @Test
    public void policyPageAgreeRecordsConsentAndTermsPageHasNoButtons() {
        PrivacyManager privacy = PrivacyManager.getInstance();
        // Starts from a stored refusal, so the agree below must both set consent and clear the
        // refusal.
        privacy.setUserRefusedAuthorizeDataCollection(activity, true);
        privacy.showDescOfPrivacyDialog(activity, callback);
        // The OK button of the policy description records consent, and the callback reports level
        // 2 with status 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(privacy.isUserAgreeAuthorizeDataCollection(activity));
        assertFalse(privacy.isUserRefusedAuthorizeDataCollection(activity));
        // Once consent is stored, events may be sent.
        assertTrue(privacy.canSendEvent(activity, true));

        privacy.showDescOfTermsDialog(activity, callback);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals("https://privacy.example/eula", shadowOf((WebView) terms.findViewById(R.id.wv_link)).getLastLoadedUrl());
        // The terms page hides the whole agree/refuse button group, so it can only be read and
        // never records a choice.
        assertEquals(View.GONE, terms.findViewById(R.id.privacy_agree_buttons).getVisibility());
        // The terms page adds a "shown" but no result, which is why only three entries follow the
        // two dialogs.
        assertEquals("[shown, 2/2, shown]", results.toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startMigratesTheLegacyShownFlagAndForcesLevelTwoInTheEea() throws Exception {
        // ImplUtil keeps its instances in a private static map named sMap; reflection reaches it
        // so the singleton can be swapped for this test only.
        Field field = ImplUtil.class.getDeclaredField("sMap");
        field.setAccessible(true);
        Map<Class, Object> instances = (Map<Class, Object>) field.get(null);
        // With the entry removed, the getInstance below is expected to build a new, not yet
        // started manager; the old one is kept to be restored.
        Object started = instances.remove(PrivacyManager.class);
        Locale locale = Locale.getDefault();
        // The default locale is process-wide, so it is saved first and restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Writes the legacy "shown" flag before init runs; commit is synchronous, so init
            // reads it.
            activity.getSharedPreferences("_statistical_lib_preference", 0).edit()
                    .putBoolean("_has_showed_privacy_dialog", true).commit();
            // Level 1 is asked for, yet the German locale makes the manager report level 2, and
            // the legacy flag is read as consent already given.
            PrivacyManager fresh = PrivacyManager.getInstance().setPrivacyLevel(activity, 1).init(activity);
            assertTrue(fresh.isUserAgreeAuthorizeDataCollection(activity));
            assertFalse(fresh.needShowPrivacyDialog(activity));
            assertEquals(2, fresh.getPrivacyLevel(activity));
        } finally {
            Locale.setDefault(locale);
            // Puts the configured instance back so later tests in the same process keep using it.
            instances.put(PrivacyManager.class, started);
        }
    }
}
