// Stand-in for androidx.lifecycle.ViewModel (served only as an AAR): an object that lives as long
// as the activity it is scoped to.
package androidx.lifecycle;

public abstract class ViewModel {
}
