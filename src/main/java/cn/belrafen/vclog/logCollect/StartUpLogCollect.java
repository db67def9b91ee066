package cn.belrafen.vclog.logCollect;

import android.app.ActivityManager;
import android.content.Context;

import cn.belrafen.vclog.VCLogGlobal;
import cn.belrafen.vclog.utils.AtvUtils;

/**
 * Start-up record, with actionType fixed at "0". The caller fills the start kind, time, push id,
 * location and package names; the address, network type, memory and CPU of the device are read
 * when the object is built.
 */
public class StartUpLogCollect {

    private String logRecordTime_a_0;
    public String startKind_a_1;
    public String startTime_a_2;
    public String pushId_a_3;
    private String ip_a_4;
    private String networkType_a_5;
    public String gps_a_6;
    private String totalMemory_a_7;
    private String freeMemory_a_8;
    private String cpuInfo_a_9;
    public String packageNames_a_10;

    public String _tag;
    private String _status = "0";
    private String actionType_a_t = VCLogGlobal.LOG_TYPE.STARTUP;

    /**
     * VCLogGlobal's mContext must be set before this is built, as the device readings below need
     * it.
     */
    public StartUpLogCollect() {
        Context context = VCLogGlobal.getInstance().mContext;
        ip_a_4 = AtvUtils.getLocalIPV4Address();
        networkType_a_5 = AtvUtils.isWifi(context) + "";
        totalMemory_a_7 = AtvUtils.getDeviceMem(context) + "";
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is in bytes and is read at construction, not at save.
        freeMemory_a_8 = memoryInfo.availMem + "";
        cpuInfo_a_9 = AtvUtils.getHardInfo(AtvUtils.cpuinfo);
    }

    /**
     * Returns false and saves nothing until a common record exists. Otherwise it takes that
     * record's tag, stamps the server time, and counts the log toward a send check.
     */
    public boolean save() {
        // Without a common record, nothing is stamped, saved or counted.
        if (VCLogGlobal.commonLogCollect == null) return false;
        _tag = VCLogGlobal.commonLogCollect.get_tag();
        // The record time is taken at save, so it can be later than the device readings from the
        // constructor.
        logRecordTime_a_0 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        VCLogGlobal.getInstance().startUpLogOperator.saveToDB(this);
        // The count goes up only after the row is saved, and before the send check reads it.
        VCLogGlobal.LOG_NUMBER++;
        VCLogGlobal.getInstance().checkAndSend(false);
        return true;
    }
}
