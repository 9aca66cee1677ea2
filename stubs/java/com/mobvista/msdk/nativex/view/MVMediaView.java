// Stand-in for the MobVista ads SDK: a media view that shows nothing (no ads are served).
package com.mobvista.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.OnMVMediaViewListener;

public class MVMediaView extends FrameLayout {

    private Campaign campaign;
    private OnMVMediaViewListener listener;
    private boolean allowVideoRefresh;
    private boolean allowLoopPlay;

    public MVMediaView(Context context) {
        this(context, null);
    }

    public MVMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MVMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(true);
    }

    public void setOnMediaViewListener(OnMVMediaViewListener listener) {
        this.listener = listener;
    }

    /** Binds the ad; a click on the view then reports onVideoAdClicked. Nothing is drawn. */
    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        if (campaign == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && MVMediaView.this.campaign != null) {
                    listener.onVideoAdClicked(MVMediaView.this.campaign);
                }
            }
        });
    }

    public void setAllowVideoRefresh(boolean allow) {
        this.allowVideoRefresh = allow;
    }

    public void setAllowLoopPlay(boolean allow) {
        this.allowLoopPlay = allow;
    }

    /** Unbinds the ad and the listener (the SDK spells it "destory"). */
    public void destory() {
        campaign = null;
        listener = null;
        setOnClickListener(null);
        setClickable(false);
        removeAllViews();
    }
}
