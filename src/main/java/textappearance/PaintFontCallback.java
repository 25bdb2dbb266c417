/*
 * Wraps a caller's font callback so a late-arriving font is applied to one TextPaint before the
 * caller hears of it; TextAppearance.applyFontAsync creates it when the font isn't cached.
 */
package textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public class PaintFontCallback extends TextAppearanceFontCallback {

    public final TextAppearance appearance;
    public final TextPaint paint;
    public final TextAppearanceFontCallback callback;

    public PaintFontCallback(TextAppearance appearance, TextPaint textPaint, TextAppearanceFontCallback callback) {
        super();
        this.appearance = appearance;
        this.paint = textPaint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // On failure the paint keeps the typeface applied earlier, so only the caller is told.
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean isFallback) {
        appearance.applyTypefaceToPaint(paint, typeface);
        callback.onFontRetrieved(typeface, isFallback);
    }
}
