package com.mt.airad;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class NetworkClient {
  private String[] fullKeys = {"STEP", "CF", "MSG", "FV", "HN", "RL", "NU"};
  private String[] idKeys = {"STEP", "HN", "IDL", "CF", "MSG"};
  private String[] basicKeys = {"STEP", "CF", "MSG"};
  private NetworkClient() {}

  /**
   * Creates the shared instance lazily, with no synchronization.
   */
  protected static NetworkClient getInstance() {

    if (instance == null) {
      instance = new NetworkClient();
    }
    return instance;
  }

  private static JSONObject createJson() {
    return new JSONObject();
  }

  /**
   * Copies the keys for the command. 1001 uses fullKeys, 1004 uses idKeys with IDL kept as a
   * JSONArray, and any other command uses basicKeys. One missing key empties the whole map, and
   * null json gives an empty map.
   */
  protected final HashMap extractFields(int command, JSONObject json) {
    HashMap params = new HashMap();

    if(json !=null){
    switch (command) {
      case 1001:
        try {
          if(json !=null){
          for (String key : fullKeys) {
            params.put(key, json.getString(key));
          }
          }

        } catch (JSONException e) {
          params.clear();
        }
        break;
      case 1004:
        try {
          if(json !=null){
          for (String key : idKeys) {
            if (key.equals("IDL")) {
              params.put(key, json.getJSONArray(key));
            } else {
              params.put(key, json.getString(key));
            }
          }
          }
        } catch (JSONException e) {
          params.clear();
      }
        break;
      default:
        try {
          if(json !=null){
          for (String key : basicKeys) {
            params.put(key, json.getString(key));
          }
          }
        } catch (JSONException e) {    	   
          params.clear();
        }
        break;
    }
    }
    return params;
  }

  private static NetworkClient instance = null;
}
