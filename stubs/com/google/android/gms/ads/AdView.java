// Stand-in for the Google Mobile Ads banner view: an ad service is not rebuilt here. It is a
// plain View that keeps its place on screen and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here. The real AdView requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
