package textappearance;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Callback that applies font to a text view.
 */
public final class ApplyFontCallback extends TextAppearanceFontCallback {
    /**
     * Holder for a view to which font is applied.
     */
    public interface FontTargetHolder {
    }

    /**
     * Set once the font is applied or superseded by a newer callback; afterwards every delivery to
     * this callback is ignored.
     */
    public final FontTargetHolder target;
    public final Typeface typeface;
    public boolean fontApplied;

    public ApplyFontCallback(FontTargetHolder target, Typeface typeface) {
        super();
        this.typeface = typeface;
        this.target = target;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // On failure the typeface given at construction is applied instead of a loaded one.
        applyTypeface(typeface);
    }

    @Override
    public void onFontRetrieved(Typeface fontHandle, boolean isFallback) {
        applyTypeface(fontHandle);
    }

    public final void applyTypeface(Typeface handle) {
        if (fontApplied) {
            return;
        }
        z2.c_2 view = ((z2.b_2) target).a;
        // A newer typeface replaces any callback that is still pending
        ApplyFontCallback pending = view.w;
        boolean changed = true;
        if (pending != null) {
            pending.fontApplied = true;
        }
        // j() runs only when the stored typeface actually changes, so delivering the same handle
        // again does nothing.
        if (view.t != handle) {
            view.t = handle;
        } else {
            changed = false;
        }
        if (changed) {
            view.j();
        }
    }
}
