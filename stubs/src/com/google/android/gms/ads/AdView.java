// Stand-in for the Play Services banner view: a solid placeholder with the word "Ad", filled
// without network when a request is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(69, 90, 100));
    }

    public void setAdSize(AdSize adSize) {
        setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Without an ad unit id this blanks the text; the library throws instead.
        setText(adUnitId == null ? "" : "Ad");
    }
}
