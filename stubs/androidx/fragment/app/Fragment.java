// Stand-in for androidx.fragment.app.Fragment (served only as an AAR): arguments, the host activity,
// the view's lifecycle owner and the lifecycle callbacks, which FragmentActivity drives. Once
// destroyed the fragment is detached: getActivity() gives null, as androidx's does.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment {
    FragmentActivity host;
    private Bundle arguments;
    View view;
    LifecycleRegistry viewLifecycle;
    private final LifecycleOwner viewOwner = () -> viewLifecycle;

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        // Here any fragment past creation gets an owner, even one whose onCreateView gave null or
        // whose view is already destroyed. androidx throws in both cases.
        if (viewLifecycle == null) {
            throw new IllegalStateException("The fragment's view has not been created.");
        }
        return viewOwner;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    /** Follows the host from one state to the next, calling the callbacks on the way. */
    void moveTo(Lifecycle.State target, ViewGroup container) {
        Lifecycle.State now = viewLifecycle == null ? Lifecycle.State.INITIALIZED : viewLifecycle.getCurrentState();
        if (now == Lifecycle.State.INITIALIZED && target.isAtLeast(Lifecycle.State.CREATED)) {
            onCreate(null);
            viewLifecycle = new LifecycleRegistry(viewOwner);
            view = onCreateView(host.getLayoutInflater(), container, null);
            if (view != null) {
                container.addView(view);
            }
            // onViewCreated runs even with a null view here, while androidx calls it only when
            // onCreateView returned a view.
            onViewCreated(view, null);
            viewLifecycle.setCurrentState(Lifecycle.State.CREATED);
            now = Lifecycle.State.CREATED;
        }
        if (now == Lifecycle.State.CREATED && target.isAtLeast(Lifecycle.State.STARTED)) {
            // This stub has no onStart or onAttach callbacks, so the step to STARTED calls nothing
            // in the fragment.
            viewLifecycle.setCurrentState(now = Lifecycle.State.STARTED);
        }
        if (now == Lifecycle.State.STARTED && target == Lifecycle.State.RESUMED) {
            onResume();
            viewLifecycle.setCurrentState(now = Lifecycle.State.RESUMED);
        }
        if (now == Lifecycle.State.RESUMED && target != Lifecycle.State.RESUMED) {
            onPause();
            viewLifecycle.setCurrentState(now = Lifecycle.State.STARTED);
        }
        if (now == Lifecycle.State.STARTED && !target.isAtLeast(Lifecycle.State.STARTED)) {
            onStop();
            viewLifecycle.setCurrentState(now = Lifecycle.State.CREATED);
        }
        if (now == Lifecycle.State.CREATED && target == Lifecycle.State.DESTROYED) {
            viewLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            onDestroyView();
            if (view != null) {
                container.removeView(view);
            }
            onDestroy();
            host = null;
        }
    }
}
