/*
 * Walks through the main screen's Settings tab and the screens its rows open: the sound switch,
 * rate and share links, the battery optimization dialog, the usage intro, FAQ, contact form,
 * feedback, disclaimer and the new-app screen. settings() builds EntryActivity, clears its
 * start-up launches and returns the view of page 3. click() presses a row and pops the next
 * started intent, so each check sees only its own launch. The form tests type into fields and then
 * wait for the test server's recorded posts or for toasts. The failure tests point
 * RetrofitClient.BASE_URL at a port with nothing listening, or at a path the server does not
 * serve, and use setOnline(false) for the offline branch.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.lorrilio.whatsappstickers.design.AppFeedbackActivity;
import com.lorrilio.whatsappstickers.design.AppIntroActivity;
import com.lorrilio.whatsappstickers.design.ContactUsActivity;
import com.lorrilio.whatsappstickers.design.DisclaimerActivity;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.FAQActivity;
import com.lorrilio.whatsappstickers.design.NewAppActivity;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    /**
     * Set by settings(); click() reads started activities from it, so settings() has to run before
     * click().
     */
    private EntryActivity entry;

    /** Starts the main screen and returns the Settings tab (page 3), with earlier starts drained. */
    private View settings() {
        entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(entry).getNextStartedActivity() != null) ;
        // The pager adapter hands back the Settings fragment by page index.
        return entry.pagerAdapter.getFragment(3).getView();
    }

    private Intent click(View root, int id) {
        root.findViewById(id).performClick();
        // Pops the start this press caused, or null if the press started nothing.
        return shadowOf(entry).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** An installed app that answers the intent. */
    private static void installAppFor(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Any package and class name will do; what matters is that the intent now resolves.
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Lets the main looper and the ad SDK's threads run for a while. */
    private static void runLooperFor(long millis) {
        // Wall-clock end; waitFor keeps calling the lambda, and each call advances 100 ms of
        // looper time, until the end has passed.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return System.currentTimeMillis() > end;
        });
    }

    @Test
    public void settingsRowsStoreSettingsAndOpenLinksAndScreens() {
        View root = settings();
        Context app = RuntimeEnvironment.getApplication();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The info provider lets a player prepare from any source; the create listener collects
        // the shadow of every player made after this point.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        CompoundButton sounds = root.findViewById(R.id.switch_sounds);
        // Sounds are on by default.
        assertTrue(sounds.isChecked());
        sounds.setChecked(false);
        assertFalse(AppPrefs.isSoundOn(app));
        // Turning sounds off stores the setting and plays nothing.
        assertTrue(players.isEmpty());
        sounds.setChecked(true);
        assertTrue(AppPrefs.isSoundOn(app));
        // Turning them back on plays the water sound once, so only the first player is checked.
        assertEquals(R.raw.water, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // The rate row opens the store URI for this package and marks the app as rated.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), click(root, R.id.ll_rate_app).getData());
        assertTrue(AppPrefs.isRatedApp(app));
        // No store app: the web store page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.app_playstore_path)));
        installAppFor(web);
        assertEquals(web.getData(), click(root, R.id.ll_rate_app).getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Intent share = click(root, R.id.ll_share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the app's share text, a blank line, the install prompt and the store
        // link.
        assertEquals(app.getString(R.string.share_text) + "\n\nClick here to install:\n" + app.getString(R.string.app_playstore_path),
                share.getStringExtra(Intent.EXTRA_TEXT));

        root.findViewById(R.id.ll_battery_opt).performClick();
        // Yes closes the dialog and opens the battery optimization settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(entry).getNextStartedActivity().getAction());

        assertEquals(AppIntroActivity.class.getName(), click(root, R.id.ll_usage).getComponent().getClassName());
        assertEquals("", entry.pendingAction);
        assertEquals(FAQActivity.class.getName(), click(root, R.id.ll_faqs).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), click(root, R.id.ll_contact_us).getComponent().getClassName());
        assertEquals(DisclaimerActivity.class.getName(), click(root, R.id.ll_disclaimer).getComponent().getClassName());
        assertEquals(app.getString(R.string.privacy_policy_url), click(root, R.id.ll_privacy_policy).getDataString());
        assertEquals(app.getString(R.string.like_fb), click(root, R.id.ll_like_fb).getDataString());
        assertEquals(app.getString(R.string.follow_insta), click(root, R.id.ll_follow_insta).getDataString());
    }

    @Test
    public void usageSlidesPageToDoneAndSkipLeaves() {
        Intent usage = click(settings(), R.id.ll_usage);
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, usage).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        // More than one slide, so the loop below presses next at least once.
        int slides = pager.getAdapter().getCount();
        assertTrue(slides > 1);
        // Each next press moves exactly one page and the page has views; on the last page the
        // button reads done and one more press finishes the screen.
        for (int i = 1; i < slides; i++) {
            intro.findViewById(R.id.intro_next).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pager.getChildCount() > 0);
        }
        assertEquals(intro.getString(R.string.intro_done), text(intro, R.id.intro_next));
        intro.findViewById(R.id.intro_next).performClick();
        assertTrue(intro.isFinishing());

        // A fresh intro built from the same intent, where skip finishes it at once.
        AppIntroActivity again = Robolectric.buildActivity(AppIntroActivity.class, usage).setup().get();
        again.findViewById(R.id.intro_skip).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void faqListsEveryQuestionWithItsAnswer() {
        Intent faqs = click(settings(), R.id.ll_faqs);
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, faqs).setup().get();
        RecyclerView list = faq.findViewById(R.id.rv_faq);
        String[] questions = faq.getResources().getStringArray(R.array.faq_questions);
        // One row per question; the first row shows the first question and a non-empty answer.
        assertEquals(questions.length, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals(questions[0], ((TextView) first.findViewById(R.id.tv_faq_question)).getText().toString());
        assertFalse(((TextView) first.findViewById(R.id.tv_faq_answer)).getText().toString().isEmpty());
    }

    @Test
    public void contactFormChecksFieldsThenSendsToServerAndCloses() {
        Intent open = click(settings(), R.id.ll_contact_us);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, open).setup().get();
        View send = contact.findViewById(R.id.btn_send);
        // The checks run one field at a time, in the order name, email, message, and each press
        // shows the first error it finds.
        send.performClick();
        assertEquals("Please enter your name!", ((TextInputLayout) contact.findViewById(R.id.til_name)).getError().toString());
        type(contact, R.id.et_name, "Ann");
        type(contact, R.id.et_email, "ann@");
        send.performClick();
        assertEquals("Please enter valid email address!", ((TextInputLayout) contact.findViewById(R.id.til_email)).getError().toString());
        type(contact, R.id.et_email, "ann@example.com");
        send.performClick();
        assertEquals("Please enter message!", ((TextInputLayout) contact.findViewById(R.id.til_message)).getError().toString());
        // Nothing reaches the server while any check fails.
        assertTrue(server.contacts.isEmpty());

        type(contact, R.id.et_subject, "Hi");
        type(contact, R.id.et_message, "Nice app");
        send.performClick();
        // Sending happens in the background, so the test waits until the screen finishes; on
        // success the form is cleared.
        waitFor(contact::isFinishing);
        assertEquals("Message sent. Our staff will respond you soon!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(contact, R.id.et_name));
        Map<String, String> sent = server.contacts.get(0);
        assertEquals("Ann", sent.get("name"));
        assertEquals("ann@example.com", sent.get("email"));
        assertEquals("Hi", sent.get("subject"));
        assertEquals("Nice app", sent.get("message"));
    }

    @Test
    public void contactFailedOrOfflineKeepsFormAndSaysSo() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        type(contact, R.id.et_name, "Ann");
        type(contact, R.id.et_email, "ann@example.com");
        type(contact, R.id.et_message, "Nice app");
        // Nothing listens on port 1, so the send fails: a toast appears, the form is kept and the
        // screen stays open.
        RetrofitClient.BASE_URL = "http://127.0.0.1:1/";
        contact.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ann", text(contact, R.id.et_name));
        assertFalse(contact.isFinishing());

        // Offline is caught before any request, so its toast shows straight away with no waiting.
        setOnline(false);
        contact.findViewById(R.id.btn_send).performClick();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", text(contact, R.id.et_name));
        assertFalse(contact.isFinishing());
    }

    @Test
    public void feedbackChecksFieldsAndSendsNameEmailAndText() {
        AppFeedbackActivity feedback = Robolectric.buildActivity(AppFeedbackActivity.class).setup().get();
        // Opening the feedback screen stores "Rate" as "true" in the MP preferences.
        assertEquals("true", feedback.getSharedPreferences("MP", Context.MODE_PRIVATE).getString("Rate", null));
        View submit = feedback.findViewById(R.id.btn_submit);
        submit.performClick();
        // Feedback reports field errors in toasts, not on the fields.
        assertEquals("Please enter your name!", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_name, "Bob");
        type(feedback, R.id.et_email, "bob");
        type(feedback, R.id.et_feedback, "Great");
        submit.performClick();
        assertEquals("Please enter valid email!", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_email, "bob@example.com");
        submit.performClick();
        waitFor(feedback::isFinishing);
        assertEquals("Your feedback sent to our team", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.feedbacks.get(0);
        assertEquals("Bob", sent.get("name"));
        assertEquals("bob@example.com", sent.get("email"));
        assertEquals("Great", sent.get("feedback"));
    }

    @Test
    public void feedbackFailureAndOfflineClearTheFormAndStay() {
        AppFeedbackActivity feedback = Robolectric.buildActivity(AppFeedbackActivity.class).setup().get();
        // Unlike the contact form, a failed connection here clears the form.
        RetrofitClient.BASE_URL = "http://127.0.0.1:1/";
        type(feedback, R.id.et_name, "Bob");
        type(feedback, R.id.et_email, "bob@example.com");
        type(feedback, R.id.et_feedback, "Great");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(feedback, R.id.et_name));
        assertEquals(View.GONE, feedback.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(feedback.isFinishing());

        // An answer without a body (here a path the server does not serve) is no success either.
        RetrofitClient.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/none/";
        // Reset so that waitFor sees the new toast and not the earlier one with the same text.
        ShadowToast.reset();
        type(feedback, R.id.et_name, "Bob");
        type(feedback, R.id.et_email, "bob@example.com");
        type(feedback, R.id.et_feedback, "Great");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, feedback.findViewById(R.id.progress_bar).getVisibility());
        // A response with no body leaves the fields filled, unlike the connection failure above.
        assertEquals("Bob", text(feedback, R.id.et_name));
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.et_name, "Bob");
        type(feedback, R.id.et_email, "bob@example.com");
        type(feedback, R.id.et_feedback, "Great");
        // Offline shows its toast at once and clears the form as well.
        setOnline(false);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please check your internet!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(feedback, R.id.et_feedback));
    }

    @Test
    public void disclaimerOpensPolicyReportsByMailAndEndsItsAdChain() {
        Intent open = click(settings(), R.id.ll_disclaimer);
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, open).setup().get();
        // Every ad network fails here (banner, native, FB native banner): the chain then ends
        // rather than loading the banner again, which would hide it once more.
        View banner = disclaimer.findViewById(R.id.banner_ad_view);
        // Two seconds of running lets each ad network fail in turn.
        runLooperFor(2000);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, disclaimer.findViewById(R.id.template_view).getVisibility());
        // The banner is shown again by hand and stays visible, so nothing loads or hides it
        // afterwards.
        banner.setVisibility(View.VISIBLE);
        runLooperFor(2000);
        assertEquals(View.VISIBLE, banner.getVisibility());

        disclaimer.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals(disclaimer.getString(R.string.privacy_policy_url), shadowOf(disclaimer).getNextStartedActivity().getDataString());

        disclaimer.findViewById(R.id.btn_report_problem).performClick();
        // With no mail app installed, a toast appears and nothing starts.
        assertEquals("No any mail client found!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(disclaimer).getNextStartedActivity());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // Once something handles mailto, the report starts a SENDTO intent with the subject
        // "Report a Problem".
        installAppFor(mail);
        disclaimer.findViewById(R.id.btn_report_problem).performClick();
        Intent sent = shadowOf(disclaimer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("Report a Problem", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        disclaimer.findViewById(R.id.btn_back).performClick();
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void newAppScreenShowsAndOpensTheLink() {
        String link = "https://play.google.com/store/apps/details?id=new.app";
        // The link is passed in the AppLink extra; the screen shows it and opens it from the
        // get-app button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAppActivity.class).putExtra("AppLink", link);
        NewAppActivity newApp = Robolectric.buildActivity(NewAppActivity.class, intent).setup().get();
        assertEquals(link, text(newApp, R.id.tv_app_link));
        newApp.findViewById(R.id.btn_get_app).performClick();
        assertEquals(link, shadowOf(newApp).getNextStartedActivity().getDataString());
    }
}
