// Stand-in for material's BottomSheetBehavior (served only as an AAR). The sheet is shown when
// expanded and hidden when collapsed, and each change of state reaches the callbacks.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Unlike material, whose from() throws for a view without this behaviour in CoordinatorLayout
 * params and whose collapsed sheet still shows its peek height, this stub takes any view and hides
 * it when collapsed; setDraggable is ignored.
 */
public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private static final WeakHashMap<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();
    private final V sheet;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;
    private boolean draggable = true;

    private BottomSheetBehavior(V sheet) {
        this.sheet = sheet;
        sheet.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return (BottomSheetBehavior<V>) BEHAVIORS.computeIfAbsent(view, BottomSheetBehavior::new);
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        sheet.setVisibility(newState == STATE_EXPANDED ? View.VISIBLE : View.GONE);
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onSlide(sheet, newState == STATE_EXPANDED ? 1f : 0f);
            callback.onStateChanged(sheet, newState);
        }
    }

    public void setDraggable(boolean canDrag) {
        draggable = canDrag;
    }
}
