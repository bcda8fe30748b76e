package app.core.common.base.registry.callback;

/**
 * Callbacks the registry's modules hand back to their callers.
 */
public class Callback {

    /**
     * Told by the age gate module; registered through {@code AuthService.addListener}.
     */
    public interface IdCardListener {
    }
}
