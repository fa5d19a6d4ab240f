// Stand-in for androidx.appcompat.widget.SearchView (served only as an AAR). Its text field is
// R.id.search_src_text; a submitted query that the listener leaves to it starts the
// searchable activity with ACTION_SEARCH, as Android's search framework does (where the host gives
// no searchable info, the app's activity that filters ACTION_SEARCH).
package androidx.appcompat.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quasarix.otoreport.R;

public class SearchView extends LinearLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText query;
    private SearchableInfo searchable;
    private OnQueryTextListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        query = new EditText(context);
        query.setId(R.id.search_src_text);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener((v, actionId, event) -> submit());
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(query, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMaxWidth(int maxWidth) {
        // The limit is set on the text field here, not on the whole view as in androidx.
        query.setMaxWidth(maxWidth);
    }

    public void setSearchableInfo(SearchableInfo info) {
        searchable = info;
    }

    public void setQueryHint(CharSequence hint) {
        query.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener queryListener) {
        listener = queryListener;
    }

    private boolean submit() {
        String text = query.getText().toString();
        if (text.trim().isEmpty() || listener != null && listener.onQueryTextSubmit(text)) {
            return true;
        }
        Intent search = new Intent(Intent.ACTION_SEARCH);
        if (searchable != null) {
            search.setComponent(searchable.getSearchActivity());
        } else {
            search.setPackage(getContext().getPackageName());
        }
        search.putExtra(SearchManager.QUERY, text);
        getContext().startActivity(search);
        return true;
    }
}
