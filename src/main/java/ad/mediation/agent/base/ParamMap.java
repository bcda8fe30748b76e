package ad.mediation.agent.base;

import java.util.HashMap;

/**
 * The parameters of an ad source to load, naming the adapter that loads it.
 */
public class ParamMap extends HashMap<String, String> {

    public static final String KEY_NAME = "name";

    public String getName() {
        return get(KEY_NAME);
    }
}
