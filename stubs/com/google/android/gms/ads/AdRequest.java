// Stand-in for the ad service's request, which is not served: it carries nothing, as no ad is
// ever fetched. Only the members that the app calls are here.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
