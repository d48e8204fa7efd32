/*
 * ViewPager2 calls transformPage for each page with its offset from the current page: 0 is centred
 * and ±1 is one page away. Pages within one page shrink towards 85% and fade towards half opacity,
 * and pages further out turn invisible.
 */
package com.fenbetor.jaapsahib.CommonFunctions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks and fades the pages beside the current one while they slide.
 */
public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < -1 || position > 1) {
            // Way off-screen to either side.
            view.setAlpha(0f);
            return;
        }
        // Offset 0.1 gives scale 0.9, and offset 0.5 gives max(0.85, 0.5) = 0.85, so the scale
        // bottoms out early.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = view.getHeight() * (1 - scaleFactor) / 2;
        float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;
        // A left page (negative offset) gets a positive shift and a right page a negative one, so
        // the shrunken page moves back towards the centre.
        view.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        // Maps scale 0.85..1 onto alpha 0.5..1, so scale 0.9 gives 0.5 + (0.05 / 0.15) × 0.5 ≈
        // 0.667.
        view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
