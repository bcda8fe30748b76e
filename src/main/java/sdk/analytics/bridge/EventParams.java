package sdk.analytics.bridge;

import java.util.HashMap;

public class EventParams {

    /**
     * Sets event parameters.
     *
     * @param params the event parameters
     */
    public void setParams(HashMap<String,String> params) {
        throw null;
    }

    public int getSize() {
        throw null;
    }

    public String getKey(){
        throw null;
    }

}
