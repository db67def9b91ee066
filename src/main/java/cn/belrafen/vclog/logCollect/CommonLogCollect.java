/*
 * Holds the device and user details shared by all log records and decides when a new copy must be
 * stored. save compares this instance with the current one in VCLogGlobal.commonLogCollect. On
 * first start, when there is no current copy, or when any field differs, it marks the previous
 * record with status "1", gives this one a fresh tag from the server time and stores it. It then
 * makes this the current copy and resets the log counter. The other collectors copy the current
 * copy's tag into their records, which links them to it.
 */
package cn.belrafen.vclog.logCollect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.belrafen.vclog.VCLogGlobal;

import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.StringUtils;

public class CommonLogCollect {


    /**
     * Key of this record, set from the server timestamp in save; other collectors read it through
     * get_tag.
     */
    public String _tag;
    private String _status = "0";

    private String terminalCategory_t_1;
    private String deviceInfo_t_2;
    private String deviceType_t_3;
    private String osVersion_t_4;
    private String channelId_t_5;
    private String uid_t_6;
    private String userPhone_t_7;
    private String userStatus_t_8;
    private String appVersion_t_9;
    private String deviceVersion_t_10;
    private String boxNumber_t_11;
    private String userId_t_12;

    /**
     * Copies the user and app details; the terminal category must be non-null, since equals is
     * called on it.
     */
    public CommonLogCollect(Context context ,String terminalCategory_t ,String channelId_t,String userPhone_t,String userStatus_t,String appVersion_t,String uid_t,String userId_t){
        this.terminalCategory_t_1 = terminalCategory_t;
        this.channelId_t_5 = channelId_t;
        this.uid_t_6 = uid_t;
        this.userPhone_t_7 = userPhone_t;
        this.userStatus_t_8 = userStatus_t;
        this.appVersion_t_9 = appVersion_t;
        // The device fields are filled only when terminalCategory_t_1 is "3". For other categories
        // they stay null, and the compare in save treats null values as equal to each other.
        if(this.terminalCategory_t_1.equals("3")){//盒子
            deviceInfo_t_2 = AppUtil.isLowRamDeviceValue(context);
            if(StringUtils.isNull(deviceInfo_t_2)){
                deviceInfo_t_2 = "";
            }
            deviceType_t_3 = DeviceUtils.getDeviceModel();
            if(StringUtils.isNull(deviceType_t_3)){
                deviceType_t_3 = "";
            }
            osVersion_t_4 = DeviceUtils.getSystemVersion();
            if(StringUtils.isNull(osVersion_t_4)){
                osVersion_t_4 = "";
            }

            deviceVersion_t_10 = DeviceUtils.getSystemVersion();
            boxNumber_t_11 = Build.SERIAL;
            this.userId_t_12 = userId_t;

            Log.i("VVVV","this.deviceVersion_t_10:"+deviceVersion_t_10);
            // Adds the prefix only when it is missing, so a system version "9" becomes
            // "Android_9".
            if(!osVersion_t_4.contains("Android_")){
                osVersion_t_4 = "Android_"+osVersion_t_4;
            }
            Log.i("VVVV","this.deviceType_t_3:"+deviceType_t_3);
            Log.i("VVVV","this.osVersion_t_4:"+osVersion_t_4);
        }
    }

    public String get_tag() {
        return _tag;
    }

    /**
     * firstStart true forces a save. The fields compared with equals (category, channel, uid,
     * phone, user status, app version) must be non-null on this instance. The other fields use
     * TextUtils.equals, which treats two nulls as equal. needSave ends false only when all twelve
     * fields match.
     */
    public void save(boolean firstStart) {

        //非首次启动时，只有与当前公共信息有任一字段不同才重新保存
        boolean needSave = true;
        if (!firstStart && VCLogGlobal.commonLogCollect != null) {

            if (!terminalCategory_t_1.equals(VCLogGlobal.commonLogCollect.terminalCategory_t_1)) {
                needSave = true;
            }else{
                if (!TextUtils.equals(deviceInfo_t_2, VCLogGlobal.commonLogCollect.deviceInfo_t_2)) {
                    needSave = true;
                }else{
                    if (!TextUtils.equals(deviceType_t_3, VCLogGlobal.commonLogCollect.deviceType_t_3)) {
                        needSave = true;
                    }else{
                        if (!TextUtils.equals(osVersion_t_4, VCLogGlobal.commonLogCollect.osVersion_t_4)) {
                            needSave = true;
                        }else{
                            if (!channelId_t_5.equals(VCLogGlobal.commonLogCollect.channelId_t_5)) {
                                needSave = true;
                            }else{
                                if (!uid_t_6.equals(VCLogGlobal.commonLogCollect.uid_t_6)) {
                                    needSave = true;
                                }else{
                                    if (!userPhone_t_7.equals(VCLogGlobal.commonLogCollect.userPhone_t_7)) {
                                        needSave = true;
                                    }else{
                                        if (!userStatus_t_8.equals(VCLogGlobal.commonLogCollect.userStatus_t_8)) {
                                            needSave = true;
                                        }else{
                                            if (!appVersion_t_9.equals(VCLogGlobal.commonLogCollect.appVersion_t_9)) {
                                                needSave = true;
                                            }else{
                                                if (!TextUtils.equals(deviceVersion_t_10, VCLogGlobal.commonLogCollect.deviceVersion_t_10)) {
                                                    needSave = true;
                                                }else{
                                                    if (!TextUtils.equals(boxNumber_t_11, VCLogGlobal.commonLogCollect.boxNumber_t_11)) {
                                                        needSave = true;
                                                    }else{
                                                        if (!TextUtils.equals(userId_t_12, VCLogGlobal.commonLogCollect.userId_t_12)) {
                                                            needSave = true;
                                                        }else{
                                                            needSave = false;

                                                        }

                                                    }

                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (needSave) {
            // The previous record is marked "1" by its old tag before the global reference is
            // replaced below, because after that its tag is no longer reachable here.
            if (VCLogGlobal.commonLogCollect != null) {
                Log.i("HHHH","VCLogGlobal.commonLogCollect._tag:"+VCLogGlobal.commonLogCollect._tag);
                VCLogGlobal.getInstance().commonLogOperator.updateStatus(VCLogGlobal.commonLogCollect._tag, "1");
            }
            _tag = VCLogGlobal.getInstance().getServerTimeStamp() + "";
            Log.i("XXXX","this._tag:"+_tag);
            VCLogGlobal.getInstance().commonLogOperator.saveTODB(this);
            // This must be set before the movie player log is re-saved, because that save reads
            // its tag from VCLogGlobal.commonLogCollect. The ongoing player record is then stored
            // again under the new tag, with a new movie tag.
            VCLogGlobal.commonLogCollect = this;
            Log.i("XXXX","VCLogGlobal.commonLogCollect:"+VCLogGlobal.commonLogCollect);
            // The count of saved records, which other collectors' save methods increase, restarts
            // from zero for the new tag.
            VCLogGlobal.LOG_NUMBER = 0;
            if (VCLogGlobal.moviePlayerLogCollect != null) {
                VCLogGlobal.moviePlayerLogCollect.save();
            }
        }
    }
}
