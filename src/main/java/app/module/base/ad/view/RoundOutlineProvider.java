/*
 * Gives a view a rounded-rectangle outline covering its full width and height, with a corner
 * radius of 8 dp converted to pixels by the screen density.
 */
package app.module.base.ad.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of the view it outlines (8 dp).
 */
public class RoundOutlineProvider extends ViewOutlineProvider {
    public final View view;

    public RoundOutlineProvider(View view) {
        this.view = view;
    }

    @Override
    public void getOutline(View v, Outline outline) {
        // On a screen with density 2.0 the radius is 16 px.
        float radius = 8 * v.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
    }
}
