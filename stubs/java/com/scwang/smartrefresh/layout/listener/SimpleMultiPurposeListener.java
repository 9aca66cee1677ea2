// Small working replacement of SmartRefreshLayout 1.0.x: header movement callbacks, empty by
// default; override the ones needed.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {

    /**
     * The finger moves the header: offset px pulled (percent = offset / headerHeight; 1 is the
     * refresh threshold), extendHeight px of extra pull allowed beyond headerHeight.
     */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight,
            int extendHeight) {
    }

    /** The header moves by itself after release (springing back, or to and from refreshing). */
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset,
            int headerHeight, int extendHeight) {
    }
}
