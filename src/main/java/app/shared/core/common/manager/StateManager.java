/*
 * Holds listeners for couple-state changes in a copy-on-write list, so adding a listener while
 * another thread walks the list does not disturb that walk.
 */
package app.shared.core.common.manager;

import app.shared.core.feature.profile.edit.couple.CoupleState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The user's couple state and who listens to it. */
public final class StateManager {
    private static final StateManager INSTANCE = new StateManager();
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public interface StateListener {
        /** The state, null when not bound. */
        void onStateChanged(CoupleState state);
    }

    public static StateManager getInstance() {
        return INSTANCE;
    }

    public void addStateListener(StateListener listener) {
        // Duplicates are kept: adding the same listener twice stores it twice.
        listeners.add(listener);
    }
}
