/*
 * Records one ad event under the current common record's tag. save stamps it with the server time,
 * stores it through adLogOperator, counts it and lets VCLogGlobal decide whether to send; with no
 * common record it returns false and stores nothing.
 */
package cn.belrafen.vclog.logCollect;

import cn.belrafen.vclog.VCLogGlobal;

public class ADLogCollect {


    private String logRecordTime_a_0;
    public String adSource_a_1;
    public String adNumber_a_2;
    public String adUrl_a_3;
    public String displayPosition_a_4;
    public String openStatus_a_5;
    public String adActioDetail_a_6;//广告播放控制信息

    private String _tag;
    private int _id;
    private String _status = "0";
    private String actionType_a_t = "4";


    public boolean save() {
        if (VCLogGlobal.commonLogCollect == null) return false;
        _tag = VCLogGlobal.commonLogCollect.get_tag();
        logRecordTime_a_0 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        VCLogGlobal.getInstance().adLogOperator.saveToDB(this);
        VCLogGlobal.LOG_NUMBER++;
        VCLogGlobal.getInstance().checkAndSend(false);
        return true;
    }

}
