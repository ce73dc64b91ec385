/*
 * Each start computes the next time its hour occurs and registers an inexact daily wake-up alarm.
 * The alarm's broadcast reaches ReBootReceiver with ACTION_REMIND, the id and the text, and the
 * service then stops itself. showReminder makes the channel when needed and posts a notification
 * under that id. Subclasses supply only the hour, id and text.
 */
package com.king.photo.textgram.firebase;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.king.photo.textgram.HomeActivity;
import com.king.photo.textgram.R;

import java.util.Calendar;

/**
 * Base of the morning and evening reminders. Once started it sets a daily alarm at its hour; the
 * alarm reaches ReBootReceiver, which posts a notification that opens the home screen.
 */
public abstract class NotifyService extends Service {
    /**
     * ReBootReceiver compares an incoming action with this string to tell a reminder from a boot.
     */
    static final String ACTION_REMIND = "com.king.photo.textgram.action.REMIND";
    static final String EXTRA_ID = "id";
    static final String EXTRA_TEXT = "text";
    private static final String CHANNEL_ID = "reminders";

    private final int hour;
    /**
     * The id is the request code of both PendingIntents and the notification id. Distinct ids (1
     * and 2) keep the two reminders from replacing each other.
     */
    private final int id;
    private final String text;

    NotifyService(int hour, int id, String text) {
        this.hour = hour;
        this.id = id;
        this.text = text;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // For example, at 20:15 with hour 19, today's 19:00 has already passed, so the first alarm
        // is tomorrow at 19:00. At exactly 19:00:00.000 the <= test also moves it to tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        Intent remind = new Intent(this, ReBootReceiver.class).setAction(ACTION_REMIND)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_TEXT, text);
        // The same request code and intent match the earlier PendingIntent, so FLAG_UPDATE_CURRENT
        // reuses it. AlarmManager then replaces that alarm instead of adding a second one. Android
        // 12 and later require the mutability flag.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, remind,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // With inexact repeating, the system may shift each delivery to batch alarms. RTC_WAKEUP
        // wakes the device at a wall-clock time.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
        // stopSelf(startId) stops the service only if no newer start request has arrived.
        // START_NOT_STICKY keeps a killed service from being restarted, since the alarm is already
        // set.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    static void showReminder(Context context, int id, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel that already exists does not make
        // a second one, so calling this on every reminder is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Tapping the notification opens HomeActivity. Using id as the request code keeps the two
        // reminders' content intents separate.
        PendingIntent openHome = PendingIntent.getActivity(context, id, new Intent(context, HomeActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posting under the same id replaces that reminder's earlier notification. Auto-cancel
        // removes it when tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(openHome)
                .setAutoCancel(true)
                .build());
    }
}
