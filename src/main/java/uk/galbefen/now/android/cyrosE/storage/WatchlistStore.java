/*
 * Keeps the watchlist in a one-table SQLite database, storing each film's JSON under its id and
 * parsing rows back into Film objects with Gson. Adding never overwrites: a film that is already
 * listed keeps its row and its rowid, so adding it again does not move it up the list.
 */
package uk.galbefen.now.android.cyrosE.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import uk.galbefen.now.android.cyrosE.model.movie.Film;

/**
 * The watchlist: each film's JSON by film id, in its own database. Rows are read back newest
 * first (by rowid).
 */
public class WatchlistStore extends SQLiteOpenHelper {
    private final Gson gson = new Gson();

    public WatchlistStore(Context context) {
        super(context, "watchlist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id primary key makes each film appear once, and add depends on this.
        db.execSQL("CREATE TABLE watchlist (id TEXT PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Film> getWatchlist() {
        List<Film> films = new ArrayList<>();
        // Try-with-resources closes the cursor. Each row's JSON becomes one Film, and an empty
        // table gives an empty list.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM watchlist ORDER BY rowid DESC", null)) {
            while (cursor.moveToNext()) {
                films.add(gson.fromJson(cursor.getString(0), Film.class));
            }
        }
        return films;
    }

    public boolean contains(String id) {
        // Since id is the primary key, the count is 0 or 1.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "watchlist", "id = ?", new String[]{id}) > 0;
    }

    /**
     * Answers false when the film is listed already.
     */
    public boolean add(String id, String json) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", json);
        // With CONFLICT_IGNORE, a duplicate id is not inserted and the call returns -1, so the
        // method returns false.
        return getWritableDatabase().insertWithOnConflict("watchlist", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public boolean removeFromWatchlist(String id) {
        // delete returns the number of rows removed, so an id that is not listed gives false.
        return getWritableDatabase().delete("watchlist", "id = ?", new String[]{id}) > 0;
    }
}
