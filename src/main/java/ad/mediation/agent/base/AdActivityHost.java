/*
 * Lets ad code reach its hosting Activity and report view clicks per ad unit.
 */
package ad.mediation.agent.base;

import android.app.Activity;
import android.view.View;

public interface AdActivityHost {

    Activity getActivity();

    void onViewClick(View view, String adUnitId);
}
