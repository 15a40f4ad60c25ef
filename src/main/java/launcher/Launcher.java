package launcher;

/**
 * Base of the screen launchers in app/requests: each turns its extra into screen arguments and
 * opens the screen. A launcher overrides open or navigate (the two names reach the same
 * action); launch is the entry point some callers use.
 */
public abstract class Launcher<T> {

    /** Opens the screen for the extra; by default the same as navigate. */
    public void open(T extra) {
        navigate(extra);
    }

    /** Opens the screen for the extra; by default the same as open. */
    public void navigate(T extra) {
        open(extra);
    }

    public final void launch(T extra) {
        navigate(extra);
    }
}
