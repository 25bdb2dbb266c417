// A plain stand-in for private internals of the Material library (its text helper, which
// ApplyFontCallback reaches into); it is no copy of them: typeface t, pending callback w, and j()
// applying t to the paint the helper draws with.
package z2;

import android.graphics.Typeface;
import android.text.TextPaint;

import textappearance.ApplyFontCallback;

public class c_2 {
    public final TextPaint paint = new TextPaint();
    public Typeface t;
    public ApplyFontCallback w;

    public void j() {
        paint.setTypeface(t);
    }
}
