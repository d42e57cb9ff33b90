package ad.intf;

/**
 * An ad network behind N7Ad's static entry points.
 */
public interface n7ad_interface {
    void showRewardAd(String id);

    void showIntersitialAd(String id);

    int[] canAdVideo();

    void onMainShowed();

    void onResume();

    void onPause();

    void onDestroy();

    void shBanners(boolean sh);

    void centerBanner(String sh);
}
