package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which can't be had here: it can be placed in a layout
 * and takes loadAd, but shows and fetches no ad.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the request, where the real SDK starts an ad fetch.
	 */
	public void loadAd(AdRequest request) {
	}
}
