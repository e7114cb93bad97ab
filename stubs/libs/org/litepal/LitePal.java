// Stand-in for LitePal (org.litepal.LitePal), an ORM over Android SQLite that no registry serves.
// A small version on android.database.sqlite: each LitePalSupport subclass is stored in a table named
// after the class, one column per field (see TableMapping), created on first use. Conditions are
// written as in LitePal: the first string is the WHERE clause with '?' placeholders, the rest are
// its values, which go to SQLite as bound parameters.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class LitePal {
    private static final String DATABASE_NAME = "litepal.db";

    private static Context appContext;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (a new process, or the next test in the same JVM) opens its own
        // database, whose tables are created again on first use.
        synchronized (LitePal.class) {
            helper = null;
        }
        TableMapping.forget();
    }

    /** The database, opened on first use. initialize must have run. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            helper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are created per model class on first use.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }
}
