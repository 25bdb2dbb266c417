/*
 * Pairs a string key with a Boolean flag; only the key has a setter, and @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.meltavia.hometv.model;

import androidx.annotation.Keep;

@Keep
public class KeyApp {
    private String key;
    private Boolean keyApp;

    public KeyApp(String key, Boolean keyApp) {
        this.key = key;
        this.keyApp = keyApp;
    }

    public String getKey() {
        return key;
    }

    public Boolean getKeyApp() {
        return keyApp;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
