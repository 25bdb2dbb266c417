package textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.activity.result.d_2;

public class PaintFontCallback extends d_2 {

    public final TextAppearance appearance;
    public final TextPaint paint;
    public final d_2 callback;

    public PaintFontCallback(TextAppearance appearance, TextPaint textPaint, d_2 callback) {
        super(3);
        this.appearance = appearance;
        this.paint = textPaint;
        this.callback = callback;
    }

    @Override
    public void d(int reason) {
        // Failures pass straight through; the paint keeps the fallback typeface it was given
        // before loading started.
        callback.d(reason);
    }

    @Override
    public void e(Typeface typeface, boolean isFallback) {
        // The paint is updated before the wrapped callback runs, so that callback already sees the
        // new font on the paint.
        appearance.applyTypefaceToPaint(paint, typeface);
        callback.e(typeface, isFallback);
    }
}
