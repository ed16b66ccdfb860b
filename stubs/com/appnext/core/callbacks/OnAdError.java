// Stand-in for the Appnext SDK (no ad network here; see README).
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
