/*
 * Follows the launch path: the package's launch intent must name Main, Main's button must start
 * Site, and that Site must load the company top page.
 */
package jp.co.brinotia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /** The app's start: the launcher entry opens Main, whose button opens Site on the top page. */
    @Test
    public void launcherStartsMainWhichOpensTheSite() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("jp.co.brinotia");
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        main.findViewById(R.id.button).performClick();
        // The intent recorded by the click is the one Site is built with, so it carries Main's
        // "url" extra.
        Site site = Robolectric.buildActivity(Site.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("http://www.corp.example/", SiteTest.web(site).getLastLoadedUrl());
    }
}
