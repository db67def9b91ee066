package cn.belrafen.vclog.logCollect;

import cn.belrafen.vclog.VCLogGlobal;

/**
 * User action record (a click, a drag, a tag), with actionType fixed at "2". Its fields are the
 * columns of UserActionInfo, named by the after-the-underscore rule of the operators.
 */
public class UserActionLogCollect {

    private String logRecordTime_a_0;
    public String actionDetail_a_1;
    public String actionStartTime_a_2;
    public String actionEndTime_a_3;
    public String actionStatus_a_4;
    /**
     * Both fields share the name actionStatus. Each maps to its column by what follows the
     * underscore, _a_4 or _a_5.
     */
    public String actionStatus_a_5;

    private String _tag;
    private String _status = "0";
    private String actionType_a_t = VCLogGlobal.LOG_TYPE.USERACTION;

    /**
     * Returns false and saves nothing until a common record exists. Otherwise it takes that
     * record's tag, stamps the server time, and counts the log toward a send check.
     */
    public boolean save() {
        if (VCLogGlobal.commonLogCollect == null) return false;
        _tag = VCLogGlobal.commonLogCollect.get_tag();
        // The server's clock is used here, not the device's.
        logRecordTime_a_0 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        VCLogGlobal.getInstance().userActionLogOperator.saveToDB(this);
        // Every saved action counts toward the send check, like start-up logs.
        VCLogGlobal.LOG_NUMBER++;
        VCLogGlobal.getInstance().checkAndSend(false);
        return true;
    }
}
