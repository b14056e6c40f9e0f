package pnf.this_.object.does.not;

/**
 * Stand-in for the injected runtime guard's trap, which the marked classes call when they find
 * themselves null; that never happens, and the call does nothing.
 */
public final class NullTrap {
    private NullTrap() {
    }

    public static void trigger() {
    }
}
