// Stand-in for com.mukesh:image-processing (not served by any registry): the calls the app
// makes.
package com.mukesh.image_processing;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageProcessor {

    /**
     * Returns a copy with each colour channel inverted; alpha is kept.
     */
    public Bitmap doInvert(Bitmap src) {
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | (~pixels[i] & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns a copy with each pixel set to its luminance; alpha is kept.
     */
    public Bitmap doGreyscale(Bitmap src) {
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = Math.round(0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p));
            pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
