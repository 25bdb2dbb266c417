/*
 * Checks the SharedPrefs singleton in two ways: the typed defaults returned for keys never
 * written, and values written through put or the setters read back through get or the matching
 * getters, with get choosing its result by the class passed as second argument.
 */
package com.meltavia.hometv.sharedPrefs;

import com.meltavia.hometv.Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {
    private SharedPrefs prefs;

    @Before
    public void freshInstance() throws Exception {
        // Reset is called before getInstance, so each test takes its instance only after the
        // fixture state has been reset.
        Fixtures.reset();
        prefs = SharedPrefs.getInstance();
    }

    @Test
    public void typedDefaults() {
        assertEquals("system", prefs.get("Timezone", String.class));
        assertEquals("vi_VN", prefs.get("StartServiceAtBootReceive", String.class));
        assertFalse(prefs.get("is_input", Boolean.class));
        assertTrue(prefs.get("IS_HEIGHT", Boolean.class));
        assertEquals(Integer.valueOf(1), prefs.get("Row", Integer.class));
        // Keys with no default of their own, such as f and l, are expected to read as zero when
        // asked for as Float or Long.
        assertEquals(Float.valueOf(0), prefs.get("f", Float.class));
        assertEquals(Long.valueOf(0), prefs.get("l", Long.class));
        // Asked for as Object, an unknown key is expected to give "vi_VN", the same string
        // StartServiceAtBootReceive defaults to.
        assertEquals("vi_VN", prefs.get("x", Object.class));
        // The background default is the four-letter string "null", not a null reference.
        assertEquals("null", prefs.getBackground());
        assertEquals("", prefs.getPass());
        assertFalse(prefs.isBlock());
        assertTrue(prefs.isWidgetHide());
    }

    @Test
    public void writesReadBackByType() {
        prefs.put("text", "#FFFFFF");
        prefs.put("is_input", true);
        prefs.put("f", 2.5f);
        prefs.put("Row", 4);
        prefs.put("l", 7L);
        // Writing null to Row is expected to leave the earlier 4 in place, as getRow still reads 4
        // below.
        prefs.put("Row", (Object) null);
        assertEquals("#FFFFFF", prefs.get("text", String.class));
        assertTrue(prefs.get("is_input", Boolean.class));
        assertEquals(Float.valueOf(2.5f), prefs.get("f", Float.class));
        assertEquals(4, prefs.getRow());
        assertEquals(Long.valueOf(7), prefs.get("l", Long.class));

        // The fourth and fifth arguments come back as height 300 and width 500, so callers must
        // keep this order.
        prefs.setWidget("pkg", "pkg.Provider", 9, 300, 500, 3, 80);
        assertEquals("pkg.Provider", prefs.getProviderName());
        assertEquals(300, prefs.getHeight());
        assertEquals(500, prefs.getWidth());
        prefs.setBlock(true);
        prefs.setPass("1234");
        assertTrue(prefs.isBlock());
        assertEquals("1234", prefs.getPass());
    }
}
