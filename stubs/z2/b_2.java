// A plain stand-in for private internals of the Material library (its text-helper holder, which
// ApplyFontCallback reaches into); it is no copy of them. It holds the text helper the font goes to.
package z2;

import textappearance.ApplyFontCallback;

public class b_2 implements ApplyFontCallback.FontTargetHolder {
    public final c_2 a;

    public b_2(c_2 a) {
        this.a = a;
    }
}
