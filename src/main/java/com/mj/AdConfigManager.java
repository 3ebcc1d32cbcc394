package com.mj;

import android.content.Context;
import android.util.Log;

import com.mj.config.AdProperties;
import com.mj.constants.Constants;
import com.mj.constants.DexConfigUpdater;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.model.ClassCode;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.mj.reflect.DiagnosticUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A placement's config: the AdStyle and the rations. It is fetched from Constants.proxyUrl with
 * GET ?zdata=&lt;encoded {"k","de","ne"}&gt;&amp;t=&lt;hash&gt;, or parsed from the copy stored under
 * placementId + "config", as plain JSON: {"extra":{"currentVersion":n}, "style":{AdStyle field:
 * value, ...}, "rations":[{"width","label","type","priority","weight","network","description",
 * "enabled","url"}, ...]}.
 */
public final class AdConfigManager {
	public String clientJson;
	/** The rations of weight above 0; ConfigLoadRunnable sorts them by priority. */
	public List<Ration> weightedRations;
	/** Widths of the type 2 rations, whose view stays while the same network shows again. */
	public List<Integer> fixedTypes;
	private AdStyle config;
	private WeakReference<Context> contextRef;
	private String placementId;
	private boolean initPending = true;

	public AdConfigManager(WeakReference<Context> contextRef, String placementId) {
		this.contextRef = contextRef;
		this.placementId = placementId;
		this.clientJson = contextRef.get().getSharedPreferences(placementId, 0).getString(placementId + "config", null);
	}

	/** Fetches the config and, once it parses, stores it as the client JSON. */
	public void fetchConfig(String deviceId, boolean isWifi) {
		Context context = contextRef.get();
		HttpClient client = DiagnosticUtil.getHttpClient();
		try {
			JSONObject request = new JSONObject();
			request.put("k", placementId);
			request.put(Constants.deviceKey, deviceId);
			request.put(Constants.networkKey, isWifi ? "wifi" : "mobile");
			String zdata = DiagnosticUtil.encode(request.toString());
			HttpResponse response = client.execute(new HttpGet(Constants.proxyUrl + "?zdata="
					+ URLEncoder.encode(zdata, "UTF-8") + "&t=" + DexConfigUpdater.shortHash(zdata)));
			if (response.getStatusLine().getStatusCode() == 200) {
				String json = EntityUtils.toString(response.getEntity(), "UTF-8");
				AdStyle previous = config;
				parseConfig(context, json);
				if (config != null && config != previous) {
					clientJson = json;
					context.getSharedPreferences(placementId, 0).edit().putString(placementId + "config", json).commit();
				}
			}
		} catch (IOException | JSONException e) {
			Log.w(Constants.sdkTag, "config request failed: " + e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** Parses extra, or the client JSON when extra is null, and saves its version. */
	public void parseConfig(Context context, String extra) {
		try {
			JSONObject json = new JSONObject(extra != null ? extra : clientJson);
			JSONObject s = json.getJSONObject("style");
			AdStyle style = new AdStyle();
			style.red = s.optInt("red", style.red);
			style.green = s.optInt("green", style.green);
			style.blue = s.optInt("blue", style.blue);
			style.alpha = s.optInt("alpha", style.alpha);
			style.borderWidth = s.optInt("borderWidth", style.borderWidth);
			style.cornerRadius = s.optInt("cornerRadius", style.cornerRadius);
			style.textSize = s.optInt("textSize", style.textSize);
			style.marginTop = s.optInt("marginTop", style.marginTop);
			style.fontName = s.optString("fontName", style.fontName);
			style.paddingTop = s.optInt("paddingTop", style.paddingTop);
			style.paddingRight = s.optInt("paddingRight", style.paddingRight);
			style.paddingBottom = s.optInt("paddingBottom", style.paddingBottom);

			List<Ration> rations = new ArrayList<Ration>();
			List<Integer> fixed = new ArrayList<Integer>();
			JSONArray list = json.getJSONArray("rations");
			for (int i = 0; i < list.length(); i++) {
				JSONObject r = list.getJSONObject(i);
				Ration ration = new Ration();
				ration.width = r.getInt("width");
				ration.label = r.optString("label", ration.label);
				ration.type = r.optInt("type");
				ration.priority = r.optInt("priority");
				ration.weight = r.optInt("weight");
				ration.network = r.optString("network", ration.network);
				ration.description = r.optString("description", ration.description);
				ration.enabled = r.optBoolean("enabled");
				ration.url = r.optString("url", null);
				if (ration.weight > 0)
					rations.add(ration);
				if (ration.type == 2)
					fixed.add(ration.width);
			}
			context.getSharedPreferences(Constants.sdkConfigKey, 0).edit()
					.putInt(DexConfigUpdater.baseVersionKey, json.getJSONObject("extra").getInt("currentVersion")).commit();
			weightedRations = rations;
			fixedTypes = fixed;
			config = style;
		} catch (JSONException e) {
			Log.w(Constants.sdkTag, "config not readable: " + e);
		}
	}

	public AdStyle getConfig() {
		return config;
	}

	/** The rations served by an SDK, that is all but the exchange (width 1). */
	public List<Ration> getSdkRations() {
		List<Ration> rations = new ArrayList<Ration>();
		for (Ration ration : weightedRations)
			if (ration.width != 1)
				rations.add(ration);
		return rations;
	}

	/** True until a network's one-time init has run for this layout. */
	public boolean isInitPending() {
		return initPending;
	}

	public void setInitPending(boolean initPending) {
		this.initPending = initPending;
	}

	/**
	 * Reads a network plugin's properties: "APIConfigs_&lt;key&gt;" holds one or more calls,
	 * separated by ';', each "class|method|type&amp;code|..." (an empty method is the constructor);
	 * "listenerAPIs_&lt;key&gt;" holds a listener method's name.
	 */
	public static AdProperties parseAdProperties(InputStream in) throws IOException, ClassNotFoundException {
		Properties properties = new Properties();
		properties.load(in);
		AdProperties config = new AdProperties();
		for (String key : properties.stringPropertyNames()) {
			String value = properties.getProperty(key);
			if (key.startsWith("listenerAPIs_")) {
				config.getMethodNames().put(key.substring("listenerAPIs_".length()), value);
			} else if (key.startsWith("APIConfigs_")) {
				CampaignList calls = new CampaignList();
				for (String call : value.split(";")) {
					String[] parts = call.split("\\|");
					Campaign campaign = new Campaign();
					campaign.setName(parts[0]);
					campaign.setDescription(parts.length > 1 ? parts[1] : "");
					campaign.setEntries(new ArrayList<ClassCode>());
					for (int i = 2; i < parts.length; i++) {
						String[] typeCode = parts[i].split("&");
						ClassCode entry = new ClassCode();
						entry.setType(Class.forName(typeCode[0]));
						entry.setCode(Integer.valueOf(typeCode[1]));
						campaign.addEntry(entry);
					}
					calls.addCampaign(campaign);
				}
				config.getCampaignLists().put(key.substring("APIConfigs_".length()), calls);
			}
		}
		return config;
	}
}
