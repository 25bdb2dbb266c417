/*
 * Carries one entry as six plain strings: channel, channel id, name, icon, item URL and a license
 * string. Only the icon can be replaced after construction, and @Keep preserves the class under
 * code shrinking.
 */
package com.meltavia.hometv.model;

import androidx.annotation.Keep;

@Keep
public class M3u8 {
    private String channelID;
    private String itemChannel;
    private String itemName;
    private String itemIcon;
    private String itemUrl;
    private String drmLicense;

    /**
     * The constructor takes itemChannel before channelID, the reverse of the field order, so
     * positional arguments must follow this signature.
     */
    public M3u8(String itemChannel, String channelID, String itemName, String itemIcon, String itemUrl, String drmLicense) {
        this.itemChannel = itemChannel;
        this.channelID = channelID;
        this.itemName = itemName;
        this.itemIcon = itemIcon;
        this.itemUrl = itemUrl;
        this.drmLicense = drmLicense;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getDrmLicense() {
        return drmLicense;
    }

    public String getItemChannel() {
        return itemChannel;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemIcon(String itemIcon)
    {
        this.itemIcon = itemIcon;
    }
}
