/*
 * Binds a list of HashMap records to jadwal_row views for a ListView, one row per element. The
 * adapter keeps the caller's own list, not a copy, so rows added to that list appear once the list
 * view redraws.
 */
package home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of the schedule list: the record's text, its kind and time, its id ("showmore" on the
 * row that loads the next page) and the anchor of its pop-up menu.
 */
public class ResultAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList results;

    public ResultAdapter(Context context, ArrayList results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one. Every field is set below in any case, so
        // nothing from the row's previous record stays visible.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.jadwal_row, parent, false);
        // Each element must be a HashMap whose values are Strings, or the casts throw
        // ClassCastException. A missing key sets null, which leaves that TextView empty.
        HashMap item = (HashMap) results.get(position);
        ((TextView) row.findViewById(R.id.keterangan)).setText((String) item.get("keterangan"));
        ((TextView) row.findViewById(R.id.id)).setText((String) item.get("iddata"));
        ((TextView) row.findViewById(R.id.jenisjadwal)).setText((String) item.get("jenisjadwal"));
        ((TextView) row.findViewById(R.id.waktujadwal)).setText((String) item.get("waktujadwal"));
        // Hidden on the load-more row and shown on all others. The VISIBLE branch matters because
        // a recycled row may still be GONE from an earlier load-more row.
        row.findViewById(R.id.popupMenu).setVisibility("showmore".equals(item.get("iddata")) ? View.GONE : View.VISIBLE);
        return row;
    }
}
