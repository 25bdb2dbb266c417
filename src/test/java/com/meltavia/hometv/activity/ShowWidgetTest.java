/*
 * Tests ShowWidget, the widget picker. Two fake providers are registered with the shadowed
 * AppWidgetManager before the activity is built. The test checks that the second row shows the
 * Weather label and an icon. Clicking that row must finish the picker with RESULT_OK and the
 * provider's component under EXTRA_APPWIDGET_PROVIDER.
 */
package com.meltavia.hometv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
    }

    /**
     * Builds the minimum a listed provider carries: its component, a label through
     * nonLocalizedLabel, and its owning package under applicationInfo. Each call also registers
     * the provider, and rows follow registration order, so Clock is row 0 and Weather row 1.
     */
    private AppWidgetProviderInfo provider(String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.clock", "com.clock." + label);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = "com.clock";
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info);
        return info;
    }

    @Test
    public void listsTheProvidersAndReturnsTheChosenOne() {
        provider("Clock");
        AppWidgetProviderInfo weather = provider("Weather");
        ShowWidget picker = Robolectric.buildActivity(ShowWidget.class).setup().get();

        View item = Fixtures.item(picker.widgetRecycler, 1);
        assertEquals("Weather", ((TextView) item.findViewById(R.id.tv_widget)).getText().toString());
        // A drawable is expected even though no icon was set on the provider.
        assertNotNull(((ImageView) item.findViewById(R.id.iv_widget)).getDrawable());
        item.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(weather.provider, shadowOf(picker).getResultIntent()
                .getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
    }
}
