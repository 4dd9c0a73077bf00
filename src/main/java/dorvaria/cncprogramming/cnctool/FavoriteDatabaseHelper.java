/*
 * Manages a prebuilt SQLite file whose Favorite table has Title, Html and Line columns.
 * prepareDatabase copies that file from the app's assets into the given directory when it is not
 * there yet. It must run before the other methods, because each of them opens the path read-write
 * without creating it. The SQLiteOpenHelper hooks do nothing. Each operation opens the file
 * directly and closes it again, except getAllFavorites, which leaves it open behind the returned
 * cursor.
 */
package dorvaria.cncprogramming.cnctool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FavoriteDatabaseHelper extends SQLiteOpenHelper {
    private String databasePath;
    private Context context;

    public FavoriteDatabaseHelper(Context context, String databasePath) {
        super(context, "favorite_database.db", null, 1);
        this.context = context;
        // This is the full path of the working copy: a directory "/data/x" gives
        // "/data/x/favorite_database.db".
        this.databasePath = databasePath + "/favorite_database.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    private boolean databaseExists() {
        boolean result = false;
        try {
            File f = new File(databasePath);
            result = f.exists();
        } catch (SQLiteException ex) {
            // ignored: the database is treated as missing
        }
        return result;
    }

    /**
     * Streams the asset in 1024-byte chunks until read reports no more data, replacing any file
     * already at the path.
     */
    private void copyDatabaseFromAssets() throws IOException {
        OutputStream output = new FileOutputStream(databasePath);
        InputStream input = context.getAssets().open("favorite_database.db");
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }

    /**
     * Returns false when SQLite's insert reports -1, meaning no row was added.
     */
    public boolean insertFavorite(String title, String html, String textLine) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues cv = new ContentValues();
        cv.put("Title", title);
        cv.put("Html", html);
        cv.put("Line", textLine);
        long result = db.insert("Favorite", null, cv);
        db.close();
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the first row whose Title matches is removed, found by treating the cursor's first
     * column as its ID. It returns 0 when nothing matches, otherwise the count that delete
     * reports. For example, with two rows titled "G01", each call removes one.
     */
    public Integer deleteFavoriteByTitle(String title) {
        int deleted = 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.rawQuery("SELECT * FROM Favorite WHERE Title = ?", new String[]{String.valueOf(title)});
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return deleted;
        }

        if (cursor.moveToFirst()) {
            deleted = db.delete("Favorite", "ID = ?", new String[]{cursor.getString(0)});
            cursor.close();
            db.close();
            return deleted;
        }
        cursor.close();
        db.close();
        return 1;
    }

    /**
     * The database stays open for this cursor, so the caller must close the cursor when done.
     */
    public Cursor getAllFavorites() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.rawQuery("select * from Favorite", null);
        return cursor;
    }

    public Integer deleteFavoriteById(String id) {
        int deleted = 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        deleted = db.delete("Favorite", "ID = ?",new String[]{id});
        db.close();

        return deleted;
    }

    /**
     * Copy failures are logged and not rethrown, so later calls may still find no file at the
     * path.
     */
    public void prepareDatabase() throws IOException {
        if (databaseExists()) {
            Log.d("DatabaseHelper", "Database exists.");
        } else {
            Log.d("DatabaseHelper", "Database not exists.");
            try {
                copyDatabaseFromAssets();
            } catch (IOException ex) {
                Log.e("DatabaseHelper", ex.getMessage());
            }
        }
    }

}
