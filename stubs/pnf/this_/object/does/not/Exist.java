package pnf.this_.object.does.not;

/**
 * Stand-in for the runtime-guard marker that a build tool injected into some classes (not a
 * library anyone serves): the marks are taken and nothing else happens.
 */
public final class Exist {
    public static boolean enabled;
    public static int started;

    private Exist() {
    }

    public static void started() {
    }
}
