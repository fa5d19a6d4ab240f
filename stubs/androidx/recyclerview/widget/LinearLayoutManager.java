// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (served only as an AAR); Y2 is the
// R8-renamed setOrientation.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    int orientation = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void Y2(int newOrientation) {
        orientation = newOrientation;
    }
}
