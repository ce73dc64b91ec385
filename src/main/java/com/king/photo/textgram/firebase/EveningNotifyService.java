/*
 * Schedules the 19:00 reminder under id 2 with its evening text.
 */
package com.king.photo.textgram.firebase;

/**
 * Daily evening reminder.
 */
public class EveningNotifyService extends NotifyService {
    public EveningNotifyService() {
        super(19, 2, "Good evening! Share today's moments with your own text.");
    }
}
