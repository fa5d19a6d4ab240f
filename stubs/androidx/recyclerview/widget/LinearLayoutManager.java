// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (served only as an AAR): the
// orientation of the stand-in RecyclerView's row or column.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    int orientation = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int newOrientation) {
        orientation = newOrientation;
    }
}
