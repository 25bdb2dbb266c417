/*
 * Exercises TextAppearance and its font callbacks under Robolectric's legacy graphics: an
 * appearance is built from a framework style and applied to a TextPaint, and each font event is
 * checked both on the paint and in the order it reaches the recording callback. The paint and the
 * recorder are shared by all calls within one test, so later assertions see what earlier calls
 * left behind. Asynchronous failures arrive only once the main looper is idled.
 */
package textappearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import com.google.android.material.resources.TextAppearanceFontCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import textappearance.stub.TextHelper;
import textappearance.stub.TextHelperHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TextAppearanceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // Robolectric's legacy Paint keeps no fake-bold flag, so the test's paint records it.
    private boolean fakeBold;
    private final TextPaint paint = new TextPaint() {
        @Override
        public void setFakeBoldText(boolean fakeBoldText) {
            fakeBold = fakeBoldText;
        }
    };
    /**
     * Every event lands here in arrival order: a retrieved font adds its typeface and then its
     * synchronous flag, and a failure adds only its reason, so the expected lists are flat
     * sequences.
     */
    private final List<Object> told = new ArrayList<>();
    private final TextAppearanceFontCallback recorder = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            Collections.addAll(told, typeface, fontResolvedSynchronously);
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            told.add(reason);
        }
    };

    @Test
    public void frameworkStyleStylesThePaintWithTheFallbackFamily() {
        // WindowTitle: 14sp, bold, white, and no font named, so the sans-serif family is used.
        new TextAppearance(context, android.R.style.TextAppearance_WindowTitle).applyPaintStyle(context, paint, recorder);
        Typeface sansBold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        assertEquals(14f, paint.getTextSize(), 0f);
        assertEquals(Color.WHITE, paint.getColor());
        assertEquals(sansBold, paint.getTypeface());
        assertFalse(fakeBold);
        // With no font file to load, the fallback family is reported at once, flagged as resolved
        // synchronously.
        assertEquals(Arrays.asList(sansBold, true), told);

        // No public framework TextAppearance sets a shadow; the keyboard's style does.
        new TextAppearance(context, android.R.style.Widget_KeyboardView).applyPaintStyle(context, paint, recorder);
        // The same paint is restyled, so these shadow values come from the keyboard style applied
        // second.
        assertEquals(2.75f, shadowOf(paint).getShadowRadius(), 0f);
        assertEquals(0xbb000000, shadowOf(paint).getShadowColor());
    }

    @Test
    public void aFamilyThatIsNoFontFailsThroughBothCallbacksAndResolves() {
        // DeviceDefault names its family through a string resource, which is no font file.
        TextAppearance body = new TextAppearance(context, android.R.style.TextAppearance_DeviceDefault);
        body.applyPaintStyle(context, paint, recorder);
        // Before the failure is delivered, the paint already carries the named family at normal
        // style, and the appearance is not yet marked resolved.
        assertEquals(Typeface.create(body.familyName, Typeface.NORMAL), paint.getTypeface());
        assertFalse(body.fontResolved);

        // Idling the main looper delivers the posted failure; only then does the recorder get
        // reason -3 and the appearance count as resolved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(-3), told);
        assertTrue(body.fontResolved);
        // Once the appearance is resolved, loadTypeface returns the very typeface object it
        // already holds.
        assertSame(body.typeface, body.loadTypeface(context));
    }

    @Test
    public void deliveredFontsAreRestyledAndTheStylesTheirFaceLacksFaked() {
        TextAppearance title = new TextAppearance(context, android.R.style.TextAppearance_WindowTitle);
        // Typeface.DEFAULT has no bold face, so the bold WindowTitle style is faked on the paint,
        // while the skew stays 0 because the style is not italic.
        new PaintFontCallback(title, paint, recorder).onFontRetrieved(Typeface.DEFAULT, false);
        assertSame(Typeface.DEFAULT, paint.getTypeface());
        assertTrue(fakeBold);
        assertEquals(0f, paint.getTextSkewX(), 0f);

        // Unlike the paint callback, this one stores the font on the appearance itself, restyles
        // it to bold, marks the appearance resolved and passes the font on as not synchronous.
        new AppearanceFontCallback(title, recorder).onFontRetrieved(Typeface.SERIF);
        Typeface serifBold = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        assertEquals(serifBold, title.typeface);
        assertTrue(title.fontResolved);
        assertEquals(Arrays.asList(Typeface.DEFAULT, false, serifBold, false), told);
    }

    @Test
    public void applyFontCallbackAppliesOnceAndSupersedesAPendingOne() {
        TextHelper helper = new TextHelper();
        ApplyFontCallback first = new ApplyFontCallback(new TextHelperHolder(helper), Typeface.DEFAULT);
        helper.pendingCallback = first;
        first.onFontRetrieved(Typeface.SERIF, false);
        // A second delivery to the same callback leaves the paint as the first delivery set it.
        first.onFontRetrieved(Typeface.MONOSPACE, false);
        assertSame(Typeface.SERIF, helper.paint.getTypeface());

        // A newer callback that fails applies its own typeface and cancels the pending one.
        ApplyFontCallback pending = new ApplyFontCallback(new TextHelperHolder(helper), Typeface.DEFAULT);
        helper.pendingCallback = pending;
        new ApplyFontCallback(new TextHelperHolder(helper), Typeface.MONOSPACE).onFontRetrievalFailed(-3);
        // The superseded callback's late delivery is ignored, so the paint keeps MONOSPACE.
        pending.onFontRetrieved(Typeface.SANS_SERIF, false);
        assertSame(Typeface.MONOSPACE, helper.paint.getTypeface());
    }
}
