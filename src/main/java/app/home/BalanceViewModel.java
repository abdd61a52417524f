package app.home;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.MemberData;

/**
 * The signed-in account, read from the app's SQLite table "user" (row id 1), for the screens
 * that show or send it. Every change to the row is read back and delivered through getSession.
 */
public class BalanceViewModel extends AndroidViewModel {
    private final SQLiteOpenHelper database;
    private final MutableLiveData<MemberData> session = new MutableLiveData<>();
    private volatile MemberData current = new MemberData();

    public BalanceViewModel(@NonNull Application application) {
        super(application);
        database = new UserDatabase(application);
        reload();
    }

    public LiveData<MemberData> getSession() { return session; }

    /** The account as last read, at once; an empty MemberData when nobody is signed in. */
    public MemberData getUserInfo() { return current; }

    /** Runs the given SET clause on the row with that id, as the reply callbacks build it. */
    public void updateRecord(String table, String setClause, String id) {
        database.getWritableDatabase().execSQL("UPDATE " + table + " SET " + setClause + " WHERE id = ?", new Object[]{id});
        reload();
    }

    /** Saves the balance fields of a server reply. */
    public void saveAccountInfo(String level, String saldo, String saldoewallet, String saldoewallet2,
                                String saldoewallet3, String saldoewallet4, String saldoewallet5,
                                String komisi, String poin, String nama, String flashnews) {
        ContentValues values = new ContentValues();
        values.put("level", level);
        values.put("saldo", saldo);
        values.put("saldoewallet", saldoewallet);
        values.put("saldoewallet2", saldoewallet2);
        values.put("saldoewallet3", saldoewallet3);
        values.put("saldoewallet4", saldoewallet4);
        values.put("saldoewallet5", saldoewallet5);
        values.put("komisi", komisi);
        values.put("poin", poin);
        values.put("nama", nama);
        values.put("flashnews", flashnews);
        database.getWritableDatabase().update("user", values, "id = 1", null);
        reload();
    }

    /** Hides the saldo behind the mask, or shows it again. */
    public void toggleSaldo() {
        database.getWritableDatabase().execSQL("UPDATE user SET sembunyisaldo = 1 - sembunyisaldo WHERE id = 1");
        reload();
    }

    private void reload() {
        MemberData member = new MemberData();
        try (Cursor row = database.getReadableDatabase().rawQuery(
                "SELECT idmember, authkey, nama, level, saldo, saldoewallet, saldoewallet2, saldoewallet3, saldoewallet4,"
                        + " saldoewallet5, komisi, poin, flashnews, bisasembunyi, sembunyisaldo FROM user WHERE id = 1", null)) {
            if (row.moveToFirst()) {
                member = new MemberData(row.getString(0), row.getString(1), row.getString(2), row.getString(3),
                        row.getString(4), row.getString(5), row.getString(6), row.getString(7), row.getString(8),
                        row.getString(9), row.getString(10), row.getString(11), row.getString(12),
                        row.getInt(13) == 1, row.getInt(14) == 1);
            }
        }
        current = member;
        session.postValue(member);
    }

    /** Clears the signed-in account. */
    public static void signOut(Context context) {
        new UserDatabase(context).getWritableDatabase().delete("user", null, null);
    }

    /** The app's database, holding the signed-in account in table "user". */
    public static class UserDatabase extends SQLiteOpenHelper {
        public UserDatabase(Context context) {
            super(context.getApplicationContext(), "agen.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, idmember TEXT NOT NULL DEFAULT '',"
                    + " authkey TEXT NOT NULL DEFAULT '', nama TEXT NOT NULL DEFAULT '', level TEXT NOT NULL DEFAULT '',"
                    + " saldo TEXT NOT NULL DEFAULT '', saldoewallet TEXT NOT NULL DEFAULT '',"
                    + " saldoewallet2 TEXT NOT NULL DEFAULT '', saldoewallet3 TEXT NOT NULL DEFAULT '',"
                    + " saldoewallet4 TEXT NOT NULL DEFAULT '', saldoewallet5 TEXT NOT NULL DEFAULT '',"
                    + " komisi TEXT NOT NULL DEFAULT '', poin TEXT NOT NULL DEFAULT '', flashnews TEXT NOT NULL DEFAULT '',"
                    + " bisasembunyi INTEGER NOT NULL DEFAULT 1, sembunyisaldo INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
