// Stand-in for the MobVista ads SDK: the native-ad template and listener types.
package com.mobvista.msdk.out;

import java.util.List;

public final class NativeListener {

    private NativeListener() {
    }

    /** Asks for adNum ads laid out by template id. */
    public static class Template {
        private final int id;
        private final int adNum;

        public Template(int id, int adNum) {
            this.id = id;
            this.adNum = adNum;
        }

        public int getId() {
            return id;
        }

        public int getAdNum() {
            return adNum;
        }
    }

    /** Load results; the stand-in only ever calls onAdLoadError. */
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        void onLoggingImpression(int adSourceType);

        void onAdClick(Campaign campaign);
    }

    /** Click-through and download progress of an ad. */
    public interface NativeTrackingListener {
        void onStartRedirection(Campaign campaign, String url);

        void onRedirectionFailed(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);

        void onDownloadStart(Campaign campaign);

        void onDownloadFinish(Campaign campaign);

        void onDownloadProgress(int progress);

        boolean onInterceptDefaultLoadingDialog();

        void onShowLoading(Campaign campaign);

        void onDismissLoading(Campaign campaign);
    }
}
