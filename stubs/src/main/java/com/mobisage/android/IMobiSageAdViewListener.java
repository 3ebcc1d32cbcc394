/* Stand-in for the MobiSage SDK's view listener (com.mobisage.android). */
package com.mobisage.android;

public interface IMobiSageAdViewListener {
    void onMobiSageAdViewError(Object adView);

    void onMobiSageAdViewHide(Object adView);

    void onMobiSageAdViewShow(Object adView);

    void onMobiSageAdViewUpdate(Object adView);
}
