// Stand-in for the Appnext SDK (no ad network here; see README).
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
}
