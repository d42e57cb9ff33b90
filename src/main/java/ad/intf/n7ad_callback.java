package ad.intf;

/**
 * Ad events reported back to the game.
 */
public interface n7ad_callback {
    void adsStart(String path);

    void adsFinish(String offer_id);

    void adsError(String errmsg);

    void adsClick(String offer_id);
}
