/*
 * An empty implementation of ModuleManager's marker interface, adding no members.
 */
package app.module.init;

public class MarkerImpl implements ModuleManager.ModuleMarker {
}
