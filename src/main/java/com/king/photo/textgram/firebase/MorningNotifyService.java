/*
 * Schedules the 9:00 reminder under id 1, morning text.
 */
package com.king.photo.textgram.firebase;

/**
 * Daily morning reminder.
 */
public class MorningNotifyService extends NotifyService {
    public MorningNotifyService() {
        super(9, 1, "Good morning! Put your words on a photo today.");
    }
}
