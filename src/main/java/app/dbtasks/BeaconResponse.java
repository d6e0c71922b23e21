/*
 * Reads a beacon id out of the "responseParameters" array of a JSON object, whose entries are
 * name/value objects.
 */
package app.dbtasks;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeaconResponse {
    private Integer beaconId;

    /**
     * Entries that are not objects are skipped. A name equal to "beaconId", ignoring case, sets
     * the id, and a later match overwrites an earlier one. The id stays null when no entry
     * matches, and optInt gives 0 for a missing or non-numeric value.
     */
    public static BeaconResponse parse(JSONObject data){
        BeaconResponse response = new BeaconResponse();
        JSONArray responseParams = data.optJSONArray("responseParameters");
        if(responseParams != null){
            for(int i = 0; i < responseParams.length(); i++){
                JSONObject jsonObject = responseParams.optJSONObject(i);
                if(jsonObject == null){
                    continue;
                }
                String name = jsonObject.optString("name");
                if(name != null && name.equalsIgnoreCase("beaconId")){
                    response.beaconId = jsonObject.optInt("value");
                }

            }
        }
        return response;
    }

    public Integer getBeaconId() {
        return beaconId;
    }
}
