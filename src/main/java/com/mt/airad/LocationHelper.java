package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds a coarse device location and fills Session with coordinates and place names.
 */
final class LocationHelper {
  private Activity activity;
  private LocationManager locationManager;
  private PrefsStore prefs;
  private boolean firstRun = true;


  /**
   * Truncates toward zero to four decimals, e.g. 31.23459 becomes 31.2345 and -121.473719 becomes
   * -121.4737. The same Location is modified and returned.
   */
  private static Location roundCoordinates(Location location) {
    double longitude = location.getLongitude();
    double latitude = location.getLatitude();
    location.setLongitude(((int) (longitude * 10000)) / (double) 10000);
    location.setLatitude(((int) (latitude * 10000)) / (double) 10000);
    return location;
  }

  /**
   * Callers have already checked for a GSM phone type and an operator code of at least five
   * characters. "46000" gives country 460 and network 00; only two network digits are kept.
   */
  private Location gsmLocation(TelephonyManager telephonyManager) throws JSONException, IOException {
    GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
    Location location = null;
    if (cellLocation != null) {
      CellInfo cellInfo = new CellInfo(this);
      cellInfo.cellId = cellLocation.getCid();
      cellInfo.locationAreaCode = cellLocation.getLac();
      cellInfo.countryCode = telephonyManager.getSimOperator().substring(0, 3);
      cellInfo.networkCode = telephonyManager.getSimOperator().substring(3, 5);
      location = requestLocation(buildRequestJson(cellInfo).toString());
      if (location != null) {
        // Session.uuidHash records which source produced the location: gps, gsm or cdma.
        Session.uuidHash = "gsm";
      }
    }
    return location;
  }

