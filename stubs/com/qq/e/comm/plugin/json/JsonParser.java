// Stand-in for the ad SDK's JSON pre-parser: hands the object back unchanged.
package com.qq.e.comm.plugin.json;

import org.json.JSONObject;

public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();

    public static JsonParser getInstance() { return INSTANCE; }

    public JSONObject parse(JSONObject json) { return json; }
}
