// Stand-in for com.zomato:androidphotofilters (not served by any registry): the Clarendon look,
// here raised contrast and saturation.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Builds a one-step Filter scaling each channel's distance from luminance by 1.35, then from 128
 * by 1.2, clamped to 0–255, written back into the given bitmap.
 */
public class FilterPack {
    private static final float CONTRAST = 1.2f;
    private static final float SATURATION = 1.35f;

    public static Filter getClarendon(Context context) {
        Filter filter = new Filter();
        filter.addSubFilter(new SubFilter() {
            @Override
            public Bitmap process(Bitmap inputImage) {
                int width = inputImage.getWidth(), height = inputImage.getHeight();
                int[] pixels = new int[width * height];
                inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < pixels.length; i++) {
                    int p = pixels[i];
                    float grey = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
                    pixels[i] = Color.argb(Color.alpha(p), clarendon(Color.red(p), grey),
                            clarendon(Color.green(p), grey), clarendon(Color.blue(p), grey));
                }
                inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
                return inputImage;
            }
        });
        return filter;
    }

    private static int clarendon(int colour, float grey) {
        float saturated = grey + (colour - grey) * SATURATION;
        return Math.max(0, Math.min(255, Math.round(128 + (saturated - 128) * CONTRAST)));
    }
}
