/*
 * Keeps a process-wide list of component objects. It is backed by a CopyOnWriteArrayList, so it
 * can be read while others register. Registering an object equal to one already held leaves the
 * list unchanged.
 */
package shared.ivy.core.component.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the components that make up the running app.
 */
public final class Registry {
    private static final List<Object> COMPONENTS = new CopyOnWriteArrayList<>();

    private Registry() {
    }

    public static void register(Object component) {
        if (!COMPONENTS.contains(component)) {
            COMPONENTS.add(component);
        }
    }
}
