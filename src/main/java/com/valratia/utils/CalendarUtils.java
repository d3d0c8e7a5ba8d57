package com.valratia.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Adds an event with a reminder to the phone's calendar (needs READ_CALENDAR and WRITE_CALENDAR).
 * The first calendar on the phone is used; when there is none, a local one is made for the app.
 */
public class CalendarUtils {

    private static final String LOCAL_ACCOUNT_NAME = "valratia";
    private static final String LOCAL_CALENDAR_NAME = "购物提醒";

    public interface onCalendarRemindListener {

        enum Status {
            /** No calendar on the phone, and none could be made. */
            CALENDAR_FAILED,
            /** The event could not be added. */
            EVENT_FAILED,
            /** The event was added but its reminder could not be; the event is removed again. */
            REMINDER_FAILED
        }

        void onFailed(Status status);

        /** The same event (title and start) is already in the calendar; nothing was added. */
        void onSuccess();

        /** The event was added; the Uri of the new event. */
        void onSuccess(String url);

        /** The calendar could not be used at all, e.g. a permission is missing. */
        void onException();
    }

    /**
     * @param startMillis   start, in milliseconds since 1970
     * @param endMillis     end, in milliseconds since 1970
     * @param remindMinutes how many minutes before the start the reminder goes off
     */
    public static void addCalendarEventRemind(Context context, String title, String description,
                                              long startMillis, long endMillis, int remindMinutes,
                                              onCalendarRemindListener listener) {
        try {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = getCalendarId(resolver);
            if (calendarId < 0) {
                listener.onFailed(onCalendarRemindListener.Status.CALENDAR_FAILED);
                return;
            }
            if (hasEvent(resolver, calendarId, title, startMillis)) {
                listener.onSuccess();
                return;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            event.put(CalendarContract.Events.DTEND, endMillis);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                listener.onFailed(onCalendarRemindListener.Status.EVENT_FAILED);
                return;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            if (resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                resolver.delete(eventUri, null, null);
                listener.onFailed(onCalendarRemindListener.Status.REMINDER_FAILED);
                return;
            }
            listener.onSuccess(eventUri.toString());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onException();
        }
    }

    private static long getCalendarId(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return addLocalCalendar(resolver);
    }

    private static long addLocalCalendar(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, LOCAL_CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, LOCAL_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, LOCAL_CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, LOCAL_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // A local calendar can only be made by a sync adapter of the local account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, LOCAL_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = resolver.insert(uri, values);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    private static boolean hasEvent(ContentResolver resolver, long calendarId, String title, long startMillis) {
        try (Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=? AND "
                        + CalendarContract.Events.DTSTART + "=? AND " + CalendarContract.Events.DELETED + "=0",
                new String[]{String.valueOf(calendarId), title == null ? "" : title, String.valueOf(startMillis)},
                null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }
}
