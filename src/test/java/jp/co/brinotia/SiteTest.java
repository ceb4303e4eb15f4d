/*
 * Exercises Site through Robolectric shadows: the progress bar, error text, the back key, voice
 * search, help and exit. site and web are helpers that MainTest and ReadTest use too. speak plays
 * the recognizer by answering Site's request with the given words.
 */
package jp.co.brinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SiteTest {
    /**
     * Site gets this as its "url" extra, and expected pages are built on it, as in TOP +
     * "information.html".
     */
    static final String TOP = "http://www.corp.example/";

    static Site site() {
        return Robolectric.buildActivity(Site.class, new Intent().putExtra("url", TOP)).setup().get();
    }

    static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void progressBarShowsWhileLoadingAndErrorsAreShown() {
        Site site = site();
        WebView view = site.findViewById(R.id.webView);
        // This is the window's built-in horizontal progress bar, found by its framework id name,
        // not an app id.
        View bar = site.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
        web(site).getWebViewClient().onPageStarted(view, TOP, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        web(site).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // The error code and description must come back as page text loaded with
        // loadDataWithBaseURL.
        web(site).getWebViewClient().onReceivedError(view, -2, "not found", TOP);
        assertEquals("エラー (-2):not found", web(site).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void backGoesBackInThePagesThenLeaves() {
        Site site = site();
        web(site).setCanGoBack(true);
        // The first press goes back while history remains. With canGoBack then false, the second
        // press finishes Site, so goBack runs exactly once.
        for (int i = 0; i < 2; i++) {
            assertFalse(site.isFinishing());
            site.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            site.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            web(site).setCanGoBack(false);
        }
        assertEquals(1, web(site).getGoBackInvocations());
        assertTrue(site.isFinishing());
    }

    static void speak(Site site, String... words) {
        // Menu item id 2 is voice search; elsewhere ids 3, 4 and 5 are read search, exit and help.
        shadowOf(site).clickMenuItem(2);
        Intent asked = shadowOf(site).getNextStartedActivityForResult().intent;
        assertEquals("音声検索できます", asked.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(site).receiveResult(asked, Activity.RESULT_OK, data);
    }

    @Test
    public void voiceSearchOpensTheMatchingPageOrIsms() {
        Site site = site();
        site.openOptionsMenu();
        assertEquals(4, shadowOf(site).getOptionsMenu().size());
        speak(site, "会社", "概要");
        assertEquals(TOP + "information.html", web(site).getLastLoadedUrl());
        speak(site, "天気");
        assertEquals("見つかりませんでした。", ShadowToast.getTextOfLatestToast());
        speak(site, "isms");
        Isms isms = Robolectric.buildActivity(Isms.class, shadowOf(site).getNextStartedActivity()).setup().get();
        assertEquals(TOP + "isms.html", web(isms).getLastLoadedUrl());
    }

    @Test
    public void voiceSearchWithoutARecognizerSaysSo() {
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which Site must turn into this toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(site()).clickMenuItem(2);
        assertEquals("アクティビティが見つかりませんでした。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitOpensMainAndHelpShowsHowToUse() {
        Site site = site();
        shadowOf(site).clickMenuItem(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("使い方", shadowOf(dialog).getTitle());
        // The help text must name the read-search words GAIYOU and JISSEKI.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("GAIYOU、JISSEKI"));
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        shadowOf(site).clickMenuItem(4);
        assertEquals(Main.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
        assertTrue(site.isFinishing());
    }
}
