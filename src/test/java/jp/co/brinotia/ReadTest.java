/*
 * Drives Read with drawn preview frames. frame paints a word into a 640x480 grey image. readSearch
 * opens Read from Site's menu, fires the surface callbacks by hand and feeds frames until Read
 * finishes. It then hands Read's result code and intent back to Site. The test checks that a blank
 * frame leaves Read open, and that read words open their page or Isms.
 */
package jp.co.brinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {
    /** A 640x480 NV21 preview frame, white, with the word in black at its centre. */
    static byte[] frame(String word) {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 480);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        // The word sits inside the band Read crops, rows 180 to 299 and columns 160 to 479: its
        // baseline is at 258, it is 48 points high and it starts at x 220.
        g.drawString(word, 220, 258);
        // The array has NV21's 640*480*3/2 bytes. Only the first 640*480, the grey plane, get
        // filled, and those are the only bytes Read reads.
        return (byte[]) image.getRaster().getDataElements(0, 0, 640, 480, new byte[640 * 480 * 3 / 2]);
    }

    /** Site's 読取検索 opens Read; Read sees the frames, and what it returns goes back to Site. */
    static void readSearch(Site site, String... frames) {
        shadowOf(site).clickMenuItem(3);
        Intent request = shadowOf(site).getNextStartedActivityForResult().intent;
        Read read = Robolectric.buildActivity(Read.class, request).setup().get();
        FakeSurfaceHolder holder = shadowOf((SurfaceView) read.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // surfaceCreated opens Read's camera, and emitSurfaceChanged then starts its preview; Read
        // needs this order.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(ImageFormat.NV21, 640, 480);
        for (String word : frames) {
            // Every frame but the last must leave Read open; a blank frame gives empty text and
            // Read keeps going.
            assertFalse(read.isFinishing());
            shadowOf((Camera) ReflectionHelpers.getField(read, "camera")).invokePreviewCallback(frame(word));
        }
        assertTrue(read.isFinishing());
        shadowOf(site).receiveResult(request, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
    }

    @Test
    public void readWordsOpenTheirPagesAndABlankFrameIsPassedOver() {
        Site site = SiteTest.site();
        readSearch(site, "", "GAIYOU");
        assertEquals(SiteTest.TOP + "information.html", SiteTest.web(site).getLastLoadedUrl());
        readSearch(site, "ISMS");
        assertEquals(Isms.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
    }
}
