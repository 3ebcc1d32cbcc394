/*
 * RelativeLayout that also keeps ad display settings. refreshInterval is held in milliseconds with
 * a 15-second floor, and columns and rows read as 1 while unset.
 */
package com.mt.airad;

import android.content.Context;
import android.widget.RelativeLayout;

class AdContainerLayout
    extends RelativeLayout {


    private int refreshInterval;
    private int startDelay;
    private int endDelay;
    private int displayCount;
    private int clickCount;
    private int columns;
    private int rows;

    protected AdContainerLayout(Context context) {
        super(context);
    }

    protected final int getRefreshInterval() {
        // Any stored value under 15000, including the initial 0, is raised to 15000 and kept, so
        // this never returns less than 15 seconds.
        if (this.refreshInterval < 15*1000) {
            this.refreshInterval = 15*1000;
        }
        return this.refreshInterval;
    }

    // Seconds to milliseconds, at least 15 seconds
    protected final void setRefreshInterval(int refreshInterval) {
        // Example: 10 gives 10000 < 15000, so 15 is used and 15000 stored; 30 gives 30000.
        this.refreshInterval =
            ((refreshInterval * 1000) < (15 * 1000) ? 15 : refreshInterval)
            * 1000;
    }

    protected final int getColumns() {
        // 0 means unset and is replaced by 1 for good; negative values are returned as they are.
        if (this.columns == 0){
            columns = 1;
        }
        return this.columns;
    }

    protected final void setColumns(int columns) {
        this.columns = columns;
    }

    protected final int getRows() {
        if (this.rows == 0) {
            rows = 1;
        }
        return this.rows;
    }

    protected final void setRows(int rows) {
        this.rows = rows;
    }
}
