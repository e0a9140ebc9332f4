package uk.galbefen.now.android.cyrosE.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import uk.galbefen.now.android.cyrosE.model.movie.Film;

/**
 * The history of opened films: each film's JSON by film id, in its own database. Rows are read
 * back newest first (by rowid).
 */
public class FilmRepository extends SQLiteOpenHelper {
    private final Gson gson = new Gson();

    public FilmRepository(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id TEXT PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replacing deletes the film's old row and inserts a new one, which takes the next rowid: a
     * film seen again moves to the top.
     */
    public void save(String id, String json) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", json);
        getWritableDatabase().replace("history", null, values);
    }

    public List<Film> getFilms() {
        List<Film> films = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM history ORDER BY rowid DESC", null)) {
            while (cursor.moveToNext()) {
                films.add(gson.fromJson(cursor.getString(0), Film.class));
            }
        }
        return films;
    }

    public void clear() {
        getWritableDatabase().delete("history", null, null);
    }
}
