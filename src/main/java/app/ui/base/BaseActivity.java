/*
 * Plain Activity subclass whose onCreate only calls the platform implementation.
 */
package app.ui.base;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
