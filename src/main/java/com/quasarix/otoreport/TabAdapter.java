/*
 * Shows a row of tab titles as plain TextViews created in code. The owner sets the selected
 * position, and the adapter colours that tab when it binds it. A tap reports the tab's position,
 * title and view through OnTabClickListener, leaving any change of selection to the owner.
 */
package com.quasarix.otoreport;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The tabs of a repeating schedule (weekly, monthly, daily). The selected tab is marked; 100 marks
 * none. A tap hands the tab's position and title to the listener.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {
    public interface OnTabClickListener {
        void onTabClick(int position, String title, View view);
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(View itemView) {
            super(itemView);
        }
    }

    private final ArrayList titles;
    private final OnTabClickListener listener;
    /**
     * Starts at 100, so no tab is marked until a position is set.
     */
    private int selectedPosition = 100;

    public TabAdapter(ArrayList titles, OnTabClickListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    /**
     * Only stores the position; the tabs' colours change the next time they are bound, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tab = new TextView(parent.getContext());
        tab.setGravity(Gravity.CENTER);
        // The padding values are in pixels, not dp, so tabs look smaller on denser screens.
        tab.setPadding(32, 16, 32, 16);
        return new TabHolder(tab);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        TextView tab = (TextView) holder.itemView;
        String title = (String) titles.get(position);
        boolean selected = position == selectedPosition;
        tab.setText(title);
        tab.setSelected(selected);
        tab.setTextColor(tab.getContext().getColor(selected ? R.color.tab_text_active : R.color.tab_text));
        tab.setBackgroundColor(tab.getContext().getColor(selected ? R.color.tab_active : R.color.tab_inactive));
        // The position is captured at bind time, so a tab must be rebound if the list shifts under
        // it.
        tab.setOnClickListener(v -> listener.onTabClick(position, title, v));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
