/*
 * Captures one download's details and stores them as a log record linked to the current common
 * record. The constructor fills in the network details itself. save stamps the record with the
 * common tag and the server time, then hands it to downloadLogOperator and counts it toward the
 * next send.
 */
package cn.belrafen.vclog.logCollect;

import cn.belrafen.vclog.VCLogGlobal;

import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;

import java.io.Serializable;

public class DownloadLogCollect implements Serializable {

    private String logRecordTime_a_0;
    public String cdnIp_a_1;
    private String ispName_a_2;
    private String ip_a_3;
    public String networkType_a_4;
    private String downloadMode_a_5;
    public String downloadSource_a_6;
    public String movieId_a_7;
    public String movieUrl_a_8;
    public String downloadStartTime_a_9;
    public String downloadEndTime_a_10;
    public String isDownloadStatus_a_11;
    public String downloadDataAmount_a_12;
    public String downloadAverageSpeed_a_13;
    public String storagaPath_a_14;

    private String _tag;
    private String _status = "0";
    private String actionType_a_t = "3";

    /**
     * Needs VCLogGlobal's instance and its mContext to be ready, since the operator name is read
     * from that context.
     */
    public DownloadLogCollect(){
        ispName_a_2 = DeviceUtils.getOperatorName(VCLogGlobal.getInstance().mContext);
        ip_a_3 = NetworkUtil.getLocalIPV4Address();
        downloadMode_a_5 = "0";
    }


    /**
     * Returns false and stores nothing while there is no current common record.
     */
    public boolean save() {
        if (VCLogGlobal.commonLogCollect == null) return false;
        _tag = VCLogGlobal.commonLogCollect.get_tag();
        logRecordTime_a_0 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        VCLogGlobal.getInstance().downloadLogOperator.saveToDB(this);
        VCLogGlobal.LOG_NUMBER++;
        VCLogGlobal.getInstance().checkAndSend(false);
        return true;
    }

}
