/*
 * Reads text through the camera: surfaceCreated opens the camera on the view's surface,
 * surfaceChanged starts the preview with this activity as frame callback, and each frame's central
 * area is handed to Tesseract. The first frame that yields non-blank text ends the activity with
 * that text under "SUB_INPUT_STRING". The camera field is shared by the surface callbacks, so they
 * must run created, changed, destroyed in that order. tess lives from onCreate to onDestroy.
 */
package jp.co.brinotia;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.IOException;

public class Read extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera = null;
    private TessBaseAPI tess = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read);
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        //文字認識
        tess = new TessBaseAPI();
        tess.init(getFilesDir().getPath(), "eng");
    }
    @Override
    public void onDestroy(){
        tess.end();
        super.onDestroy();
    }
    //カメラ起動
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    //プレビュー開始、中央枠（幅1/2、高さ1/4）表示
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The overlay takes the same fractions of the surface that onPreviewFrame crops from the
        // preview.
        findViewById(R.id.frame).setLayoutParams(new FrameLayout.LayoutParams(width / 2, height / 4, Gravity.CENTER));
        camera.setPreviewCallback(this);
        camera.startPreview();
    }
    //カメラ解放
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the callback first keeps frames from arriving for a camera that is being
        // released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }
    //中央枠内の文字読取
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width / 2;
        int h = size.height / 4;
        byte[] grey = new byte[w * h];
        for (int y = 0; y < h; y++) {
            // Copies the luminance bytes that open NV21 data, one row at a time. For 640x480 the
            // crop is 320x120, starting at row 180 and column 160, so the first row begins at byte
            // 180*640+160 = 115360.
            System.arraycopy(data, (size.height / 2 - h / 2 + y) * size.width + size.width / 2 - w / 2, grey, y * w, w);
        }
        tess.setImage(grey, w, h, 1, w);
        String text = tess.getUTF8Text().trim();
        // A blank result leaves the activity open, and the next frame is tried.
        if (text.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("SUB_INPUT_STRING", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
