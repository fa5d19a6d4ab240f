// Stand-in for androidx.viewpager.widget.ViewPager (served only as an AAR): shows the current page
// of its adapter and tells its listeners of each new page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private Object page;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        removePage();
        adapter = pagerAdapter;
        current = 0;
        showPage();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Clamps the item to the adapter's pages; only a change of page reaches the listeners. */
    public void setCurrentItem(int item) {
        int target = adapter == null ? 0 : Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (target == current && page != null) {
            return;
        }
        removePage();
        current = target;
        showPage();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(current, 0f, 0);
            listener.onPageSelected(current);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void removePage() {
        if (page != null) {
            adapter.destroyItem(this, current, page);
            page = null;
        }
    }

    private void showPage() {
        if (adapter != null && current < adapter.getCount()) {
            // Only the current page exists here. androidx's ViewPager also keeps the neighbouring
            // pages, one on each side by default, and wraps each change in startUpdate and
            // finishUpdate.
            page = adapter.instantiateItem(this, current);
        }
    }
}
