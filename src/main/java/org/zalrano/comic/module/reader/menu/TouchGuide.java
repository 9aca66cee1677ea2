/*
 * Shows a guide overlay on a parent view until the user taps its root, then removes it and
 * notifies a listener. show inflates the layout once and reuses it, restoring full alpha on later
 * calls. dismiss detaches the overlay. release drops the parent and guide references, so show must
 * not be called after release.
 */
package org.zalrano.comic.module.reader.menu;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

import org.zalrano.comic.R;

public class TouchGuide implements View.OnClickListener {

    private ValueAnimator fadeAnimator;
    private View guideView;
    private ViewGroup parentView;



    private GuideListener listener;

    public TouchGuide(ViewGroup parentView, GuideListener listener) {
        this.parentView = parentView;
        this.listener = listener;
    }

    public void show() {
        if (guideView == null) {
            guideView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.layout_reader_guide_view, parentView, false);
            guideView.findViewById(R.id.stream_root_view).setOnClickListener(this);
        } else {
            guideView.setAlpha(1f);
        }
        // addView rejects a child that still has a parent, so removing first lets a repeated show
        // re-add the same view. It also puts the guide at the top of the child order.
        parentView.removeView(guideView);
        parentView.addView(guideView);

        if (listener != null) {
            listener.onGuideShown();
        }
    }

    public void dismiss() {

        if (guideView != null) {
            parentView.removeView(guideView);
        }

        // The listener is notified even if the guide was never shown.
        if (listener != null) {
            listener.onGuideDismissed();
        }
    }

    @Override
    public void onClick(View v) {
        Logger.d("TouchGuide onClick");
        switch (v.getId()) {
            case R.id.stream_root_view:
                Logger.d("TouchGuide clicked");
                dismiss();
                break;
        }
    }

    public void release() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        parentView = null;
        guideView = null;
    }

    public interface GuideListener {
        void onGuideShown();

        void onGuideDismissed();
    }
}
