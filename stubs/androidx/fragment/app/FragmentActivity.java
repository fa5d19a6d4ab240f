// Stand-in for androidx.fragment.app.FragmentActivity (served only as an AAR): an activity that is
// a lifecycle owner, keeps its view models, and hosts one fragment whose callbacks follow its own.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

public class FragmentActivity extends Activity implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final HashMap<Class<?>, ViewModel> viewModels = new HashMap<>();
    private Fragment fragment;
    private ViewGroup fragmentContainer;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * This stub returns a plain map where androidx returns a ViewModelStore, and it never clears
     * the map, so view models are not told when the activity finishes.
     */
    public HashMap<Class<?>, ViewModel> getViewModelStore() {
        return viewModels;
    }

    /** Shows the fragment in the container view, in place of the one shown before. */
    public void setFragment(int containerViewId, Fragment next) {
        if (fragment != null) {
            fragment.moveTo(Lifecycle.State.DESTROYED, fragmentContainer);
        }
        fragment = next;
        fragmentContainer = findViewById(containerViewId);
        next.host = this;
        next.moveTo(lifecycle.getCurrentState(), fragmentContainer);
    }

    private void moveTo(Lifecycle.State state) {
        lifecycle.setCurrentState(state);
        if (fragment != null) {
            fragment.moveTo(state, fragmentContainer);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moveTo(Lifecycle.State.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        moveTo(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        moveTo(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        moveTo(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        moveTo(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        moveTo(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }
}
