/*
 * At start, decides whether to leave, to clear the stored user, or to build the home screen, in
 * that order. It then picks the home fragment from the "home" preference and hands it the stored
 * member id. Whenever another screen sets reloadFlag to true, it reloads the summary.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.home.BalanceViewModel;
import app.home.HomeFragment;
import app.home.HomeFragment2;
import home.UserViewModel;

/**
 * The launcher: shows the home screen of the stored user, HomeFragment or HomeFragment2 as the
 * "home" setting says ("1", the default, or "2"). Started with "logout" it logs the stored user out
 * first; started with "keluar" it leaves the app.
 */
public class MainActivity extends AppCompatActivity {
    /** Set by screens that changed the stored user, so that the home screen reads it again. */
    public static MutableLiveData<Boolean> reloadFlag = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Checked before logout, so an exit request never touches the database even when both
        // extras are set.
        if (intent.getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        if (intent.getBooleanExtra("logout", false)) {
            // Deleting every row of the user table removes the stored user; try-with-resources
            // closes the database before the layout is built.
            try (SQLiteDatabase db = UserViewModel.open(this)) {
                db.delete("user", null, null);
            }
        }
        setContentView(R.layout.activity_main);
        BalanceViewModel balanceViewModel = new ViewModelProvider(this).get(BalanceViewModel.class);
        String memberId = balanceViewModel.getSummary().getValue().getMemberId();
        // "2" gives HomeFragment2 and any other number gives HomeFragment; text that is not a
        // number makes parseInt throw.
        int home = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("home", "1"));
        setFragment(R.id.container, home == 2 ? HomeFragment2.newInstance(home, memberId)
                : HomeFragment.newInstance(home, memberId));
        reloadFlag.observe(this, reload -> {
            if (reload) {
                // A false value is ignored; the observer is tied to this activity's lifecycle and
                // stops with it.
                balanceViewModel.load();
            }
        });
    }
}
