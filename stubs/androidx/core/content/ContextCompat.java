// Stand-in for androidx.core.content.ContextCompat (served only as an AAR).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static int getColor(Context context, int id) {
        // This stub always calls Context.getColor, which exists only from API 23, unlike
        // ContextCompat, which falls back to the resources below it.
        return context.getColor(id);
    }
}
