/*
 * Keeps one shared SQLite connection to the app's "sens8" database in the static _db and opens it
 * eagerly. getInstance goes through init, which builds a new helper when none exists or when the
 * shared connection is null or closed. The constructor opens the database at once, so on first
 * install onCreate builds the users table before any caller gets the instance. Both getters hand
 * back the same static connection; if the framework open throws, they fall back to opening the
 * file directly under the app's data directory.
 */
package com.calvonex.sens8.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvonex.sens8.util.DebugLog;

/**
 * 创建数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "sens8";
    private static final int DB_VERSION = 1;
    private static final String pathSufix = "/databases/";
    private  String path;
    private Context context;
    private static DatabaseHelper _instance;

    private static SQLiteDatabase _db;

    public static DatabaseHelper getInstance(Context ctx) {
        init(ctx);
        return _instance;
    }

    public static void init(Context ctx) {

        // A closed connection counts as missing, so the next getInstance after a close rebuilds
        // the helper and reopens the database in the constructor.
        if (_instance == null || _db == null || !_db.isOpen()) {
            _instance = new DatabaseHelper(ctx);
        }
    }

    private DatabaseHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
        this.context=ctx.getApplicationContext();
        this.path =  context.getApplicationInfo().dataDir + pathSufix;
        // Opening here makes onCreate or onUpgrade run now; the read call that follows finds _db
        // already open and returns the same connection.
        getWritableDatabase();
        getReadableDatabase();

    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (_db == null || !_db.isOpen()) {
            try {
                _db = super.getWritableDatabase();
            } catch (Exception e) {
                // Fallback opens dataDir + "/databases/sens8" read-write without the helper's
                // create or upgrade step; if this also throws, the exception reaches the caller.
                _db = SQLiteDatabase.openDatabase(path + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            }
        }
        return _db;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {

        if (_db == null || !_db.isOpen()) {
            try {
                _db = super.getReadableDatabase();
            } catch (Exception e) {
                // Even the readable getter falls back to a read-write open, so both getters can
                // return one identical writable connection.
                _db = SQLiteDatabase.openDatabase(path + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            }
        }

        return _db;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createDB(db);
    }
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
    private void createDB(SQLiteDatabase db) {
        upgradeToV1(db);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // The framework calls this only when the stored version is below DB_VERSION, which is 1;
        // once the version is raised to 2, a version-1 database would run upgradeToV2, which has
        // no statements.
        if (oldV < 2) upgradeToV2(db);
    }

    /**
     * Each statement runs on its own; a failing one is swallowed and the rest still run, so
     * callers never see an SQL error.
     */
    private void executeBatch(SQLiteDatabase db, String... sqls) {
        for (String sql : sqls) {
            try {
                db.execSQL(sql);
            } catch (Exception ex) {
            }
        }
    }

    private void upgradeToV1(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against an existing database without failing; both
        // timestamps default to the local time of insert.
        executeBatch(
                db,
                "CREATE TABLE IF NOT EXISTS " + "`users`" + "  " +
                "(`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "`user_name` VARCHAR(255), " +
                "`password` VARCHAR(255),  " +
                "`created_at` DATETIME DEFAULT (datetime('now','localtime')), " +
                "`updated_at` DATETIME DEFAULT (datetime('now','localtime')));"


        );


        DebugLog.i("create table finished");
    }

    private void upgradeToV2(SQLiteDatabase db) {
    }

}
