// Stand-in for Google Mobile Ads' AdView: no registry here serves the real SDK. An empty View
// that layouts can inflate; loadAd loads nothing, so no banner is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, unlike the SDK's ViewGroup-based AdView.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
