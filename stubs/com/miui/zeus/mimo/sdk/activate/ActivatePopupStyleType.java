// Stand-in for the ad SDK's install-popup styles (activate.ActivatePopupStyleType): A is a dialog, B a floating window.
package com.miui.zeus.mimo.sdk.activate;

public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equals(style)) {
                return type;
            }
        }
        return POPUP_A;
    }
}
