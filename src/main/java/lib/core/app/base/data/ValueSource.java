/*
 * Hands out wrappers around whatever user UserManager holds at call time; each getUserData call
 * makes a new UserData, so one taken before sign-in keeps its null user.
 */
package lib.core.app.base.data;

import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserInfo;

/** The signed-in user's data as the app holds it. */
public final class ValueSource {
    private static final ValueSource INSTANCE = new ValueSource();

    public static ValueSource getInstance() {
        return INSTANCE;
    }

    public UserData getUserData() {
        return new UserData(UserManager.getInstance().getUserInfo());
    }

    public static final class UserData {
        private final UserInfo user;

        UserData(UserInfo user) {
            this.user = user;
        }

        /** Where the user lives, null when unknown. */
        public Location getLocation() {
            // A null user, a null city or an empty city all give null; otherwise a Location
            // carries the city text as its name.
            return user == null || user.getCity() == null || user.getCity().isEmpty() ? null : new Location(user.getCity());
        }
    }

    public static final class Location {
        private final String name;

        Location(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
