/*
 * Takes each incoming cloud message broadcast and queues it as background work for
 * GcmIntentService.
 */
package com.cylara.mobiaudit.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Setting the component makes the intent explicit, so the queued job is delivered to
        // GcmIntentService in this package.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        GcmIntentService.enqueueGcmWork(context, intent.setComponent(comp));
    }
}
