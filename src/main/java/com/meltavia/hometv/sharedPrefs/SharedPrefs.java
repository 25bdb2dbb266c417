/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed getters
 * that carry built-in defaults and setters that commit through apply(). The generic get and put
 * choose the storage method from the requested class or from the value's runtime type, while each
 * named accessor hard-codes its own key and default. Widget settings are stored as seven keys
 * written together by setWidget and read back one by one, as WidGet.getWidget does. Keys are plain
 * strings, so a value written with one type must be read with the same type.
 */
package com.meltavia.hometv.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.meltavia.hometv.app.AppLication;

@Keep
public class SharedPrefs {
    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static SharedPrefs mInstance;
    private final SharedPreferences mSharedPreferences;
    public static final String IS_HEIGHT = "IS_HEIGHT";
    public static final String HEIGHT_TIVI = "height_Tivi";
    public static final String CLOCK = "clock";
    public static final String TEXT = "text";
    /**
     * Only getPass and setPass read or write this key.
     */
    private static final String KEY_PASS = "KEY_PASS";
    private static final String KEY_Block = "KEY_Block";
    public static final String PASS_DEFAULT = "0000111122223333";
    public static final String START_BOOT = "StartServiceAtBootReceive";
    public static final String TIMEZONE = "Timezone";
    /**
     * Backs isFocusableWidGet and putFocusableWidGet; it reads true until a false is stored.
     */
    private static final String FOCUSABLE_WIDGET = "focusable";

    /**
     * These keys are written in a single editor by setWidget, so their in-memory values change
     * together.
     */
    private static final String ID_WIDGET = "ID_WIDGET";
    public static final String WIDGET_PKN = "WIDGET_PKN";
    public static final String WIDGET_PROVIDER_NAME = "PROVIDER_NAME";
    public static final String WIDGET_HEIGHT = "WIDGET_HEIGHT";
    public static final String WIDGET_WIDTH = "WIDGET_WIDTH";
    public static final String WIDGET_GRAVITY = "WIDGET_GRAVITY";
    public static final String WIDGET_RATIO = "WIDGET_RATIO";

    public static final String ROW = "Row";

    public  static final String IDAutoApp = "IDAutoApp";
    public static final String AutoApp = "AutoApp";
    public static final String IS_WIDGET_HIDE = "IS_WIDGET_HIDE";

    /**
     * Read by isATV, isAV, isVGA and isHDMI3; each reads true until its putShow setter stores
     * false.
     */
    private static final String KEYATV = "keyATV";
    private static final String KEYAV = "KEYAV";
    private static final String KEYVGA = "KEYVGA";
    private static final String KEYHDMI3 = "KEYHDMI3";
    /**
     * This is the same string that get() checks literally, giving this key a false Boolean default
     * while other Boolean keys default to true.
     */
    public static final String IS_INTPUT = "is_input";
    public static final String LANGUAGE = "langauge";
    public static final String AV = "AV";
    public static final String HDMI1 = "hdmi1";
    public static final String HDMI2 = "hdmi2";
    public static final String HDMI3 = "hdmi3";

    private SharedPrefs() {
        // This dereferences AppLication.instance, so the application object must be set before the
        // first getInstance call; every read and write goes to this one file in private mode.
        mSharedPreferences = AppLication.instance.getSharedPreferences("multi_language_active", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPrefs();
        }
        return mInstance;
    }

    /**
     * Chooses the SharedPreferences getter by the requested class and supplies a default when the
     * key is absent. For example, on a fresh install get(TIMEZONE, String.class) yields "system",
     * get(ROW, Integer.class) yields 1, and get(IS_INTPUT, Boolean.class) yields false. Reading a
     * key stored under a different type makes SharedPreferences throw ClassCastException.
     */
    public <T> T get(String key, Class<T> type) {
        if (type == String.class) {
            // TIMEZONE is the only String key with its own default; every other String key falls
            // back to "vi_VN".
            if (key.equals(TIMEZONE)) return (T) mSharedPreferences.getString(key, "system");
            return (T) mSharedPreferences.getString(key, "vi_VN");
        } else if (type == Boolean.class) {
            if (key.equals("is_input")) return (T) (Boolean) mSharedPreferences.getBoolean(key, false);
            return (T) (Boolean) mSharedPreferences.getBoolean(key, true);
        } else if (type == Float.class) {
            return (T) (Float) mSharedPreferences.getFloat(key, 0);
        } else if (type == Integer.class) {
            return (T) (Integer) mSharedPreferences.getInt(key, 1);
        } else if (type == Long.class) {
            return (T) (Long) mSharedPreferences.getLong(key, 0);
        } else {
            return (T) "vi_VN";
        }
    }
    /**
     * TYPE and KEY are written together by setVoice; before that, getType returns 1 and getKey
     * returns 0.
     */
    public int getType() {
        return (int) mSharedPreferences.getInt("TYPE", 1);
    }
    public int getSizeIcon() {
        return (int) mSharedPreferences.getInt("ICON", 1);
    }

    public int getKey() {
        return (int) mSharedPreferences.getInt("KEY", 0);
    }
    public String getNameAutoApp() {
        return (String) mSharedPreferences.getString(IDAutoApp, "com.example.tivi");
    }
    /**
     * Until setWidget has stored values, the widget getters return id 0, height 200, width 680,
     * gravity 5 and ratio 100.
     */
    public int getIdWidget() {
        return (int) mSharedPreferences.getInt(ID_WIDGET, 0);
    }
    /**
     * The provider name and package default to the text "null", not a null reference, so an unset
     * widget shows up as that string.
     */
    public String getProviderName() {
        return (String) mSharedPreferences.getString(WIDGET_PROVIDER_NAME, "null");
    }
    public String getPkn() {
        return (String) mSharedPreferences.getString(WIDGET_PKN, "null");
    }
    public int getHeight() {
        return (int) mSharedPreferences.getInt(WIDGET_HEIGHT, 200);
    }
    public int getWidth() {
        return (int) mSharedPreferences.getInt(WIDGET_WIDTH, 680);
    }
    public int getGravity() {
        return (int) mSharedPreferences.getInt(WIDGET_GRAVITY, 5);
    }
    public int getRatio() {
        return (int) mSharedPreferences.getInt(WIDGET_RATIO, 100);
    }

