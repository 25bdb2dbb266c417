package textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public class AppearanceResources {

    /**
     * Returns the ColorStateList for the given attribute, resolving a referenced resource first
     * and falling back to the value held by the array.
     *
     * @return A ColorStateList containing the value of the given key.
     */
    public static ColorStateList getTintColorStateList(Context context, TintTypedArray a, int index) {
        // A referenced resource is resolved through AppCompatResources first; getResourceId returns 0 when the
        // attribute holds an inline value instead of a reference.
        if (a.hasValue(index)) {
            final int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        // Reached when the attribute is absent, holds an inline value, or the lookup returned
        // null.
        return a.getColorStateList(index);
    }


    public static ColorStateList getColorStateList(Context context,
                                            @NonNull TypedArray a, int index) {
        if (a.hasValue(index)) {
            final int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return a.getColorStateList(index);
    }


    /**
     * Same lookup order as the color methods: a referenced drawable first, then the array's own
     * value.
     */
    public static Drawable getDrawable(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            final int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return a.getDrawable(index);
    }

    /**
     * Threshold Used to determine when text scaling is significant
     */
    private static final float LARGE_TEXT_SCALE = 1.3f;

    /**
     * Threshold Used to determine when text scaling is very significant.
     */
    private static final float EXTRA_LARGE_TEXT_SCALE = 2.0f;

    /**
     * @param context Context whose configuration is checked
     * @return Whether `sp` units will be very inflated
     */
    public static boolean isLargeFontScale(Context context) {
        // Example: fontScale 1.3 counts as large because the comparison is inclusive, while 1.29
        // does not.
        return context.getResources().getConfiguration().fontScale >= LARGE_TEXT_SCALE;
    }

    /**
     * @return Whether `sp` units will be ridiculously inflated
     */
    public static boolean isExtraLargeFontScale(Context context) {
        // Example: fontScale 2.0 counts as extra large, while 1.99 only passes isLargeFontScale.
        return context.getResources().getConfiguration().fontScale >= EXTRA_LARGE_TEXT_SCALE;
    }
}
