/*
 * Builds an Integer-keyed parameter map for ad network code and gives subclasses helpers to place
 * the views they get back. The constructor reads the Ration, the layout's AdStyle, MjTargeting
 * values and the display, and leaves params null if the layout or its Activity is gone. Subclasses
 * implement requestAd, then show a view either through showAd, which adds it to the layout's
 * container and trims older children, or through showAdNow. Because the layout reference is
 * static, showAd and RemoveOldAdRunnable act on the layout from the latest constructor call.
 * canShow picks from ration.type whether a campaign and the current view allow display.
 */
package com.mj;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mj.constants.Constants;
import com.mj.model.CampaignList;
import com.mj.model.Configuration2;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.mj.reflect.ReflectionHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdRequest2
{

  /**
   * Supplied from outside through setClassLoader for subclasses to use.
   */
  public ClassLoader classLoader;
  /**
   * Starts true; AdResponseWaiter calls setEnabled(false) on the layout's adapter whenever its
   * wait ends.
   */
  public boolean enabled = true;
  public Ration ration;
  public Configuration2 callback;
  /**
   * Static, so every new request overwrites it for all instances.
   */
  public static WeakReference<MjLayout> layoutRef;
  /**
   * ration.width values for which the constructor swaps keys 53 and 54 from false/true to
   * true/false.
   */
  private static List restrictedTypes;
  /**
   * Created in the static block and replaced again at the end of every constructor, so all
   * instances share the newest helper.
   */
  public static ReflectionHelper reflectionHelper;
  /**
   * Null when the layout or its Activity was already collected, so subclasses must check it before
   * reading; key 1 holds the Activity that canShow compares against.
   */
  public Map params;

  static
  {
    reflectionHelper = new ReflectionHelper();
    restrictedTypes = Arrays.asList(new Integer[] { Integer.valueOf(10), Integer.valueOf(16), Integer.valueOf(26), Integer.valueOf(30), Integer.valueOf(36), Integer.valueOf(37), Integer.valueOf(99) });
  }

  /**
   * Create AdRequest2 and initialize some value.
   * @param adLayout
   * @param ration
   */
  public AdRequest2(MjLayout adLayout, Ration ration)
  {
    // Set first because the rest of the constructor reads the layout back through this reference.
    layoutRef = new WeakReference<MjLayout>(adLayout);
    this.ration = ration;
    String network = ration.network;
    String description = ration.description;

    boolean enabled_ = ration.enabled;
    MjLayout layout = layoutRef.get();
    Map params;
    if (layout == null)//the adLayout has been destroyed
    {
      params = null;
    }
    else
    {
      AdStyle adConfig = layout.adConfig;
      // Color.rgb gives an opaque colour int; the three AdStyle fields fill red, green and blue in
      // that order.
      int bgcolor = Color.rgb(adConfig.alpha, adConfig.borderWidth, adConfig.cornerRadius);

      int uiColorUp = Color.rgb(adConfig.red, adConfig.green, adConfig.blue);
      // Fixed dark grey, stored under key 33.
      int uiColordown = Color.rgb(65, 65, 65);

      Activity activity = layout.activityRef.get();
      if (activity == null)
      {
        params = null;
      }
      else
      {
        // Every key from 1 to 67 is put below, many with fixed values or null, so a reader finds
        // each key present even when its value is null.
        params = new HashMap();
        //Put params into a Map that the ad network SDKs use.
        params.put(Integer.valueOf(1), layout.activityRef.get());

        params.put(Integer.valueOf(2), network);
        params.put(Integer.valueOf(3), description);
        params.put(Integer.valueOf(4), adConfig.textSize);
        // The ration's enabled flag goes through MjTargeting.isNormalMode before being boxed.
        params.put(Integer.valueOf(5), Boolean.valueOf(MjTargeting.isNormalMode(enabled_)));
        params.put(Integer.valueOf(6), activity);
        params.put(Integer.valueOf(7), Integer.valueOf(bgcolor));
        params.put(Integer.valueOf(8), Integer.valueOf(uiColorUp));
        params.put(Integer.valueOf(9), Integer.valueOf(255));
        params.put(Integer.valueOf(10), null);
        params.put(Integer.valueOf(11), null);
        params.put(Integer.valueOf(12), Integer.valueOf(0));
        params.put(Integer.valueOf(13), Integer.valueOf(0));
        params.put(Integer.valueOf(14), Boolean.valueOf(false));
        params.put(Integer.valueOf(15), null);
        params.put(Integer.valueOf(16), Boolean.valueOf(false));

        // Only FEMALE and MALE give a string; any other gender, null included, stores null under
        // key 17.
        Gender gender = MjTargeting.getGender();
        if (gender == Gender.FEMALE)
          params.put(Integer.valueOf(17), "female");
        else if (gender == Gender.MALE)
          params.put(Integer.valueOf(17), "male");
        else {
          params.put(Integer.valueOf(17), null);
        }
        params.put(Integer.valueOf(18), MjTargeting.getBirthday());
        params.put(Integer.valueOf(19), MjTargeting.getCity());

        // The same marginTop == 1 test, together with a non-null location, decides below whether
        // coordinates are sent under keys 64 to 66.
        params.put(Integer.valueOf(20), Boolean.valueOf(adConfig.marginTop == 1));

        params.put(Integer.valueOf(21), MjTargeting.getRegion());

        Display display = activity.getWindowManager().getDefaultDisplay();
        // Width and height joined by "x", so a 1080 by 1920 display gives "1080x1920".
        params.put(Integer.valueOf(22), new StringBuilder(String.valueOf(display.getWidth())).append("x").append(display.getHeight()).toString());

        params.put(Integer.valueOf(23), null);
        params.put(Integer.valueOf(24), Boolean.valueOf(true));
        params.put(Integer.valueOf(25), activity.getPackageName());

        params.put(Integer.valueOf(26), Integer.valueOf(0));
        params.put(Integer.valueOf(27), Integer.valueOf(0));
        params.put(Integer.valueOf(28), Integer.valueOf(0));
        params.put(Integer.valueOf(29), Integer.valueOf(0));

        // Key 30 holds the birthday as yyyyMMdd, for example 5 March 1990 becomes "19900305"; it
        // stays null when no birthday is set.
        if (MjTargeting.getBirthday() != null)
          params.put(Integer.valueOf(30), new SimpleDateFormat("yyyyMMdd").format(MjTargeting.getBirthday().getTime()));
        else
          params.put(Integer.valueOf(30), null);
        params.put(Integer.valueOf(31), layout.location);

        params.put(Integer.valueOf(32), Integer.valueOf(0));
        params.put(Integer.valueOf(33), Integer.valueOf(uiColordown));
        params.put(Integer.valueOf(34), Integer.valueOf(255));
        params.put(Integer.valueOf(35), Integer.valueOf(5));
        params.put(Integer.valueOf(36), Boolean.valueOf(true));

        params.put(Integer.valueOf(37), Integer.valueOf(15));
        params.put(Integer.valueOf(38), null);
        params.put(Integer.valueOf(39), null);

        params.put(Integer.valueOf(40), Integer.valueOf(0));
        params.put(Integer.valueOf(41), Integer.valueOf(-1));

        params.put(Integer.valueOf(42), Boolean.valueOf(false));
        params.put(Integer.valueOf(43), "Mj SDK v1.0.0");
        params.put(Integer.valueOf(44), Integer.valueOf(311));
        params.put(Integer.valueOf(45), Integer.valueOf(0));
        params.put(Integer.valueOf(46), Integer.valueOf(0));

        params.put(Integer.valueOf(47), Boolean.valueOf(false));
        params.put(Integer.valueOf(48), Integer.valueOf(0));

        params.put(Integer.valueOf(49), Boolean.valueOf(true));
        params.put(Integer.valueOf(50), Double.valueOf(0.0D));
        params.put(Integer.valueOf(51), Double.valueOf(0.0D));
        params.put(Integer.valueOf(52), null);
        params.put(Integer.valueOf(53), Boolean.valueOf(false));
        params.put(Integer.valueOf(54), Boolean.valueOf(true));
        params.put(Integer.valueOf(55), null);
        params.put(Integer.valueOf(56), null);
        params.put(Integer.valueOf(57), null);
        params.put(Integer.valueOf(58), null);

        params.put(Integer.valueOf(59), Integer.valueOf(layout.screenWidth));
        params.put(Integer.valueOf(60), Integer.valueOf(layout.adHeight));

        // Must run after keys 53 and 54 are first put, since it overwrites them; for example
        // ration.width 16 ends with 53 true and 54 false, while width 12 keeps false and true.
        if (restrictedTypes.contains(Integer.valueOf(ration.width)))
        {
          params.put(Integer.valueOf(53), Boolean.valueOf(true));
          params.put(Integer.valueOf(54), Boolean.valueOf(false));
        }

        params.put(Integer.valueOf(61), Integer.valueOf(1));
        params.put(Integer.valueOf(62), Integer.valueOf(2));
        params.put(Integer.valueOf(63), Integer.valueOf(2));
        // With marginTop 1 but no location the else branch runs; there keys 65 and 66 hold Integer
        // 0 rather than Double, so read them as Double only when key 64 is true.
        if ((adConfig.marginTop == 1) && (layout.location != null))
        {
          params.put(Integer.valueOf(64), Boolean.valueOf(true));
          params.put(Integer.valueOf(65), Double.valueOf(layout.location.getLatitude()));
          params.put(Integer.valueOf(66), Double.valueOf(layout.location.getLongitude()));
        }
        else
        {
          params.put(Integer.valueOf(64), Boolean.valueOf(false));
          params.put(Integer.valueOf(65), Integer.valueOf(0));
          params.put(Integer.valueOf(66), Integer.valueOf(0));
        }

        params.put(Integer.valueOf(67), null);
      }
    }
    this.params = params;

    // Replaces the shared static helper for every instance each time a request is built.
    reflectionHelper = new ReflectionHelper();
  }

  /**
   * remove all ad views except the last added one
   * @param adLayout
   */
  public static void removeOldAdViews(MjLayout adLayout)
  {
    // Removes index 0 count - 1 times, so only the last-added child stays; with 3 children two
    // removals run and the third child survives. The layout's container reference must still be
    // set.
    int count = adLayout.layoutRef.get().getChildCount();
    if (count > 1)
      for (int i = 0; i < count - 1; i++) {
        if (adLayout.layoutRef.get().getChildAt(0) != null)
        {		
          Log.d(Constants.sdkTag, "remove pre adview "+ adLayout.layoutRef.get().getChildAt(0));
          adLayout.layoutRef.get().removeViewAt(0);
        }

      }
  }

  /*
   * remove all ad views except the last added one, once the given ad view has content
   */
  public static void removeOldAdViewsExcept(MjLayout adLayout, ViewGroup adView)
  {
    // Same trimming as removeOldAdViews, but only once adView has at least one child, so an empty
    // new view does not clear the one already showing.
    int count = adLayout.layoutRef.get().getChildCount();
    int viewCount = adView.getChildCount();

    if ((count > 1) && (viewCount > 0))
      for (int i = 0; i < count - 1; i++){
        if (adLayout.layoutRef.get().getChildAt(0) != null)
        {
          Log.d(Constants.sdkTag, "remove pre adview "+adLayout.layoutRef.get().getChildAt(0));
          adLayout.layoutRef.get().removeViewAt(0);
        }

      }
  }

  /**
   * Subclasses perform the network request here; the declared exceptions cover package lookup and
   * reflective class loading and calls.
   */
  public abstract void requestAd() throws PackageManager.NameNotFoundException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

  /**
   * A parent is cast to RelativeLayout and cleared, which also drops that parent's other children.
   * The view is then added last to the static layout's container, so the later trimming keeps it
   * once it has children.
   */
  protected final void showAd(ViewGroup adLayout)
  {
    if (adLayout.getParent() != null)
      ((RelativeLayout)adLayout.getParent()).removeAllViews();
    layoutRef.get().layoutRef.get().addView(adLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    //remove older ad views.
    removeOldAdViewsExcept(layoutRef.get(), adLayout);
  }

  /**
   * Shows adView in layout's container at once, on the calling thread; the posted way is a
   * LayoutShowRunnable.
   */
  public final void showAdNow(MjLayout layout, ViewGroup adView)
  {
    layout.showAdView(adView, ration.width);
  }

  public final void setCallback(Configuration2 callback)
  {
    this.callback = callback;
  }

  public final void setClassLoader(ClassLoader classLoader)
  {
    this.classLoader = classLoader;
  }

  public final void setEnabled(boolean enable)
  {
    this.enabled = enable;
  }

  /**
   * Type 1 needs a first campaign. Type 2 also needs that no ad view exists yet for the layout's
   * Activity; a view of an earlier Activity is not reused. getCampaigns()
   * must hold at least one entry, because get(0) on an empty list throws.
   */
  protected final boolean canShow(CampaignList campaignList, ViewGroup adView)
  {
    boolean flag = false;
    if (ration.type == 1 && campaignList != null && campaignList.getCampaigns().get(0) != null )
        flag = true;
    else if (ration.type == 2 && (adView == null || adView.getContext() != params.get(Integer.valueOf(1)))) {
      if (campaignList != null && campaignList.getCampaigns().get(0) != null)
        flag = true; 
    } else
      flag = false;
    
    return flag;
  }
}
