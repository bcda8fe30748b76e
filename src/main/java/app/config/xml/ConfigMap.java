/*
 * Wraps a string parameter map; the constructor keeps none of it.
 */
package app.config.xml;

import java.util.HashMap;

public class ConfigMap {

    public ConfigMap(HashMap<String, String> params) {
    }
}
