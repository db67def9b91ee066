/*
 * Records one player action, linked both to the current common record through _tag and to the
 * current movie session through _movieTag. save needs both to exist. It stamps the server time,
 * stores the record through playerActionLogOperator, raises LOG_NUMBER and calls
 * checkAndSend(false) so the record counts toward the next send.
 */
package cn.belrafen.vclog.logCollect;

import cn.belrafen.vclog.VCLogGlobal;

import com.belrafen.vcinemalibrary.utils.Log;

public class PlayerActionLogCollect {


    private String logRecordTime_p_0;
    public String decodeType_p_1;
    public String operateType_p_2;
    public String isPlayStatus_p_3;
    public String bufferStartTime_p_4;
    public String bufferEndTime_p_5;
    public String startPosition_p_6;
    public String endPosition_p_7;
    public String playTotalTime_p_8;
    public String errorCode_p_9;

    private String _tag;
    private String _movieTag;
    private String _status = "0";

    public boolean save() {
        Log.i("HHHH", "PlayerActionLogCollect");
        if (VCLogGlobal.commonLogCollect == null) return false;
        // With no current movie session there is no movie tag to link to, so nothing is stored.
        if (VCLogGlobal.moviePlayerLogCollect == null) return false;
        Log.i("HHHH", "PlayerActionLogCollect111");
        _tag = VCLogGlobal.commonLogCollect.get_tag();
        _movieTag = VCLogGlobal.moviePlayerLogCollect.get_movieTag();
        logRecordTime_p_0 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        VCLogGlobal.getInstance().playerActionLogOperator.saveToDB(this);
        VCLogGlobal.LOG_NUMBER++;
        VCLogGlobal.getInstance().checkAndSend(false);
        return true;
    }

    /**
     * Lists only the nine public fields; the tags, status and record time are left out.
     */
    @Override
    public String toString() {
        return "PlayerActionLogCollect{" +

                ", decodeType_p_1='" + decodeType_p_1 + '\'' +
                ", operateType_p_2='" + operateType_p_2 + '\'' +
                ", isPlayStatus_p_3='" + isPlayStatus_p_3 + '\'' +
                ", bufferStartTime_p_4='" + bufferStartTime_p_4 + '\'' +
                ", bufferEndTime_p_5='" + bufferEndTime_p_5 + '\'' +
                ", startPosition_p_6='" + startPosition_p_6 + '\'' +
                ", endPosition_p_7='" + endPosition_p_7 + '\'' +
                ", playTotalTime_p_8='" + playTotalTime_p_8 + '\'' +
                ", errorCode_p_9='" + errorCode_p_9 + '\'' +
                '}';
    }
}
