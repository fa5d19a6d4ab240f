// Stand-in for androidx.lifecycle's LifecycleRegistry (served only as an AAR): holds the state of
// an activity or a fragment's view and tells its observers of each step up or down.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, State> observers = new HashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // A second add resets the observer and replays its events; androidx ignores it.
        observers.put(observer, State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    /** Moves to the state one event at a time; DESTROYED is final. */
    public void setCurrentState(State next) {
        if (state == State.DESTROYED) {
            return;
        }
        state = next;
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            sync(observer);
        }
    }

    private void sync(LifecycleObserver observer) {
        State seen = observers.get(observer);
        while (seen != null && seen != state) {
            // Only LifecycleEventObserver observers work here; androidx also accepts
            // DefaultLifecycleObserver.
            Event event = seen.compareTo(state) < 0 ? Event.upFrom(seen) : Event.downFrom(seen);
            seen = event.getTargetState();
            observers.put(observer, seen);
            ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            if (!observers.containsKey(observer)) {
                return;
            }
            seen = observers.get(observer);
        }
    }
}
