// A plain stand-in for private internals of the Material library (its text-helper holder, which
// ApplyFontCallback reaches into); it is no copy of them. It holds the text helper the font goes to.
package textappearance.stub;

import textappearance.ApplyFontCallback;

public class TextHelperHolder implements ApplyFontCallback.FontTargetHolder {
    public final TextHelper helper;

    public TextHelperHolder(TextHelper helper) {
        this.helper = helper;
    }
}
