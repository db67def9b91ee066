/*
 * Sends a user-action code to the VCLogGlobal singleton for each player UI event. Many events
 * choose their code from the stored page code, and the rest always send a fixed code. setPageCode
 * must run before the page-dependent methods, or they send nothing. Some events add an id, device,
 * time or rate, either joined to the code with "|" or passed as a second argument to setActionLog.
 */
package cn.belrafen.cinema.pumpkinplayer.service;

import android.text.TextUtils;

import cn.welrafen.service.IActionLog;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.vclog.VCLogGlobal;

/**
 * ClassName:  UserActionLog
 * Desc: 用户点击事件的日志上传操作。
 */
public class UserActionLog implements IActionLog {

    /**
     * Chooses which code the page-dependent events send; while it is null or empty, those events
     * log nothing.
     */
    private String pageCode;

    /**
     * Returns this so that a caller can set the page code and fire an event in one chained
     * expression.
     */
    @Override
    public IActionLog setPageCode(String pageCode) {
        this.pageCode = pageCode;
        return this;
    }

    @Override
    public String getPageCode() {
        return pageCode;
    }

    @Override
    public void clickGoInFullScreen() {
        // Applies to each page-dependent method: an empty page code returns early, and a page code
        // other than the listed cases matches no case and sends nothing.
        if (TextUtils.isEmpty (pageCode))
            return;
        switch (pageCode) {
            case "X20":
                VCLogGlobal.getInstance ().setActionLog ("P39");
                break;
            case "X9":
                VCLogGlobal.getInstance ().setActionLog ("F4");
                break;
            case "X10":
                VCLogGlobal.getInstance ().setActionLog ("V4");
                break;
        }
    }

    @Override
    public void clickGoOutFullScreen() {
        if (TextUtils.isEmpty (pageCode))
            return;
        switch (pageCode) {
            case "X20":
                VCLogGlobal.getInstance ().setActionLog ("P40");
                break;
            case "X9":
                VCLogGlobal.getInstance ().setActionLog ("F4");
                break;
            case "X10":
                VCLogGlobal.getInstance ().setActionLog ("V4");
                break;
        }
    }

    @Override
    public void clickAppBack(String id) {
        // The id is joined after a "|" separator, so id "abc" sends "B0|abc".
        VCLogGlobal.getInstance ().setActionLog ("B0" + "|" + id);
    }

    /**
     * X20 and X27 share the same code here.
     */
    @Override
    public void happenSeekGoBack() {
        if (TextUtils.isEmpty (pageCode))
            return;
        switch (pageCode) {
            case "X20":
            case "X27":
                VCLogGlobal.getInstance ().setActionLog ("B28");
                break;
            case "X9":
                VCLogGlobal.getInstance ().setActionLog ("F12");
                break;
            case "X10":
                VCLogGlobal.getInstance ().setActionLog ("V6");
                break;
        }
    }

    @Override
    public void happenSeekGoIn() {
        if (TextUtils.isEmpty (pageCode))
            return;
        switch (pageCode) {
            case "X20":
                VCLogGlobal.getInstance ().setActionLog ("B27");
                break;
            case "X9":
                VCLogGlobal.getInstance ().setActionLog ("F11");
                break;
            case "X10":
                VCLogGlobal.getInstance ().setActionLog ("V5");
                break;
        }
    }

    @Override
    public void clickPlay(String playId) {
        // The debug log is written only after the page check passes, so an empty page code logs
        // nothing at all.
        if (TextUtils.isEmpty (pageCode))
            return;
        Log.d ("clickPlay ", "id : " + playId);
        switch (pageCode) {
            case "X20":
                VCLogGlobal.getInstance ().setActionLog ("B1");
                break;
            case "X9":
                // Only this page case carries the play id, so playId "42" sends "F2|42"; the other
                // two cases send bare codes.
                VCLogGlobal.getInstance ().setActionLog ("F2" + "|" + playId);
                break;
            case "X10":
                VCLogGlobal.getInstance ().setActionLog ("V2");
                break;
        }
    }

    @Override
    public void clickPause() {
        if (TextUtils.isEmpty (pageCode))
            return;
        switch (pageCode) {
            case "X20":
                VCLogGlobal.getInstance ().setActionLog ("B26");
                break;
            case "X9":
                VCLogGlobal.getInstance ().setActionLog ("F3");
                break;
            case "X10":
                VCLogGlobal.getInstance ().setActionLog ("V1");
                break;
        }
    }

    /**
     * Ignores the page code and sends the same code that clickPause sends for page X20.
     */
    @Override
    public void doubleClickPause() {
        VCLogGlobal.getInstance ().setActionLog ("B26");
    }

    /**
     * Ignores the page code and sends the same code that clickPlay sends for page X20.
     */
    @Override
    public void doubleClickPlay() {
        VCLogGlobal.getInstance ().setActionLog ("B1");
    }

    @Override
    public void changeSeries(int seriesIndex) {
        // Uses the two-argument setActionLog form, with the index turned to text, so index 3
        // passes "3".
        VCLogGlobal.getInstance ().setActionLog ("B2", String.valueOf (seriesIndex));
    }

    @Override
    public void clickSameAccountDevice() {
        VCLogGlobal.getInstance ().setActionLog ("B13");
    }

    @Override
    public void clickSameWifiTitleDevice(String deviceId) {
        VCLogGlobal.getInstance ().setActionLog ("B14" + "|" + deviceId);
    }

    @Override
    public void sameWifiProjectScreenSuccess(String deviceName) {
        VCLogGlobal.getInstance ().setActionLog ("B34" + "|" + deviceName);
    }

    /**
     * Joins the page code into the code string, while clickVideoViewBack passes its watch time as
     * a separate argument.
     */
    @Override
    public void clickPhoneBack(String fromPageCode) {
        VCLogGlobal.getInstance ().setActionLog ("B0" + "|" + fromPageCode);
    }

    @Override
    public void clickVideoViewBack(String watchTime) {
        VCLogGlobal.getInstance ().setActionLog ("B0", watchTime);
    }

    @Override
    public void changeChipRate(String rateString) {
        // The second argument already starts with "|", so rateString "1080" passes "B17" and
        // "|1080".
        VCLogGlobal.getInstance ().setActionLog ("B17", "|" + rateString);
    }

    @Override
    public void clickVideoViewLockScreenBtn(boolean isLock) {
        // A true flag (locking) sends B24, and false (unlocking) sends B25.
        if (isLock) {
            VCLogGlobal.getInstance ().setActionLog ("B24");
        } else {
            VCLogGlobal.getInstance ().setActionLog ("B25");
        }
    }

    @Override
    public void clickProjectScreenBtn() {
        VCLogGlobal.getInstance ().setActionLog ("B5");
    }

    @Override
    public void clickChangeChipRateBtn() {
        VCLogGlobal.getInstance ().setActionLog ("B20");
    }

    @Override
    public void clickNextSeriesBtn() {
        VCLogGlobal.getInstance ().setActionLog ("B18");
    }

    @Override
    public void click4GPlay() {
        VCLogGlobal.getInstance ().setActionLog ("P31");
    }

    @Override
    public void clickMobileNetGoOnPlayBtn() {
        VCLogGlobal.getInstance ().setActionLog ("B23");
    }

    @Override
    public void clickChangeSeries() {

    }
}
