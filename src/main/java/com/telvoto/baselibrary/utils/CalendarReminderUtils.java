/*
 * Writes to the device calendar through the CalendarContract provider, which needs the calendar
 * read and write permissions. addCalendarEvent picks a calendar id, creating a local calendar when
 * none exists. It then inserts the event and, using the id taken from the returned event uri, a
 * reminder row. findCalendarEventAll queries events by exact title and only logs them.
 */
package com.telvoto.baselibrary.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Exam reminders in the device calendar: an event of one hour at the given start with a reminder
 * the given number of minutes before, in the first calendar the device holds (a local one is added
 * when it holds none).
 */
public class CalendarReminderUtils {

    /** Adds the event; returns its uri, or null when an insert fails. */
    public static Uri addCalendarEvent(Context context, String title, String description, long startMillis, int previousMinutes) {
        // -1 means the query gave no cursor or no rows; in that case a local calendar is created
        // instead.
        long calendarId = firstCalendarId(context);
        if (calendarId < 0) {
            calendarId = addLocalCalendar(context);
        }
        // Still -1 when the local calendar insert also failed, so no event is written.
        if (calendarId < 0) {
            return null;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        // The end is fixed one hour after the start, 3,600,000 ms later.
        event.put(CalendarContract.Events.DTEND, startMillis + 60 * 60 * 1000);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // Events with a fixed start need a time zone, and the device default is used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) {
            return null;
        }
        ContentValues reminder = new ContentValues();
        // The inserted event's uri ends in its row id, e.g. .../events/42 gives 42, which ties the
        // reminder to that event.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The result of the reminder insert is not checked, so the event uri is returned even when
        // no reminder row was written.
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return uri;
    }

    /** Logs every event titled title. */
    public static void findCalendarEventAll(Context context, String title) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.DTSTART},
                CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            // A null cursor ends the loop at once, so nothing is logged.
            while (cursor != null && cursor.moveToNext()) {
                LogUtil.e("calendar", title + " " + cursor.getLong(0) + " " + cursor.getLong(1));
            }
        }
    }

    private static long firstCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // Only the first row's id is taken, whatever its account or visibility.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    /** Adds a local calendar of the app; returns its id, or -1 when the insert fails. */
    private static long addLocalCalendar(Context context) {
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, context.getPackageName());
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.NAME, context.getPackageName());
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getPackageName());
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, context.getPackageName());
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts a new calendar only from a sync adapter, so the uri carries
        // CALLER_IS_SYNCADAPTER with the same account name and type as the row.
        Uri uri = context.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, context.getPackageName())
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build(), calendar);
        // The new calendar's id is read from the last path segment of the returned uri.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }
}
