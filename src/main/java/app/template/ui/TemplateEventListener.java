/*
 * Callbacks a template ad view raises for clicks, close, display and video playback changes.
 */
package app.template.ui;

import android.view.View;

public interface TemplateEventListener {

    void onViewClicked(View view, String clickRegion);

    void onClosed();

    void onViewShown(View view);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoEnd();

    void onViewEvent(View view, String clickRegion);
}
