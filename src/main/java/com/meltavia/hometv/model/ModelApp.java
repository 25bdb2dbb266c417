/*
 * Holds an app's display name, package name and activity name as strings set once in the
 * constructor, with no setters; @Keep preserves the class under code shrinking.
 */
package com.meltavia.hometv.model;

import androidx.annotation.Keep;

@Keep
public class ModelApp {
    private String nameApp;
    private String packageName;
    private String nameActivity;

    public ModelApp(String nameApp, String packageName, String nameActivity)
    {
        this.nameApp = nameApp;
        this.packageName = packageName;
        this.nameActivity = nameActivity;
    }

    public String getNameActivity() {
        return nameActivity;
    }

    public String getNameApp() {
        return nameApp;
    }

    public String getPackageName() {
        return packageName;
    }
}
