/*
 * Holds the logged-in user's summary as LiveData, read from the first row of the user table in a
 * local SQLite database. The constructor loads it once. update writes through SQL and then
 * reloads, so observers see what was stored rather than the values passed in. The static open and
 * read also serve code outside the view model; each call opens its own connection, and callers
 * close it.
 */
package home;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quasarix.otoreport.library.HomeSummary;

/**
 * The stored user: the row of table "user" that a login leaves in the app's database.
 */
public class UserViewModel extends ViewModel {
    static final String DATABASE = "otoreport.db";
    private final Context context;
    private final MutableLiveData<HomeSummary> summary = new MutableLiveData<>();

    public UserViewModel(Application application) {
        // The Application lives as long as the process, so holding it here ties the view model to
        // no screen.
        context = application;
        load();
    }

    public LiveData<HomeSummary> getSummary() {
        return summary;
    }

    /** Reads the stored user again. */
    public void load() {
        // LiveData.setValue throws unless it is called on the main thread, so load and update must
        // run there.
        summary.setValue(read(context));
    }

    /** Runs the SET clause as given on the row with that id, then reads the user again. */
    public void update(String table, String setClause, String id) {
        try (SQLiteDatabase db = open(context)) {
            // No row count is checked. An id that matches nothing changes nothing, and the reload
            // still happens.
            db.execSQL("UPDATE " + table + " SET " + setClause + " WHERE id=?", new Object[]{id});
        }
        load();
    }

    /** The app's database, made with table "user" when it is new; the caller closes it. */
    public static SQLiteDatabase open(Context context) {
        // The version stays at 1 and onUpgrade is empty. onCreate runs only when the database file
        // does not exist yet, so the table layout is fixed when the file is first created.
        return new SQLiteOpenHelper(context, DATABASE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, idmember TEXT, userkey TEXT,"
                        + " sessionkey TEXT, secretkey TEXT, level TEXT, saldo TEXT, komisi TEXT, poin TEXT,"
                        + " nama TEXT, flashnews TEXT, flag TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** The stored user, or an empty summary when nobody is logged in. */
    public static HomeSummary read(Context context) {
        try (SQLiteDatabase db = open(context);
             Cursor row = db.rawQuery("SELECT * FROM user ORDER BY id LIMIT 1", null)) {
            // Ordering by id with LIMIT 1 picks the lowest id when several rows exist. An empty
            // table gives the no-argument HomeSummary. The summary is built before
            // try-with-resources closes the cursor and then the database.
            return row.moveToFirst() ? new HomeSummary(row) : new HomeSummary();
        }
    }
}
