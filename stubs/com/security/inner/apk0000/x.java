package com.security.inner.apk0000;

/**
 * Stand-in for the code protector's runtime (com.security.inner.apk0000.x), which no registry
 * serves. The protected members of the Kotlin ProfileEditActivity hand it their id and arguments and
 * it would run their hidden bodies; those bodies are not in the repo and are not run here. Each
 * call is taken and answers the plainest neutral value for its type.
 */
public final class x {
    private x() {
    }

    /** A member returning nothing. */
    public static void v(int id, Object... args) {
    }

    /** A member returning a boolean: false. */
    public static boolean z(int id, Object... args) {
        return false;
    }

    /** A member returning an object: null. */
    public static Object l(int id, Object... args) {
        return null;
    }

    /** A member returning an int: 0. */
    public static int i(int id, Object... args) {
        return 0;
    }
}
