package com.valratia.bean;

/**
 * One share target in the share dialogs.
 */
public class ShareTypeBean {

    /**
     * Drawable resource id.
     */
    private int icon;
    /**
     * Label of the share target; the dialogs switch on it.
     */
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
