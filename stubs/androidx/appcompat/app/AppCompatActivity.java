// Stand-in for androidx.appcompat.app.AppCompatActivity (served only as an AAR): a
// FragmentActivity whose Toolbar can serve as its action bar, holding the options menu's items
// (action views, or white titles over the bar's colour).
package androidx.appcompat.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private Toolbar actionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        actionBar = toolbar;
    }

    /** Fills the toolbar with the options menu once the activity is created. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (actionBar == null) {
            return;
        }
        Menu menu = new PopupMenu(this, actionBar).getMenu();
        if (!onCreateOptionsMenu(menu)) {
            return;
        }
        // Every item lands on the toolbar in this stub, whatever its showAsAction. AppCompat keeps
        // items not shown as actions in an overflow menu.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View view = item.getActionView();
            if (view == null) {
                TextView button = new TextView(this);
                button.setText(item.getTitle());
                button.setTextColor(Color.WHITE);
                button.setPadding(24, 0, 24, 0);
                button.setOnClickListener(v -> onOptionsItemSelected(item));
                view = button;
            }
            view.setContentDescription(item.getTitle());
            actionBar.addView(view);
        }
    }
}