    public int getRow() {
        return (int) mSharedPreferences.getInt(ROW, 1);
    }
    /**
     * Widget hiding defaults to true, while blocking below defaults to false.
     */
    public boolean isWidgetHide() {
        return (boolean) mSharedPreferences.getBoolean(IS_WIDGET_HIDE, true);
    }
    public boolean isBlock() {
        return (boolean) mSharedPreferences.getBoolean(KEY_Block, false);
    }
    public boolean isFocusableWidGet() {
        return (boolean) mSharedPreferences.getBoolean(FOCUSABLE_WIDGET, true);
    }
    /**
     * The logo and background also default to the string "null" rather than a null reference.
     */
    public String getLogo() {
        return (String) mSharedPreferences.getString("Logo", "null");
    }
    public Boolean isShowAccessibility() {
        return (Boolean) mSharedPreferences.getBoolean("ShowAccessibility", true);
    }
    public String getPass() {
        return (String)mSharedPreferences.getString(KEY_PASS, "");
    }
    public String getBackground() {
        return (String)mSharedPreferences.getString("BG", "null");
    }
    public Boolean isATV() {
        return (Boolean)mSharedPreferences.getBoolean(KEYATV, true);
    }
    public Boolean isAV() {
        return (Boolean)mSharedPreferences.getBoolean(KEYAV, true);
    }
    public Boolean isVGA() {
        return (Boolean)mSharedPreferences.getBoolean(KEYVGA, true);
    }
    public Boolean isHDMI3() {
        return (Boolean)mSharedPreferences.getBoolean(KEYHDMI3, true);
    }
    public Boolean isHome() {
        return (Boolean)mSharedPreferences.getBoolean("isHome", false);
    }

    /**
     * Each single-value setter opens its own editor and calls apply(), which updates the in-memory
     * values at once and writes to disk in the background.
     */
    public void putHome(Boolean value) {
        mSharedPreferences.edit().putBoolean("isHome", value).apply();
    }
    public void putShowATV(Boolean value) {
        mSharedPreferences.edit().putBoolean(KEYATV, value).apply();
    }
    public void putShowAccessibility(Boolean value) {
        mSharedPreferences.edit().putBoolean("ShowAccessibility", value).apply();
    }

    public void putShowAV(Boolean value) {
        mSharedPreferences.edit().putBoolean(KEYAV, value).apply();
    }
    public void putShowVGA(Boolean value) {
        mSharedPreferences.edit().putBoolean(KEYVGA, value).apply();
    }
    public void putShowHDMI3(Boolean value) {
        mSharedPreferences.edit().putBoolean(KEYHDMI3, value).apply();
    }

    /**
     * Writes all seven widget values in one editor so they land in a single apply;
     * WidGet.setWidget delegates here with the same argument order.
     */
    public void setWidget(String pkn, String providerName, int idWidget, int height, int width, int gravity, int ratio) {
        mSharedPreferences.edit()
                .putString(WIDGET_PKN, pkn)
                .putString(WIDGET_PROVIDER_NAME, providerName)
                .putInt(ID_WIDGET, idWidget)
                .putInt(WIDGET_HEIGHT, height)
                .putInt(WIDGET_WIDTH, width)
                .putInt(WIDGET_GRAVITY, gravity)
                .putInt(WIDGET_RATIO, ratio)
                .apply();
    }
    /**
     * Stores KEY and TYPE in one apply so that getKey and getType change together.
     */
    public void setVoice(int key, int type) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("KEY", key);
        editor.putInt("TYPE", type);
        editor.apply();
    }

    public void setPass(String pass) {
        mSharedPreferences.edit().putString(KEY_PASS, pass).apply();
    }

    public void setBlock(Boolean block) {
        mSharedPreferences.edit().putBoolean(KEY_Block, block).apply();
    }

    /**
     * Stores the value that getSizeIcon reads; its default is 1.
     */
    public void setSizeIcon(int size) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("ICON", size);
        editor.apply();
    }

    /**
     * Picks the editor method from the value's runtime type. A null value, or any type other than
     * String, Boolean, Float, Integer or Long, writes nothing, yet apply() still runs on the empty
     * edit. For example, put(ROW, 3) boxes to Integer and is stored with putInt, so getRow then
     * returns 3.
     */
    public <T> void put(String key, T value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        editor.apply();
    }

    public void putLogo(String text) {
        mSharedPreferences.edit().putString("Logo", text).apply();
    }
    public void putBackground(String text) {
        mSharedPreferences.edit().putString("BG", text).apply();
    }
    /**
     * Writes IDAutoApp, the key getNameAutoApp reads.
     */
    public void putNameAppAuto(String text) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(IDAutoApp, text);
        editor.apply();
    }

    public void setIsWidgetHide(Boolean isEnable) {
        mSharedPreferences.edit().putBoolean(IS_WIDGET_HIDE, isEnable).apply();
    }

    /**
     * Stored under ROW, which getRow reads with a default of 1.
     */
    public void putRow(int row) {
        mSharedPreferences.edit().putInt(ROW, row).apply();
    }

    public void putFocusableWidGet(Boolean isFocusable) {
        mSharedPreferences.edit().putBoolean(FOCUSABLE_WIDGET, isFocusable).apply();
    }
}
