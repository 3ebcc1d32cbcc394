/*
 * Replaces the content of the layout's container with the given ad view, using the given layout
 * params, and starts MjLayout.adAnimation on it. Any exception is printed and swallowed. It
 * returns with no change when the previous and current rations share a width that pendingRations
 * contains.
 */
package com.mj;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class AnimateAdRunnable implements Runnable
{
  private ViewGroup group;
  private RelativeLayout.LayoutParams params;
  private MjLayout layout;


  AnimateAdRunnable(MjLayout adLayout, ViewGroup group, RelativeLayout.LayoutParams params)
  {
    this.layout = adLayout;
    this.group = group;
    this.params = params;
  }

  public final void run()
  {
    boolean removeCurrentView = false;
    try {
      if ((this.layout.previousRation != null) && (this.layout.previousRation.width == this.layout.currentRation.width) 
          && (this.layout.pendingRations.contains(Integer.valueOf(this.layout.currentRation.width)))
    	  ){
        return;
      }
      //Remove the other ad views when switching to another network's ad
      if (((this.layout.currentRation.width == 9) || (this.layout.currentRation.width == 8)) 
          && ((this.layout.previousRation == null) || ((this.layout.previousRation != null) && (this.layout.previousRation.width != this.layout.currentRation.width))))
      {
        if (this.layout.layoutRef.get().getChildCount() > 0)
        {
          // Removing at index i shifts later children down, so the child right after a removed one
          // is not visited in this pass.
          for(int i=0;i<this.layout.layoutRef.get().getChildCount();i++)
          {
             if(!this.layout.layoutRef.get().getChildAt(i).equals(this.group))
             {
                removeCurrentView = true;
                this.layout.layoutRef.get().removeViewAt(i);
             }
             if(!removeCurrentView && this.group.getParent() == null)
             {
                this.layout.layoutRef.get().addView(this.group);
                this.group.startAnimation(MjLayout.adAnimation);
             }
          }
        }
      }

      //remove and add the Ad view
      this.layout.layoutRef.get().removeAllViews();
      
      // The parent is cast to RelativeLayout; clearing it also drops any siblings of group.
      if (this.group.getParent() != null) 
      {
        ((RelativeLayout)this.group.getParent()).removeAllViews();
      }
      this.layout.layoutRef.get().addView(this.group, this.params);

      //animate the new ad view
      this.group.startAnimation(MjLayout.adAnimation);
    }
    catch (Exception e) {
      e.printStackTrace();
    }}
}
