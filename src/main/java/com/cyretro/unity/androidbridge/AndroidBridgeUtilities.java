package com.cyretro.unity.androidbridge;

import com.cyretro.mediationsdk.model.Placement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON the bridge hands the game's listeners.
 */
public class AndroidBridgeUtilities {

    public static String getPlacememtJson(Placement placement) {
        JSONObject json = new JSONObject();
        try {
            json.put("placement_id", placement.getPlacementId());
            json.put("placement_name", placement.getPlacementName());
            json.put("is_default", placement.isDefault());
            json.put("reward_name", placement.getRewardName());
            json.put("reward_amount", placement.getRewardAmount());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    public static String getAdInfoString(String placementName) {
        JSONObject json = new JSONObject();
        try {
            json.put("placement_name", placementName);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    public static String parseIronSourceError(String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_description", error == null ? "" : error);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
