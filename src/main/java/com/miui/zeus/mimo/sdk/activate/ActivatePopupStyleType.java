package com.miui.zeus.mimo.sdk.activate;

import app.popup.dialog.DialogPopupPresenter;
import app.popup.dialog.PopupDisplay;
import app.popup.dialog.StylePopupPresenter;

/**
 * Install-popup styles: A shows a dialog, B a floating window.
 */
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

    public PopupDisplay create() {
        return this == POPUP_A ? new DialogPopupPresenter() : new StylePopupPresenter();
    }
}
