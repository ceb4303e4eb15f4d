/*
 * Stand-in for tess-two's TessBaseAPI, whose native libraries only load on Android devices.
 * It holds just what Read calls, and hands the grey pixels to Debian's tesseract program
 * (package tesseract-ocr, with its own English data; the data path given to init is not used)
 * in the API's default page layout, one block of text (--psm 6).
 */
package com.googlecode.tesseract.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TessBaseAPI {
    private String language;
    private File image;

    public boolean init(String datapath, String language) {
        this.language = language;
        // Always true here, whereas the library's init returns false when the language data cannot
        // be loaded.
        return true;
    }

    /** An 8-bit grey image (bpp 1), bpl bytes a line, written as a PGM file for tesseract. */
    public void setImage(byte[] imagedata, int width, int height, int bpp, int bpl) {
        try {
            image = File.createTempFile("tess", ".pgm");
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(("P5 " + width + " " + height + " 255\n").getBytes());
                for (int y = 0; y < height; y++) {
                    out.write(imagedata, y * bpl, width);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String getUTF8Text() {
        try {
            Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", language, "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), "UTF-8");
            p.waitFor();
            return text;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            image.delete();
        }
    }

    /**
     * Empty here, whereas the library's end frees its native engine.
     */
    public void end() {
    }
}
