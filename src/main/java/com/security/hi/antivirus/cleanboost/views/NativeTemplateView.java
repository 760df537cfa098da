/*
 * Inflates the given layout into this frame and keeps four child views found by id, so the layout
 * must contain gnt_background, gnt_headline, gnt_body and gnt_cta. setNativeAd copies the ad's
 * texts into those views and setStyles colours them, and the two can be called in either order.
 */
package com.security.hi.antivirus.cleanboost.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.security.hi.antivirus.cleanboost.R;

/**
 * Shows a Google native ad in one of the template layouts (gnt_small_template_view or
 * gnt_medium_template_view): headline, body and call-to-action, coloured by TemplateStyles.
 */
public class NativeTemplateView extends FrameLayout {
    private final View background;
    private final TextView headline;
    private final TextView body;
    private final Button callToAction;

    public NativeTemplateView(Context context, int layoutRes) {
        super(context);
        // attachToRoot true makes the layout's root a child of this view.
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        background = findViewById(R.id.gnt_background);
        headline = findViewById(R.id.gnt_headline);
        body = findViewById(R.id.gnt_body);
        callToAction = findViewById(R.id.gnt_cta);
    }

    public void setStyles(TemplateStyles styles) {
        // A TemplateStyles built without withBackground passes null here, which removes the
        // background.
        background.setBackground(styles.getBackground());
        callToAction.setBackgroundColor(styles.getColor());
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // An ad may lack any of these texts; TextView shows null as empty text.
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
    }
}
