package textappearance;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import textappearance.stub.TextHelper;
import textappearance.stub.TextHelperHolder;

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
        TextHelper view = ((TextHelperHolder) target).helper;
        // A newer typeface replaces any callback that is still pending
        ApplyFontCallback pending = view.pendingCallback;
        boolean changed = true;
        if (pending != null) {
            pending.fontApplied = true;
        }
        // relayout() runs only when the stored typeface actually changes, so delivering the same
        // handle again does nothing.
        if (view.typeface != handle) {
            view.typeface = handle;
        } else {
            changed = false;
        }
        if (changed) {
            view.relayout();
        }
    }
}
