package com.king.photo.textgram.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After a boot it starts both reminder services again, which sets their alarms anew; a reminder's
 * alarm posts its notification.
 */
public class ReBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, MorningNotifyService.class));
            context.startService(new Intent(context, EveningNotifyService.class));
        } else if (NotifyService.ACTION_REMIND.equals(intent.getAction())) {
            NotifyService.showReminder(context, intent.getIntExtra(NotifyService.EXTRA_ID, 0),
                    intent.getStringExtra(NotifyService.EXTRA_TEXT));
        }
    }
}
