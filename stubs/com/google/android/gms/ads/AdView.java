// Stand-in for the ad service's banner view, which is not served: an empty container that the
// layouts can hold, whose loadAd shows no ad. With no child it measures to nothing, so a banner
// that shows no ad takes no room. Only the members that the app calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
