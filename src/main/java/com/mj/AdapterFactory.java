/*
 * Builds the AdRequest2 object for one Ration, using the integer ration.width to choose a class
 * and creating it by reflection through a (MjLayout, Ration) constructor. When DexManager holds a
 * loaded entry for that width and the width is not 1, getAdapter reads the entry's file into an
 * AdProperties object and keeps it in a static map keyed by width. It then creates a com.mj.invoke
 * class and hands it that config and the class loader. Otherwise findAdapter checks that a marker
 * class of the matching SDK can be loaded, then creates the com.mj.adapters wrapper for it or
 * returns null. The classLoader field is set at the start of getAdapter, and the other two methods
 * load through it.
 */
package com.mj;

import android.util.Base64;
import android.util.Log;

import com.mj.constants.Constants;
import com.mj.config.AdProperties;
import com.mj.obj.Ration;
import com.mj.settings.DexEntry;
import com.mj.settings.DexManager;
import com.mj.settings.AdSettings;
import com.mj.reflect.DiagnosticUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class AdapterFactory {

	/**
	 * Set to the loader of this class at the start of every getAdapter call; instantiateAdapter
	 * and findAdapter read it and are only reached from getAdapter.
	 */
	private ClassLoader classLoader;
	/**
	 * Holds the config for the current call: taken from adapterCache, freshly parsed, or null
	 * after a failure, and later passed to setCallback.
	 */
	private AdProperties config;
	/**
	 * Static, so every factory instance shares the parsed configs; keys are the autoboxed
	 * ration.width and values are AdProperties.
	 */
	private static Map adapterCache = new HashMap();

	public AdapterFactory() {
	}

	/**
	 * Returns an adapter for the ration, or null when findAdapter finds no usable SDK. For
	 * example, width 7 with a loaded entry gives com.mj.invoke.DomobInvoke with the parsed config.
	 * Width 7 without an entry makes findAdapter load cn.domob.android.ads.DomobAdView and return
	 * com.mj.adapters.DomobAdapter. Reflection failures while creating the object reach the
	 * caller, and so can an IOException from closing the streams.
	 */
	public final AdRequest2 getAdapter(MjLayout mjLayout, Ration ration)
			throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		classLoader = this.getClass().getClassLoader();
		AdRequest2 adRequest2;
		// Width 1 always takes the findAdapter path, even when DexManager holds an entry for it.
		if (DexManager.getInstance().getLoadedDexes().containsKey(ration.width)
				&& ration.width != 1) {
			// The entry's path names the file that is parsed as the adapter's properties.
			String finalDexFile = ((DexEntry) DexManager.getInstance()
					.getLoadedDexes().get(ration.width)).getDexPath();
			
			InputStream is = null;
			InputStream bais = null;
			try {
				// A cached config skips every file read, so once a parse succeeds, later changes
				// to the file are not picked up by this process.
				if (adapterCache.get(ration.width) != null) {
					config = (AdProperties) adapterCache.get(ration.width);
				} else {
					if (AdSettings.enabled) {
						// the file may hold Base64 text instead of raw content
						is = new FileInputStream(finalDexFile);
						// If readStreamToString returns null, the raw file is parsed through a
						// second stream; is stays open until the finally block.
						String decryptString = DiagnosticUtil.readStreamToString(is);
						if(decryptString != null){
							// Flag 0 is Base64.DEFAULT; malformed text throws
							// IllegalArgumentException, which the catch below turns into a null
							// config.
							bais = new ByteArrayInputStream(
									Base64.decode(decryptString, 0)
									);
							
							config = AdConfigManager.parseAdProperties(bais);
						}else{
							bais = new FileInputStream(finalDexFile);
							config = AdConfigManager.parseAdProperties(bais);
						}
					} else {
						is = new FileInputStream(finalDexFile);
						config = AdConfigManager.parseAdProperties(is);
					}
					// Only a non-null config is stored, so a failed or empty parse is tried again
					// on the next call for that width.
					if (config != null) {
						adapterCache.put(ration.width, config);
					}
				}
			} catch (Exception ex) {
				// Any load or parse failure is only logged, and config is then null.
				config = null;
				// Whatever the exception type, it is logged with its full stack trace under the
				// SDK tag.
				Log.e(
						Constants.sdkTag,
						"getAdapter FileNotFoundException :"
								+ DiagnosticUtil.getStackTrace(ex));
			}finally {
				// Both streams are closed on success and failure alike; an IOException from close
				// propagates out of getAdapter.
				if (is != null) {
					is.close();
				}
				if (bais != null) {
					bais.close();
				}
			}
			// Each listed width maps to one com.mj.invoke class, and any other width, such as 19
			// or 26, falls to CommonInvoke. This branch therefore returns an object or throws,
			// never null.
			switch (ration.width) {
			case 1:
				adRequest2 = instantiateAdapter(
						"com.mj.adapters.MjExchangeAdapter", mjLayout,
						ration);
				break;
			case 2:
				adRequest2 = instantiateAdapter("com.mj.invoke.SmartAdInvoke",
						mjLayout, ration);
				break;
			case 3:
				adRequest2 = instantiateAdapter("com.mj.invoke.YoumiInvoke",
						mjLayout, ration);
				break;
			case 4:
				adRequest2 = instantiateAdapter("com.mj.invoke.WiyunInvoke",
						mjLayout, ration);
				break;
			case 5:
				adRequest2 = instantiateAdapter("com.mj.invoke.CaseeInvoke",
						mjLayout, ration);
				break;
			case 6:
				adRequest2 = instantiateAdapter("com.mj.invoke.WoobooInvoke",
						mjLayout, ration);
				break;
			case 7:
				adRequest2 = instantiateAdapter("com.mj.invoke.DomobInvoke",
						mjLayout, ration);
				break;
			case 8:
				adRequest2 = instantiateAdapter("com.mj.invoke.AdChinaInvoke",
						mjLayout, ration);
				break;
			case 9:
				adRequest2 = instantiateAdapter("com.mj.invoke.VponInvoke",
						mjLayout, ration);
				break;
			case 10:
				adRequest2 = instantiateAdapter("com.mj.invoke.AdTouchInvoke",
						mjLayout, ration);
				break;
			case 11:
				adRequest2 = instantiateAdapter("com.mj.invoke.AdwoInvoke",
						mjLayout, ration);
				break;
			case 12:
				adRequest2 = instantiateAdapter(
						"com.mj.invoke.AdBaiduInvoke", mjLayout, ration);
				break;
			case 13:
				adRequest2 = instantiateAdapter("com.mj.invoke.LmMobInvoke",
						mjLayout, ration);
				break;
			case 14:
				adRequest2 = instantiateAdapter("com.mj.invoke.AdMobInvoke",
						mjLayout, ration);
				break;
			case 15:
				adRequest2 = instantiateAdapter(
						"com.mj.invoke.MillennialInvoke", mjLayout, ration);
				break;
			case 16:
				adRequest2 = instantiateAdapter("com.mj.invoke.AirADInvoke",
						mjLayout, ration);
				break;
			case 17:
				adRequest2 = instantiateAdapter("com.mj.invoke.LsenseInvoke",
						mjLayout, ration);
				break;
			case 18:
				adRequest2 = instantiateAdapter(
						"com.mj.invoke.AppMediaInvoke", mjLayout, ration);
				break;
			case 21:
				adRequest2 = instantiateAdapter("com.mj.invoke.InmobiInvoke",
						mjLayout, ration);
				break;
			case 22:
				adRequest2 = instantiateAdapter(
						"com.mj.invoke.GreyStripeInvoke", mjLayout, ration);
				break;
			case 23:
				adRequest2 = instantiateAdapter("com.mj.invoke.MdotmInvoke",
						mjLayout, ration);
				break;

			case 24:
				adRequest2 = instantiateAdapter(
						"com.mj.invoke.ZestADZInvoke", mjLayout, ration);
				break;

			case 25:
				adRequest2 = instantiateAdapter("com.mj.invoke.SmaatoInvoke",
						mjLayout, ration);
				break;
			case 30:
				// Fractal
				adRequest2 = instantiateAdapter(
						"com.mj.invoke.FractalInvoke", mjLayout, ration);
				break;
			default:
				adRequest2 = instantiateAdapter(
						"com.mj.invoke.CommonInvoke", mjLayout, ration);
				break;
			}
			// config may be null here when loading failed; the loader passed is the one the object
			// was loaded through.
			adRequest2.setCallback(config);
			adRequest2.setClassLoader(classLoader);
		} else {
			// Without a loaded entry, the adapter comes from classes already reachable through the
			// class loader.
			adRequest2 = findAdapter(mjLayout, ration);
		}
		return adRequest2;
	}

	/**
	 * Loads the class through the classLoader field and calls its public (MjLayout, Ration)
	 * constructor, since getConstructor finds only public ones. An exception thrown inside the
	 * constructor arrives wrapped in InvocationTargetException, and a missing class throws
	 * ClassNotFoundException to the caller.
	 */
	private AdRequest2 instantiateAdapter(String adapterClassname,
			MjLayout mjLayout, Ration ration)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		Class c = classLoader.loadClass(adapterClassname);
		Constructor constructor = c.getConstructor(new Class[] {
				MjLayout.class, Ration.class });
		return (AdRequest2) constructor.newInstance(new Object[] { mjLayout,
				ration });
	}

	/**
	 * Each case first loads a class from the matching SDK, then creates the com.mj.adapters
	 * wrapper for it. loadClass either returns a class or throws, so a case either returns its
	 * adapter or jumps to the catch. Widths with no case, such as 19, 20 or 31, reach default and
	 * get null.
	 */
	private AdRequest2 findAdapter(MjLayout mjLayout, Ration ration)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		try {
			switch (ration.width) {
			case 1:
				if (classLoader
						.loadClass("com.mj.ad.MjExchangeWebview") != null) {
					return instantiateAdapter("com.mj.adapters.MjExchangeAdapter", mjLayout,
							ration);
				}
			case 2:
				if (classLoader.loadClass("com.madhouse.android.ads.AdView") != null) {
					return instantiateAdapter("com.mj.adapters.SmartAdAdapter",
							mjLayout, ration);
				}
			case 3:
				if (classLoader.loadClass("net.youmi.android.AdView") != null) {
					return instantiateAdapter("com.mj.adapters.YoumiAdapter",
							mjLayout, ration);
				}
			case 4:
				if (classLoader.loadClass("com.wiyun.ad.AdView") != null) {
					return instantiateAdapter("com.mj.adapters.WiyunAdapter",
							mjLayout, ration);
				}

			case 5:
				if (classLoader.loadClass("cn.casee.adsdk.CaseeAdView") != null) {
					return instantiateAdapter("com.mj.adapters.CaseeAdapter",
							mjLayout, ration);
				}
			case 6:
				if (classLoader
						.loadClass("com.wooboo.adlib_android.WoobooAdView") != null) {
					return instantiateAdapter("com.mj.adapters.WoobooAdapter",
							mjLayout, ration);
				}
			case 7:
				if (classLoader.loadClass("cn.domob.android.ads.DomobAdView") != null) {
					return instantiateAdapter("com.mj.adapters.DomobAdapter",
							mjLayout, ration);
				}
			case 8:
				if (classLoader
						.loadClass("com.adchina.android.ads.views.AdView") != null) {
					return instantiateAdapter("com.mj.adapters.AdChinaAdapter",
							mjLayout, ration);
				}
			case 9:
				if (classLoader.loadClass("com.vpon.adon.android.AdView") != null) {
					return instantiateAdapter("com.mj.adapters.VponAdapter",
							mjLayout, ration);
				}
			case 10:
				if (classLoader
						.loadClass("com.energysource.szj.embeded.AdView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.AdTouchAdapter", mjLayout, ration);
				}
			case 11:
				if (classLoader.loadClass("com.adwo.adsdk.AdwoAdView") != null) {
					return instantiateAdapter("com.mj.adapters.AdwoAdapter",
							mjLayout, ration);
				}
			case 12:
				if (classLoader
						.loadClass("com.baidu.mobads.AdView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.AdBaiduAdapter", mjLayout,
							ration);
				}
			case 13:
				if (classLoader.loadClass("cn.immob.sdk.ImmobView") != null) {
					return instantiateAdapter("com.mj.adapters.LmMobAdapter",
							mjLayout, ration);
				}
			case 14:
				if (classLoader.loadClass("com.google.ads.AdView") != null) {
					return instantiateAdapter("com.mj.adapters.AdMobAdapter",
							mjLayout, ration);
				}
			case 15:
				if (classLoader
						.loadClass("com.millennialmedia.android.MMAdView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.MillennialAdapter", mjLayout,
							ration);
				}
			case 16:
				if (classLoader.loadClass("com.mt.airad.AirAD") != null) {
					return instantiateAdapter("com.mj.adapters.AirAdAdapter",
							mjLayout, ration);
				}
			case 17:
				if (classLoader.loadClass("com.l.adlib_android.AdView") != null) {
					return instantiateAdapter("com.mj.adapters.LsenseAdapter",
							mjLayout, ration);
				}
			case 18:
				if (classLoader
						.loadClass("cn.appmedia.ad.BannerAdView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.AppMediaAdapter", mjLayout,
							ration);
				}
			case 21:
				if (classLoader
						.loadClass("com.inmobi.androidsdk.IMAdView") != null) {
					return instantiateAdapter("com.mj.adapters.InmobiAdapter",
							mjLayout, ration);
				}
			case 22:
				if (classLoader
						.loadClass("com.greystripe.android.sdk.BannerView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.GreystripeAdapter", mjLayout,
							ration);
				}
			case 23:
				if (classLoader.loadClass("com.mdotm.android.ads.MdotMView") != null) {
					return instantiateAdapter("com.mj.adapters.MdotMAdapter",
							mjLayout, ration);
				}
			case 24:
				if (classLoader
						.loadClass("com.zestadz.android.ZestADZAdView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.ZestADZAdapter", mjLayout,
							ration);
				}
			case 25:
				if (classLoader.loadClass("com.smaato.SOMA.SOMABanner") != null) {
					return instantiateAdapter("com.mj.adapters.SmaatoAdapter",
							mjLayout, ration);
				}
			case 26:
				if (classLoader.loadClass("com.wqmobile.sdk.widget.ADView") != null) {
					return instantiateAdapter("com.mj.adapters.WqAdapter",
							mjLayout, ration);
				}
			case 27:
				if (classLoader.loadClass("com.ignitevision.android.ads.AdView") != null) {
					return instantiateAdapter("com.mj.adapters.TinmooAdapter",
							mjLayout, ration);
				}
			case 28:
				if (classLoader
						.loadClass("com.mobisage.android.MobiSageAdBanner") != null) {
					return instantiateAdapter(
							"com.mj.adapters.MobiSageAdapter", mjLayout,
							ration);
				}
			case 30:
				if (classLoader
						.loadClass("com.fractalist.sdk.ad.view.FtadBannerView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.FractalAdapter", mjLayout, ration);
				}
			case 33:
				if (classLoader
						.loadClass("com.tencent.exmobwin.banner.TAdView") != null) {
					return instantiateAdapter("com.mj.adapters.MobwinAdapter",
							mjLayout, ration);
				}
			case 36:
				if (classLoader.loadClass("com.youyuad.android.YYAdView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.YouyuAdAdapter", mjLayout, ration);
				}
			case 37 :
				if (classLoader.loadClass("com.nd.diandong.AdView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.DiandongAdapter", mjLayout, ration);
				}
			case 99:
				if (classLoader.loadClass("com.bpo.zhuamob.mj.thirdjar.TestAdView") != null) {
					return instantiateAdapter(
							"com.mj.adapters.TestViewAdapter", mjLayout, ration);
				}
			default:
				return createUnsupportedAdapter(ration);
			}

		} catch (ClassNotFoundException e) {
			// Reached when either the SDK marker class or the wrapper class is missing. The
			// warning takes the network name from AdSettings.adNetworkNames, or a generic word
			// when none is registered for this width. It says that with online SDK update set in
			// the backend, the SDK will be found after the next app start.
			Log.w(Constants.sdkTag, String.format(
							"没有找到%s的SDK，如果您在后台设置了SDK在线更新，下次启动app后sampleads将自动为您找到该SDK",
							AdSettings.adNetworkNames.get(ration.width)==null?
							"相应" : AdSettings.adNetworkNames.get(ration.width)));
			// Debugging is switched on after a missing SDK, and the method then returns null
			// through createUnsupportedAdapter.
			AdSettings.getInstance().setDebugging(true);
		}
		return createUnsupportedAdapter(ration);
	}

	/**
	 * Always returns null; the warning is written only when the run mode equals RunMode.TEST.
	 */
	private static AdRequest2 createUnsupportedAdapter(
			Ration ration) {
		if(MjTargeting.getRunMode() == RunMode.TEST){
			Log.w(Constants.sdkTag, "Unsupported ration type: "
					+ ration.width);
		}
		return null;
	}
}
