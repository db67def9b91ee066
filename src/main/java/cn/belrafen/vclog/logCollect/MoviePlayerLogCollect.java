/*
 * Describes the current movie playback session. save links it to the current common record, gives
 * it its own _movieTag from the server time, stores it and makes it
 * VCLogGlobal.moviePlayerLogCollect, so later player action records carry the same movie tag.
 * Unlike the other collectors, it does not raise LOG_NUMBER or call checkAndSend.
 * CommonLogCollect.save calls save again when the common record changes, which stores a fresh row
 * under the new tags.
 */
package cn.belrafen.vclog.logCollect;

import cn.belrafen.vclog.VCLogGlobal;

import com.belrafen.vcinemalibrary.utils.Log;

public class MoviePlayerLogCollect {


    private String _tag;
    private String _movieTag;
    private String _status = "0";

    private String actionType_a_t;
    public String cdnIp_a_1;
    public String ispName_a_2;
    public String ip_a_3;
    public String networkType_a_4;
    public String viewMode_a_5;
    public String viewSource_a_6;
    public String movieId_a_7;
    public String movieUrl_a_8;
    public String aliPcdn_a_9;

    public String get_movieTag() {
        return this._movieTag;
    }

    public MoviePlayerLogCollect(String actionType) {
        actionType_a_t = actionType;
    }

    public boolean save() {
        Log.i("HHHH","MoviePlayerLogCollect");
        if (VCLogGlobal.commonLogCollect == null) return false;
        Log.i("HHHH","MoviePlayerLogCollect1");
        _tag = VCLogGlobal.commonLogCollect.get_tag();
        // Each call makes a new movie tag, so a re-save starts a new session key instead of
        // reusing the old one.
        _movieTag = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        VCLogGlobal.getInstance().moviePlayerLogOperator.saveToDB(this);
        VCLogGlobal.moviePlayerLogCollect = this;
        return true;
    }

    @Override
    public String toString() {
        return "MoviePlayerLogCollect{" +
                "_tag='" + _tag + '\'' +
                ", _movieTag='" + _movieTag + '\'' +
                ", _status='" + _status + '\'' +
                ", actionType_a_t='" + actionType_a_t + '\'' +
                ", cdnIp_a_1='" + cdnIp_a_1 + '\'' +
                ", ispName_a_2='" + ispName_a_2 + '\'' +
                ", ip_a_3='" + ip_a_3 + '\'' +
                ", networkType_a_4='" + networkType_a_4 + '\'' +
                ", viewMode_a_5='" + viewMode_a_5 + '\'' +
                ", viewSource_a_6='" + viewSource_a_6 + '\'' +
                ", movieId_a_7='" + movieId_a_7 + '\'' +
                ", movieUrl_a_8='" + movieUrl_a_8 + '\'' +
                ", aliPcdn_a_9='" + aliPcdn_a_9 + '\'' +
                '}';
    }

}
