/*
 * Declares one method through which an implementer reports whether it is active.
 */
package app.toggle;

public interface Toggleable  {
    boolean isActive();
}
