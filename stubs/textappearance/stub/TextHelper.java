// A plain stand-in for private internals of the Material library (its text helper, which
// ApplyFontCallback reaches into); it is no copy of them: the typeface, the pending font callback,
// and relayout() applying the typeface to the paint the helper draws with.
package textappearance.stub;

import android.graphics.Typeface;
import android.text.TextPaint;

import textappearance.ApplyFontCallback;

public class TextHelper {
    public final TextPaint paint = new TextPaint();
    public Typeface typeface;
    public ApplyFontCallback pendingCallback;

    public void relayout() {
        paint.setTypeface(typeface);
    }
}
