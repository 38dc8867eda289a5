/*
 * Stores JSON event records in SQLite, each tagged with a token and a flag that marks automatic
 * records, and hands them back in batches for sending. addJSON inserts a row and returns how many
 * rows that token now has. generateDataString reads up to 50 of the oldest rows and returns the id
 * of the last row read, a JSON array of their "properties" objects and the total matching count.
 * cleanupEvents then removes rows up to that id, or rows older than a time. On an SQLiteException
 * the database file is deleted, so it is created again on next access. getInstance keeps one
 * adapter per application context.
 */
package com.belvirex.tracker.metrics

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.belvirex.tracker.util.TPLog

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class TPDbAdapter @JvmOverloads constructor(context: Context, dbName: String = DATABASE_NAME) {
    enum class Table(val tableName: String) {
        EVENTS("events")
    }

    private val db = TPDatabaseHelper(context, dbName)

    /**
     * Returns the token's row count after the insert, for example 3 when the token now has three
     * rows, or -2 when storage is short, or -1 when SQLite fails.
     */
    fun addJSON(j: JSONObject, token: String, table: Table, isAutomaticRecord: Boolean): Int {
        if (!belowMemThreshold()) {
            TPLog.e(LOGTAG, "There is " + "not enough space left on the device to store Belvirex Tracker data, so data was discarded")
            return DB_OUT_OF_MEMORY_ERROR
        }
        // Uses the enum constant's name rather than tableName; the query text is built from this
        // name.
        val tableName = table.name
        var cursor: Cursor? = null

        // Stays -1 when the insert or the count query throws.
        var count = DB_UPDATE_ERROR
        try {
            val db = db.writableDatabase
            val cv = ContentValues()
            cv.put(KEY_DATA, j.toString())
            cv.put(KEY_CREATED_AT, System.currentTimeMillis())
            cv.put(KEY_AUTOMATIC_DATA, isAutomaticRecord)
            cv.put(KEY_TOKEN, token)
            db.insert(tableName, null, cv)
            cursor = db.rawQuery(
                "SELECT COUNT(*) FROM $tableName WHERE $KEY_TOKEN=?", arrayOf(token))
            cursor!!.moveToFirst()
            count = cursor.getInt(0)
        } catch (e: SQLiteException) {
            TPLog.e(
                LOGTAG,
                "Could not add Belvirex Tracker data to table $tableName. Re-initializing database.", e
            )
            // Deleting the file discards every queued row, not only the row that failed.
            db.deleteDatabase()
        } finally {
            cursor?.close()
            // Written as this.db because the local db above shadows the helper field.
            this.db.close()
        }
        return count
    }

    /**
     * last_id is meant to be the first element returned by generateDataString; with
     * includeAutomaticEvents false, rows flagged as automatic are kept.
     */
    fun cleanupEvents(last_id: String, table: Table, token: String, includeAutomaticEvents: Boolean) {
        val tableName = table.name

        try {
            val db = db.writableDatabase
            // last_id is placed into the SQL text, while the token is passed as a bound argument.
            val queryBuilder = StringBuffer("_id <= $last_id AND $KEY_TOKEN = ?")
            if(!includeAutomaticEvents){
                queryBuilder.append(" AND $KEY_AUTOMATIC_DATA=0")
            }
            db.delete(tableName, queryBuilder.toString(), arrayOf(token))
        } catch (e: SQLiteException) {
            TPLog.e(
                LOGTAG,
                "Could not clean sent Belvirex Tracker records from $tableName. Re-initializing database.", e
            )
            db.deleteDatabase()
        } finally {
            db.close()
        }
    }

    /**
     * Deletes rows whose created_at, in milliseconds from System.currentTimeMillis, is at or
     * before time.
     */
    fun cleanupEvents(time: Long, table: Table) {
        val tableName = table.name

        try {
            val db = db.writableDatabase
            db.delete(tableName, "$KEY_CREATED_AT <= $time", null)
        } catch (e: SQLiteException) {
            TPLog.e(
                LOGTAG,
                "Could not clean timed-out Belvirex Tracker records from $tableName. Re-initializing database.", e
            )
            db.deleteDatabase()
        } finally {
            db.close()
        }
    }

    fun generateDataString(table: Table, token: String, includeAutomaticEvents: Boolean): Array<String>? {
        val tableName = table.name
        var data: String? = null
        var last_id: String? = null
        var cursor: Cursor? = null
        var countCursor: Cursor? = null
        // The count covers every matching row, not only the batch: with 120 matching rows the
        // batch holds 50 and count is "120".
        var count: String = "0"
        val db = db.readableDatabase
        try {
            val queryBuilder = StringBuffer("SELECT * FROM $tableName WHERE $KEY_TOKEN = ? ")
            val queryCountBuilder = StringBuffer("SELECT COUNT(*) FROM $tableName WHERE $KEY_TOKEN = ? ")
            if(!includeAutomaticEvents){
                queryBuilder.append("AND $KEY_AUTOMATIC_DATA = 0 ")
                queryCountBuilder.append(" AND $KEY_AUTOMATIC_DATA = 0")
            }
            queryBuilder.append("ORDER BY $KEY_CREATED_AT ASC LIMIT 50")
            cursor = db.rawQuery(queryBuilder.toString(), arrayOf(token))
            countCursor = db.rawQuery(queryCountBuilder.toString(), arrayOf(token))
            countCursor!!.moveToFirst()
            count = countCursor.getInt(0).toString()
            val arr = JSONArray()
            while (cursor.moveToNext()) {
                // Only the final row of the batch sets last_id, so it is the _id of the newest row
                // read, with rows ordered by created_at ascending.
                if (cursor.isLast) {
                    last_id = cursor.getString(cursor.getColumnIndex("_id"))
                }
                try {
                    // A row whose data does not parse, or has no "properties" object, is left out
                    // of the array but still lies within the last_id range.
                    arr.put(JSONObject(cursor.getString(cursor.getColumnIndex(KEY_DATA))).getJSONObject("properties"))
                } catch (e: JSONException) {
                    // Ignore this object
                }
            }
            if (arr.length() > 0) {
                data = arr.toString()
            }
        } catch (e: SQLiteException) {
            TPLog.e(
                LOGTAG,
                "Could not pull records for Belvirex Tracker out of database $tableName. Waiting to send.", e
            )
            last_id = null
        } finally {
            db.close()
            if (cursor != null) {
                cursor.close()
            }
            if(countCursor != null){
                countCursor.close()
            }
        }
        // Returns null when no row produced usable data or when a SQLite error reset last_id.
        return if (last_id != null && data != null) {
            arrayOf(last_id, data, count)
        } else null
    }

    private fun belowMemThreshold(): Boolean {
        return db.belowMemThreshold()
    }

    private class TPDatabaseHelper(context: Context, dbName: String) :
        SQLiteOpenHelper(context, dbName, null, DATABASE_VERSION) {
        private val config: TPConfig
        private val databaseFile: File

        /**
         * Keeps the database file path, so deleteDatabase and belowMemThreshold can work on the
         * file directly.
         */
        init {
            config = TPConfig.getInstance(context)
            databaseFile = context.getDatabasePath(dbName)
        }

        // Closes the helper and removes the database file so it is recreated on next access
        fun deleteDatabase() {
            close()
            databaseFile.delete()
        }

        override fun onCreate(db: SQLiteDatabase) {
            TPLog.v(LOGTAG, "Creating a new Belvirex Tracker events DB")
            db.execSQL(CREATE_EVENTS_TABLE)
            db.execSQL(EVENTS_TIME_INDEX)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            TPLog.v(LOGTAG, "Upgrading app, replacing Belvirex Tracker events DB")
            // Tables are dropped and recreated only outside versions 4 to 7: an upgrade from 3 to
            // 7 rebuilds the events table, while an upgrade from 5 to 7 keeps its rows.
            if (oldVersion < MIN_DB_VERSION || newVersion > MAX_DB_VERSION) {
                db.execSQL("DROP TABLE IF EXISTS " + Table.EVENTS.tableName)
                db.execSQL(CREATE_EVENTS_TABLE)
                db.execSQL(EVENTS_TIME_INDEX)
            }
        }

        /**
         * Returns true when no file exists yet; otherwise compares the larger of the usable space
         * and the configured limit with the file size, for example max(1000000, 20000000) >=
         * 5000000 gives true.
         */
        fun belowMemThreshold(): Boolean {
            return if (databaseFile.exists()) {
                Math.max(
                    databaseFile.usableSpace,
                    config.minimumDatabaseLimit
                ) >= databaseFile.length()
            } else true
        }

    }

    companion object {

        private const val LOGTAG = "BelvirexTrackerAPI.Database"

        private const val DATABASE_VERSION = 7
        // Range of database versions whose table is kept on upgrade; anything outside
        // [MIN_DB_VERSION, MAX_DB_VERSION] gets the events table recreated.
        private const val MIN_DB_VERSION = 4
        private const val MAX_DB_VERSION = 7

        private const val DATABASE_NAME = "belvirex"

        // Table and column names
        const val KEY_DATA = "data"
        const val KEY_CREATED_AT = "created_at"
        const val KEY_AUTOMATIC_DATA = "automatic_data"
        const val KEY_TOKEN = "token"

        // Result codes
        const val DB_OUT_OF_MEMORY_ERROR = -2
        const val DB_UPDATE_ERROR = -1
        const val DB_UNDEFINED_CODE = -3

        /**
         * Keyed by the application context, so calls from different activities share one adapter.
         */
        private val instances = HashMap<Context, TPDbAdapter>()

        // Creating table strings
        private val CREATE_EVENTS_TABLE = ("CREATE TABLE " + Table.EVENTS.tableName +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_DATA + " STRING NOT NULL, " +
                KEY_CREATED_AT + " INTEGER NOT NULL, " +
                KEY_AUTOMATIC_DATA +" INTEGER DEFAULT 0, "+
                KEY_TOKEN+" STRING NOT NULL DEFAULT '')")

        /**
         * The index on created_at serves both the ascending ORDER BY and the time-based delete.
         */
        private val EVENTS_TIME_INDEX = "CREATE INDEX IF NOT EXISTS time_idx ON " + Table.EVENTS.tableName + " (" + KEY_CREATED_AT + ");"

        /**
         * Synchronizing on the map means two threads cannot both create an adapter for the same
         * context.
         */
        fun getInstance(context: Context): TPDbAdapter {
            synchronized(instances) {
                val appContext = context.applicationContext
                val ret: TPDbAdapter
                if (!instances.containsKey(appContext)) {
                    ret = TPDbAdapter(appContext)
                    instances.put(appContext, ret)
                } else {
                    ret = instances[appContext]!!
                }
                return ret
            }
        }
    }
}
