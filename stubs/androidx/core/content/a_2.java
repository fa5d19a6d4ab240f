// Stand-in for the R8-renamed permission check of androidx.core.content (served only as an AAR)
// that the app calls as a_2.a(context, permission).
package androidx.core.content;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