  /**
   * A non-200 status returns null, while I/O and JSON errors propagate. Latitude and longitude
   * must arrive as JSON decimals to pass the Double casts.
   */
  private static Location requestLocation(String json) throws IOException, JSONException {
    Location location = null;
    HttpPost post = new HttpPost("http://www.google.com/loc/json");
    post.setEntity(new StringEntity(json));
    DefaultHttpClient client = new DefaultHttpClient();
    try {
      HttpResponse response = client.execute(post);
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        String resp = EntityUtils.toString(response.getEntity());
        JSONObject respJson = new JSONObject(resp);
        JSONObject coordinates = (JSONObject) respJson.get("location");
        location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude((Double) coordinates.get("latitude"));
        location.setLongitude((Double) coordinates.get("longitude"));
        location.setAccuracy(Float.parseFloat(coordinates.get("accuracy").toString()));
        location.setTime(System.currentTimeMillis());
      }
    } finally {
      client.getConnectionManager().shutdown();
    }
    return location;
  }

  /**
   * Builds a single-tower request. age, signal_strength and timing_advance are fixed values, not
   * measurements, and the home codes repeat the current ones. radio_type is added only when
   * radioType is set, and then always as cdma.
   */
  private static JSONObject buildRequestJson(CellInfo cellInfo) throws JSONException {
    JSONObject json = new JSONObject();
    JSONArray towersJson = new JSONArray();
    JSONObject tower = new JSONObject();
    tower.put("cell_id", cellInfo.cellId);
    tower.put("location_area_code", cellInfo.locationAreaCode);
    tower.put("mobile_country_code", cellInfo.countryCode);
    tower.put("mobile_network_code", cellInfo.networkCode);
    tower.put("age", 0);
    tower.put("signal_strength", -60);
    tower.put("timing_advance", 5555);
    towersJson.put(tower);
    json.put("version", "1.1.0");
    json.put("host", "maps.google.com");
    json.put("home_mobile_country_code", cellInfo.countryCode);
    json.put("home_mobile_network_code", cellInfo.networkCode);
    json.put("request_address", true);
    if (cellInfo.radioType != null) {
      json.put("radio_type", "cdma");
    }
    // Country code 460 requests zh_CN addresses; any other requests en_US.
    if ("460".equals(cellInfo.countryCode)) {
      json.put("address_language", "zh_CN");
    } else {
      json.put("address_language", "en_US");
    }
    json.put("cell_towers", towersJson);
    return json;
  }

  /**
   * Below SDK level 5 this returns null. Here cellId is the base station id, the area code is the
   * network id and the network code is the system id.
   */
  private Location cdmaLocation(TelephonyManager telephonyManager) throws JSONException, IOException {
    if (AdManager3.getSdkVersion() < 5)
      return null;
    Location location = null;
    CdmaCellLocation cellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
    if (cellLocation != null) {
      CellInfo cellInfo = new CellInfo(this);
      cellInfo.cellId = cellLocation.getBaseStationId();
      cellInfo.locationAreaCode = cellLocation.getNetworkId();
      cellInfo.countryCode = telephonyManager.getSimOperator().substring(0, 3);
      cellInfo.networkCode = String.valueOf(cellLocation.getSystemId());
      cellInfo.radioType = "cdma";
      location = requestLocation(buildRequestJson(cellInfo).toString());
      if (location != null) {
        Session.uuidHash = "cdma";
      }
    }
    return location;
  }

  /**
   * Returns null on a non-200 status, a network failure or a malformed body, without reporting
   * why.
   */
  private static JSONObject fetchJson(String url) {
    HttpGet request = new HttpGet(url);
    JSONObject json = null;
    DefaultHttpClient client = new DefaultHttpClient();
    try {
      HttpResponse response = client.execute(request);
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        String resp = EntityUtils.toString(response.getEntity());
        json = new JSONObject(resp);
      }
    } catch (ClientProtocolException e) {
    } catch (IOException e) {
    } catch (JSONException e) {
    } finally {
      client.getConnectionManager().shutdown();
    }
    return json;
  }

  private boolean hasLocationPermission() {
    return AdManager3.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
  }

  /**
   * True when both stored coordinates are within 0.5 degrees. Otherwise the new pair is stored, so
   * the stored pair moves only after a shift of 0.5 degrees or more on either axis.
   */
  private boolean isSameLocation(Location location) {
    double longitude = location.getLongitude();
    double latitude = location.getLatitude();
    boolean sameLocation = false;

    if (Math.abs(prefs.getFloat("LO") - (float) longitude) < 0.5
        && Math.abs(prefs.getFloat("LA") - (float) latitude) < 0.5) {
      sameLocation = true;
    } else {
      prefs.putValue("LO", Float.valueOf((float) longitude));
      prefs.putValue("LA", Float.valueOf((float) latitude));
    }
    return sameLocation;
  }

  /**
   * Prefers the last GPS fix and falls back to the network provider. Any exception from either
   * gives null.
   */
  private Location getLastKnownLocation() {
    Location lastKnownLocation = null;
    locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null)
      return null;
    try {
      if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      }
      if (lastKnownLocation == null
          && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      }
    } catch (Exception e) {
    }
    if (lastKnownLocation != null) {
      Session.uuidHash = "gps";
    }
    return lastKnownLocation;
  }

  /**
   * Returns three names, with "0" where unknown. Outside China, slot 0 holds the country, taken
   * from the last component of the last result. An empty results array throws inside the try and
   * leaves the defaults.
   */
  private String[] reverseGeocode(Location location) {
    String[] result = {"0", "0", "0"};
    try {
      JSONObject json = fetchJson("http://maps.google.com/maps/api/geocode/json?latlng="
          + location.getLatitude() + "," + location.getLongitude() + "&sensor=true&language=en");
      if (json != null && json.getString("status").equals("OK")) {
        List<String> accepted =
            Arrays.asList("administrative_area_level_1", "locality", "sublocality");
        JSONArray results = json.getJSONArray("results");
        int n = results.length();
        JSONArray components =
            results.getJSONObject(n - 1).getJSONArray("address_components");
        String country =
            components.getJSONObject(components.length() - 1).getString("long_name");
        if (!country.equals("China")) {
          result[0] = country;
        } else {
          int rating = 0;
          // For China, walks at most the last four results backwards, keeping only province,
          // locality and sublocality entries, until three names are stored.
          for (int i = 0; i < Math.min(n, 4) && rating < 3; i++) {
            String type =
                results.getJSONObject(n - i - 1).getJSONArray("types").getString(0);
            if (accepted.contains(type)) {
              String name =
                  results.getJSONObject(n - i - 1).getJSONArray("address_components")
                      .getJSONObject(0).getString("long_name");
              result[rating] = name;
              rating += 1;
            }
          }
        }
      }
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Needs READ_PHONE_STATE and an operator code of at least five characters. Phone types other
   * than GSM or CDMA, and any exception, give null.
   */
  private Location getCellLocation() {
    Location location = null;
    try {
      if (!AdManager3.hasPermission(activity, "android.permission.READ_PHONE_STATE"))
        return null;
      TelephonyManager telephonyManager =
          (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyManager == null)
        return null;
      String simOperator = telephonyManager.getSimOperator();
      if (simOperator == null || simOperator.equals("") || simOperator.length() < 5)
        return null;
      if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
        location = gsmLocation(telephonyManager);
      } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
        if (AdManager3.getSdkVersion() >= 5) {
          location = cdmaLocation(telephonyManager);
        }
      }
    } catch (Exception e) {
    }
    return location;
  }

  /**
   * Tries the last known fix when fine-location permission is granted, else a cell lookup. If both
   * fail, Session is left unchanged.
   */
  protected final void updateLocation() {

    boolean hasLocationPermission = AdManager3.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
    Location location = null;
    if (hasLocationPermission) {
      location = getLastKnownLocation();
    }
    if (location == null) {
      location = getCellLocation();
    }
    if (location == null) {
      return;
    }
    double longitude = location.getLongitude();
    double latitude = location.getLatitude();
    // Same four-decimal truncation as roundCoordinates.
    location.setLongitude(((int) (longitude * 10000)) / (double) 10000);
    location.setLatitude(((int) (latitude * 10000)) / (double) 10000);
    // The first run always publishes but does not store LO/LA. Later runs return early within 0.5
    // degrees of the stored pair, keeping the previous Session values.
    if (!firstRun) {
      longitude = location.getLongitude();
      latitude = location.getLatitude();
      boolean sameLocation = false;
      if (Math.abs(prefs.getFloat("LO") - (float) longitude) < 0.5
          && Math.abs(prefs.getFloat("LA") - (float) latitude) < 0.5) {
        sameLocation = true;
      } else {
        prefs.putValue("LO", Float.valueOf((float) longitude));
        prefs.putValue("LA", Float.valueOf((float) latitude));
      }
      if (sameLocation)
        return;
    } else {
      firstRun = false;
    }

    // Latitude goes to stateValue and longitude to extraValue. Reverse geocoding then blocks the
    // calling thread on a network request.
    Session.stateValue = Double.toString(location.getLatitude());
    Session.extraValue = Double.toString(location.getLongitude());

    String[] items = reverseGeocode(location);
    Session.modeValue = items[0];
    Session.networkValue = items[1];
    Session.connectionValue = items[2];
  }

  protected LocationHelper(Activity activity) {
    this.activity = activity;
    locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    prefs = PrefsStore.getInstance(activity);
  }
}
