package cn.welrafen.service;

/**
 * The user's actions on the player (taps, seeks, full screen, casting, chip rate and series
 * changes), reported to the action log. Each screen sets its page code, which picks the log codes.
 */
public interface IActionLog {

    /**
     * Returns this so calls chain, as in setPageCode(code).clickPlay(id). Set the code first,
     * because it picks the log codes of later calls.
     */
    IActionLog setPageCode(String pageCode);

    String getPageCode();

    void clickGoInFullScreen();

    void clickGoOutFullScreen();

    void clickAppBack(String id);

    void happenSeekGoBack();

    void happenSeekGoIn();

    void clickPlay(String playId);

    void clickPause();

    void doubleClickPause();

    void doubleClickPlay();

    void changeSeries(int seriesIndex);

    void clickSameAccountDevice();

    void clickSameWifiTitleDevice(String deviceId);

    void sameWifiProjectScreenSuccess(String deviceName);

    void clickPhoneBack(String fromPageCode);

    void clickVideoViewBack(String watchTime);

    void changeChipRate(String rateString);

    void clickVideoViewLockScreenBtn(boolean isLock);

    void clickProjectScreenBtn();

    void clickChangeChipRateBtn();

    void clickNextSeriesBtn();

    void click4GPlay();

    void clickMobileNetGoOnPlayBtn();

    void clickChangeSeries();
}
