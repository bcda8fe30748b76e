// Stand-in for the ad SDK's click areas (click.ClickAreaType): a tag string per area.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_ADMARK, TYPE_BRAND, TYPE_BUTTON, TYPE_COUNTDOWN, TYPE_FORWARD, TYPE_ICON, TYPE_OTHER,
    TYPE_PICTURE, TYPE_SUMMARY, TYPE_VIDEO;

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name().substring(5).toLowerCase();
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return null;
    }
}
