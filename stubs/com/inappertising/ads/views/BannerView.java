// Stand-in for the ad SDK's banner: no ad is fetched; a loaded banner is a plain solid bar of
// 320x50 dp.
package com.inappertising.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.inappertising.ads.ad.AdParameters;

public class BannerView extends View {
	public BannerView(Context context) {
		super(context);
	}

	public void loadAd(AdParameters params) {
		Log.d("BannerView", "loadAd " + params.toMap());
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(320 * density));
		setMinimumHeight(Math.round(50 * density));
		setBackgroundColor(Color.rgb(255, 140, 0));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	public void destroy() {
		Log.d("BannerView", "destroy");
	}
}
