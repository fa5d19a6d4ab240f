// Stand-in for androidx.appcompat.widget.Toolbar (served only as an AAR): a row with a navigation
// button and the action bar's items.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Toolbar extends LinearLayout {
    private final ImageButton navigation;

    /**
     * Only the inflation constructor exists here; androidx's Toolbar also has Toolbar(Context).
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        navigation = new ImageButton(context);
        navigation.setBackground(null);
        navigation.setVisibility(GONE);
        addView(navigation);
    }

    public void setNavigationIcon(int resId) {
        navigation.setImageResource(resId);
        navigation.setVisibility(VISIBLE);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigation.setOnClickListener(listener);
    }
}
