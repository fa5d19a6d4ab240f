// Stand-in for androidx.fragment.app.Fragment (served only as an AAR). The app calls it under its
// R8-renamed members: o() getActivity, w1() requireActivity, s() getArguments, E1 setArguments,
// d0() getViewLifecycleOwner; and overrides w0 onCreate, A0 onCreateView, V0 onViewCreated,
// R0 onResume, M0 onPause, U0 onStop, D0 onDestroyView and B0 onDestroy. FragmentActivity drives
// these callbacks. Once destroyed the fragment is detached: o() gives null, as androidx's does.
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

    public final FragmentActivity o() {
        return host;
    }

    public final FragmentActivity w1() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public final Bundle s() {
        return arguments;
    }

    public void E1(Bundle args) {
        arguments = args;
    }

    public LifecycleOwner d0() {
        if (viewLifecycle == null) {
            throw new IllegalStateException("The fragment's view has not been created.");
        }
        return viewOwner;
    }

    public void startActivity(Intent intent) {
        w1().startActivity(intent);
    }

    public void w0(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void V0(View view, Bundle savedInstanceState) {
        onViewCreated(view, savedInstanceState);
    }

    public void R0() {
    }

    public void M0() {
    }

    public void U0() {
    }

    public void D0() {
    }

    public void B0() {
    }

    /** Follows the host from one state to the next, calling the callbacks on the way. */
    void moveTo(Lifecycle.State target, ViewGroup container) {
        Lifecycle.State now = viewLifecycle == null ? Lifecycle.State.INITIALIZED : viewLifecycle.getCurrentState();
        if (now == Lifecycle.State.INITIALIZED && target.isAtLeast(Lifecycle.State.CREATED)) {
            w0(null);
            viewLifecycle = new LifecycleRegistry(viewOwner);
            view = A0(host.getLayoutInflater(), container, null);
            if (view != null) {
                container.addView(view);
            }
            V0(view, null);
            viewLifecycle.setCurrentState(Lifecycle.State.CREATED);
            now = Lifecycle.State.CREATED;
        }
        if (now == Lifecycle.State.CREATED && target.isAtLeast(Lifecycle.State.STARTED)) {
            viewLifecycle.setCurrentState(now = Lifecycle.State.STARTED);
        }
        if (now == Lifecycle.State.STARTED && target == Lifecycle.State.RESUMED) {
            R0();
            viewLifecycle.setCurrentState(now = Lifecycle.State.RESUMED);
        }
        if (now == Lifecycle.State.RESUMED && target != Lifecycle.State.RESUMED) {
            M0();
            viewLifecycle.setCurrentState(now = Lifecycle.State.STARTED);
        }
        if (now == Lifecycle.State.STARTED && !target.isAtLeast(Lifecycle.State.STARTED)) {
            U0();
            viewLifecycle.setCurrentState(now = Lifecycle.State.CREATED);
        }
        if (now == Lifecycle.State.CREATED && target == Lifecycle.State.DESTROYED) {
            viewLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            D0();
            if (view != null) {
                container.removeView(view);
            }
            B0();
            host = null;
        }
    }
}
