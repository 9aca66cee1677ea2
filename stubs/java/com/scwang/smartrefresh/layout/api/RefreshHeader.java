// Small working replacement of SmartRefreshLayout 1.0.x: the header type named in the pull
// callbacks. This replacement draws its own indicator and has no header view, so the callbacks
// pass null for it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
