package textappearance;

import android.graphics.Typeface;

import androidx.activity.result.d_2;

public class AppearanceFontCallback extends z.e_2.a_2 {
    public final TextAppearance appearance;
    public final d_2 callback;

    @Override
    public void d(int reason) {
        // Marking the appearance resolved on failure stops loadTypeface from trying again; it then
        // returns the current fallback.
        appearance.fontResolved = true;
        callback.d(reason);
    }

    @Override
    public void e(Typeface typeface) {
        // The loaded font is restyled with the text style before it is stored, and false is passed
        // as the fallback flag.
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.fontResolved = true;
        callback.e(appearance.typeface, false);
    }

    public AppearanceFontCallback(TextAppearance appearance, d_2 callback2) {
        this.appearance = appearance;
        this.callback = callback2;
    }
}
