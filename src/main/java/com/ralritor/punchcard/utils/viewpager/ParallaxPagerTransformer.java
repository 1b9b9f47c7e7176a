package com.ralritor.punchcard.utils.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves the child view with the given id slower than its page while the page scrolls, and shrinks
 * pages that are not centred by the border width so a gap shows between them.
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private static final float SPEED = 0.2f;

    private final int id;
    private int border = 0;

    public ParallaxPagerTransformer(int id) {
        this.id = id;
    }

    /**
     * Gap in pixels shown between pages while scrolling.
     */
    public void setBorder(int px) {
        border = px;
    }

    @Override
    public void transformPage(View view, float position) {
        View parallaxView = view.findViewById(id);
        if (parallaxView == null || position <= -1 || position >= 1) {
            return;
        }
        parallaxView.setTranslationX(-position * parallaxView.getWidth() * SPEED);

        float scale = 1f;
        if (position != 0 && border > 0 && view.getWidth() > 0) {
            scale = (view.getWidth() - border) / (float) view.getWidth();
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
