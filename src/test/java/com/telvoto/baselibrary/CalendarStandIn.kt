/*
 * Keeps the calendar provider's rows in memory, so tests can read back what the code under test
 * wrote. install registers it under the calendar authority with read and write granted. insert
 * gives each row an _id from one counter shared by all tables. query and delete pick rows by
 * table, by an optional id at the end of the URI and by an optional single-column equality.
 */
package com.telvoto.baselibrary

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device's calendar store, empty at first: rows by table ("calendars", "events", "reminders"); selections "column = ?". */
class CalendarStandIn : ContentProvider() {
    private val tables = mutableMapOf<String, MutableList<ContentValues>>()
    private var next = 0L

    fun rows(table: String): List<ContentValues> = tables[table].orEmpty()

    /**
     * The column is the text before '=': 'calendar_id = ?' with args ['3'] keeps rows whose
     * calendar_id reads '3'. Only args[0] is used.
     */
    private fun match(uri: Uri, selection: String?, args: Array<String>?) = rows(uri.pathSegments[0]).filter {
        (uri.pathSegments.size < 2 || it.getAsString("_id") == uri.lastPathSegment) &&
            (selection == null || it.getAsString(selection.substringBefore("=").trim()) == args!![0])
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    /**
     * Updates change nothing and report zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        tables.getOrPut(uri.pathSegments[0]) { mutableListOf() }.add(ContentValues(values).apply { put("_id", ++next) })
        // Query parameters are dropped from the returned URI, so .../events?x=1 becomes
        // .../events/1 for the first row.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), next)
    }
    /**
     * Without a projection, only the _id column is returned.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(projection ?: arrayOf("_id")).apply { match(uri, selection, args).forEach { v -> addRow(columnNames.map { v.get(it) }) } }
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        match(uri, selection, args).also { gone -> tables[uri.pathSegments[0]]?.removeAll { it in gone } }.size

    companion object {
        /** An empty calendar store on the device, with the calendar permissions granted. */
        fun install(): CalendarStandIn {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            return Robolectric.setupContentProvider(CalendarStandIn::class.java, CalendarContract.AUTHORITY)
        }
    }
}
