/*
 * Adapts a ResourcesCompat font callback to a TextAppearanceFontCallback, recording the outcome on
 * the TextAppearance before forwarding it.
 */
package textappearance;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class AppearanceFontCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance appearance;
    public final TextAppearanceFontCallback callback;

    @Override
    public void onFontRetrievalFailed(int reason) {
        // Marked resolved first, so a later loadTypeface returns the stored typeface instead of
        // loading again.
        appearance.fontResolved = true;
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        // The font gets the appearance's text style; the result is reported as not a fallback.
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.fontResolved = true;
        callback.onFontRetrieved(appearance.typeface, false);
    }

    public AppearanceFontCallback(TextAppearance appearance, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.callback = callback;
    }
}
