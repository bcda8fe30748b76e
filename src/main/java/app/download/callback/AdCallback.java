/*
 * Declares an empty interface with no methods for this package.
 */
package app.download.callback;

public interface AdCallback {
}
