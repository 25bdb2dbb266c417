/*
 * Holds one set of widget settings (package, provider name, id, height, width, gravity, ratio) and
 * connects them to SharedPrefs. The static getWidget reads all seven stored values into a new
 * object, and the static setWidget writes seven values back in one call. The instance setters
 * change only the object, so an edit persists only when its values are passed to setWidget.
 */
package com.meltavia.hometv.model;

import androidx.annotation.Keep;

import com.meltavia.hometv.sharedPrefs.SharedPrefs;

@Keep
public class WidGet {
    private int idWidget;
    private String pkn;
    private String providerName;
    private int gravity;
    private int height;
    private int width;
    private int ratio;

    public WidGet (String pkn, String providerName, int idWidget, int height, int width, int gravity, int ratio)
    {
        this.pkn = pkn;
        this.providerName = providerName;
        this.idWidget = idWidget;
        this.height = height;
        this.width = width;
        this.gravity = gravity;
        this.ratio = ratio;
    }

    /**
     * Each call builds a fresh snapshot, and unset keys give the SharedPrefs defaults: for
     * example, the package and provider name come back as the text "null" and the width as 680.
     */
    public static WidGet getWidget()
    {
        return new WidGet (SharedPrefs.getInstance().getPkn(), SharedPrefs.getInstance().getProviderName(), SharedPrefs.getInstance().getIdWidget(),
                SharedPrefs.getInstance().getHeight(), SharedPrefs.getInstance().getWidth(), SharedPrefs.getInstance().getGravity(), SharedPrefs.getInstance().getRatio());
    }

    /**
     * The argument order matches the constructor, so values from a WidGet's getters can be passed
     * straight through.
     */
    public static void setWidget(String pkn, String providerName, int idWidget, int height, int width, int gravity, int ratio)
    {
        SharedPrefs.getInstance().setWidget(pkn, providerName, idWidget, height, width, gravity, ratio);
    }

    public int getGravity() {
        return gravity;
    }

    public int getHeight() {
        return height;
    }

    public int getIdWidget() {
        return idWidget;
    }

    public String getPkn() {
        return pkn;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getRatio() {
        return ratio;
    }

    public int getWidth() {
        return width;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIdWidget(int idWidget) {
        this.idWidget = idWidget;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
