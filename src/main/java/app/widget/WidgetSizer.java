/*
 * Applies a percentage scale to a view without changing its layout size.
 */
package app.widget;

import android.view.View;

/**
 * Sizes the home screen widget by its stored ratio.
 */
public class WidgetSizer {

    /**
     * Scales the view to ratio per cent of its laid-out size: 100 keeps it as it is, 50 halves it.
     */
    public static void applyRatio(View view, int ratio) {
        // Float division: ratio 75 gives 0.75, where integer division would give 0.
        float scale = ratio / 100F;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
