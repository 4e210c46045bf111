package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SearchDbHelper : SQLiteOpenHelper {

    constructor(context: Context) : super(context, DATABASE_NAME, null, DATABASE_VERSION) {}
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        // _id uses AUTOINCREMENT, so ids of deleted rows are never handed out again. The date
        // column is stored as TEXT.
        sqLiteDatabase!!.execSQL("CREATE TABLE searches (_id INTEGER PRIMARY KEY AUTOINCREMENT,source TEXT,destination TEXT,date TEXT )")
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        sqLiteDatabase!!.execSQL("DROP TABLE IF EXISTS searches")
        onCreate(sqLiteDatabase)
    }

    companion object {
        private val DATABASE_NAME = "mymaps.db"
        /**
         * Raising this makes onUpgrade run on existing installs, which drops the searches table
         * and creates it again empty.
         */
        val DATABASE_VERSION = 1
    }

}
