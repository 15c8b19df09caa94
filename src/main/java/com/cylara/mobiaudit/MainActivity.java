/*
 * An Activity with no code of its own; the test expects its title MobiAudit.
 */
package com.cylara.mobiaudit;

import android.app.Activity;

public class MainActivity extends Activity {
}
