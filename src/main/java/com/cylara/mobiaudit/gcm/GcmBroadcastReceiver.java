package com.cylara.mobiaudit.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import b.o.a.a_2;

public class GcmBroadcastReceiver extends a_2 {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // Retargets the incoming intent to GcmIntentService in this package, so the work runs in
        // that service.
        GcmIntentService.enqueueGcmWork(context, (intent.setComponent(comp)));
    }
}
