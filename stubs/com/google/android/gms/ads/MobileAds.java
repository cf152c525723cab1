// Stand-in for the ad service's entry point, which is not served: initialize does nothing, as no
// ad is ever fetched. Only the members that the app calls are here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationId) {
	}
}
