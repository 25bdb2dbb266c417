package textappearance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.TypefaceCompat;
import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class TextAppearance {
    private static final String TAG = "TextAppearance";
    public final int fontResId;
    public final String familyName;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final int textStyle;
    public final int fontFamily;
    public Typeface typeface;
    public boolean fontResolved = false;
    /** This can be null if the theme doesn't specify any text color */
    public ColorStateList textColor;
    public float textSize;
    /** This can be null if the theme doesn't specify any shadow color */
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    /**
     * Reads the text size, color, style, font and shadow attributes of the given text
     * appearance style.
     */
    public TextAppearance(Context context, @StyleRes int id) {
        // The numbers passed to the getters below are positions in the R.styleable.TextAppearance attribute array.
        @SuppressLint("ResourceType") TypedArray a = context.obtainStyledAttributes(id, R.styleable.TextAppearance);

        // A text size of 0 is used when the style does not set one.
        this.textSize = a.getDimension(0, 0);
        textColor = AppearanceResources.getColorStateList(context, a, 3);
        AppearanceResources.getColorStateList(context, a, 4);
        AppearanceResources.getColorStateList(context, a, 5);

        textStyle = a.getInt(2, Typeface.NORMAL);
        fontFamily = a.getInt(1, 1);

        // Index 12 takes precedence over 10 when both are present, and the chosen index supplies
        // both the font resource id and the family name.
        int index = a.hasValue(12) ? 12 : 10;
        fontResId = a.getResourceId(index, 0);
        familyName = a.getString(index);

        a.getBoolean(14, false);

        shadowColor = AppearanceResources.getColorStateList(context, a, 6);
        shadowDx = a.getFloat(7, 0f);
        shadowDy = a.getFloat(8, 0f);
        shadowRadius = a.getFloat(9, 0f);

        // Every read from the array must come before this call, because the array cannot be used
        // after it is recycled.
        a.recycle();

        // Letter spacing is read from its own array only on API 21 and up; below that
        // hasLetterSpacing stays false, so setLetterSpacing is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            @SuppressLint("ResourceType") TypedArray letterSpacingArray = context.obtainStyledAttributes(id, R.styleable.MaterialTextAppearance);
            hasLetterSpacing = letterSpacingArray.hasValue(0);
            letterSpacing = letterSpacingArray.getFloat(0, 0);
            letterSpacingArray.recycle();
        } else {
            hasLetterSpacing = false;
            letterSpacing = 0f;
        }
    }

    /**
     * Loads a {@link Typeface} using the ID resolved from the {@link TextAppearance#fontResId}
     * attribute.
     *
     * @param context Context to resolve the font resource ID.
     * @return the loaded font family.
     */
    public Typeface loadTypeface(Context context) {
        // Once resolved, the cached typeface is returned, including after a failed asynchronous
        // load.
        if (fontResolved) {
            return typeface;
        }

        if (!context.isRestricted()) {
            try {
                typeface = context.isRestricted() ? null
                        : ResourcesCompat.getFont(context, fontResId, new TypedValue(), 0,
                        null);
                // A loaded font is restyled with textStyle before it is stored.
                if (typeface != null) {
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Expected if it is not a font resource.
            } catch (Exception e) {
                Log.d(TAG, "Error loading font " + familyName, e);
            }
        }
        // Whether loading succeeded, failed or was skipped, a fallback is filled in before the
        // result is marked resolved.
        ensureTypeface();
        fontResolved = true;
        return typeface;
    }

    /**
     * Loads a {@link Typeface} using the ID resolved from the {@link TextAppearance#fontResId}
     * attribute, synchronously when the font is already available and asynchronously otherwise.
     *
     * @param context  Context to resolve the font resource ID.
     * @param callback Called with the requested font, or with a failure reason.
     */
    public void loadFontAsync(Context context, TextAppearanceFontCallback callback) {
        // A font that is available right away is loaded now; otherwise a fallback is set so
        // callers have something to draw with while loading.
        if (isFontAvailable(context)) {
            loadTypeface(context);
        } else {
            ensureTypeface();
        }

        // Without a font resource there is nothing to wait for, so the callback below runs right
        // away.
        if (this.fontResId == 0) {
            fontResolved = true;
        }
        if (fontResolved) {
            // This synchronous path always reports true as the second argument.
            callback.onFontRetrieved(typeface, true);
            return;
        }

        try {
            ResourcesCompat.FontCallback fontResult = new AppearanceFontCallback(this, callback);
            if (context.isRestricted()) {
                // Restricted contexts cannot load font resources
                fontResult.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, this.fontResId, new TypedValue(), 0,
                        fontResult);
            }
        } catch (Resources.NotFoundException e) {
            // Both failure paths mark the appearance resolved so later loads return the fallback
            // instead of retrying; reason 1 is used for a missing resource and -3 for other
            // errors.
            fontResolved = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d(TAG, "Error loading font " + familyName, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    public final boolean isFontAvailable(Context context) {
        // Returns false without any lookup for id 0 or a restricted context.
        if (fontResId == 0 || context.isRestricted()) {
            return false;
        }
        return TypefaceCompat.findFromCache(context.getResources(), fontResId,
                0) != null;
    }

    /**
     * Loads a font asynchronously and applies style. If the font is provided
     * synchronously, apply the style immediately.
     *
     * @param context    Context to use for loading the font.
     * @param textPaint  TextPaint to receive style.
     * @param callback   Callback notified once the font is loaded or has failed.
     */
    public void applyFontAsync(Context context, TextPaint textPaint,
                               final TextAppearanceFontCallback callback) {
        // When the font is not available yet, the paint gets the fallback at once, and
        // PaintFontCallback applies the real font once it arrives.
        if (isFontAvailable(context)) {
            applyTypefaceToPaint(textPaint, loadTypeface(context));
        } else {
            ensureTypeface();
            applyTypefaceToPaint(textPaint, this.typeface);
            TextAppearanceFontCallback callbackWrapper = new PaintFontCallback(this, textPaint, callback);
            loadFontAsync(context, callbackWrapper);
        }
    }

    /**
     * Falls back to the family name, then to the generic family, when no font is loaded yet.
     */
    public final void ensureTypeface() {
        // Fallback order: a loaded font, then the family name, then the generic family from
        // fontFamily, each styled with textStyle.
        if (typeface == null && familyName != null) {
            typeface = Typeface.create(familyName, textStyle);
        }
        if (typeface == null) {
            final Typeface fontTypeface;
            // 1 = sans, 2 = serif, 3 = monospace
            switch (fontFamily) {
                case 1:
                    fontTypeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    fontTypeface = Typeface.SERIF;
                    break;
                case 3:
                    fontTypeface = Typeface.MONOSPACE;
                    break;
                default:
                    fontTypeface = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(fontTypeface, this.textStyle);
        }
    }

    /**
     * Applies the text appearance to the given paint, used by {@link #applyFontAsync} but
     * can also be called directly if a font is loaded asynchronously.
     *
     * @param textPaint TextPaint to receive style.
     * @param tf        The font that should be applied.
     */
    public void applyTypefaceToPaint(TextPaint textPaint, Typeface tf) {
        textPaint.setTypeface(tf);

        // Only style bits the typeface lacks are faked. Example: textStyle BOLD_ITALIC (3) with a
        // BOLD (1) typeface gives 3 & ~1 = 2, so only italic is simulated, with a skew of -0.25.
        int style = this.textStyle & ~tf.getStyle();
        textPaint.setFakeBoldText((style & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((style & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * Applies the font, text color and shadow of this {@link TextAppearance} to a {@link TextPaint}.
     *
     * @param context                  Context to load the font.
     * @param paint                    {@link TextPaint} to apply attributes related to style.
     * @param callback               Callback to apply fonts.
     */
    public void applyPaintStyle(Context context, @NonNull TextPaint paint, TextAppearanceFontCallback callback) {
        applyFontAsync(context, paint, callback);

        // The color is resolved for the paint's drawable state; black is used when the style sets
        // no text color.
        int color = textColor != null ? textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()) : Color.BLACK;
        paint.setColor(color);

        float shadowRadiusLocal = this.shadowRadius;
        float shadowDxLocal = this.shadowDx;
        float shadowDyLocal = this.shadowDy;
        // With no shadow color the value is 0, which is fully transparent.
        int shadowColorLocal = this.shadowColor != null ? shadowColor.getColorForState(paint.drawableState, shadowColor.getDefaultColor()) : 0;

        // Android removes the shadow layer when the radius is 0, which is the default when the
        // style sets none.
        paint.setShadowLayer(shadowRadiusLocal, shadowDxLocal, shadowDyLocal, shadowColorLocal);
    }
}
