// Stand-in for com.zomato:androidphotofilters (not served by any registry): darkens the picture
// toward its edges, by up to alpha/255 of each colour at the corners.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubfilter implements SubFilter {
    private final int alpha;

    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int width = inputImage.getWidth(), height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        double cx = (width - 1) / 2.0, cy = (height - 1) / 2.0;
        double corner = cx * cx + cy * cy;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double distance = corner == 0 ? 0 : ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / corner;
                double keep = 1 - distance * alpha / 255.0;
                int p = pixels[y * width + x];
                pixels[y * width + x] = Color.argb(Color.alpha(p), (int) Math.round(Color.red(p) * keep),
                        (int) Math.round(Color.green(p) * keep), (int) Math.round(Color.blue(p) * keep));
            }
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }
}
