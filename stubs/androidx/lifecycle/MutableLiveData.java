// Stand-in for androidx.lifecycle.MutableLiveData (served only as an AAR); d is the R8-renamed
// setValue that the app calls.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    public void d(T value) {
        setValue(value);
    }
}
