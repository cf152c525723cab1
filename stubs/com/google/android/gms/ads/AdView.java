// Stand-in for the ad service's banner view, which is not served: a plain empty view that the
// layouts can hold, whose loadAd shows no ad. Only the members that the app calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
