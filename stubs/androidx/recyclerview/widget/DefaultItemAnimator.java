// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (served only as an AAR): the
// stand-in RecyclerView changes its items without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator {
}
