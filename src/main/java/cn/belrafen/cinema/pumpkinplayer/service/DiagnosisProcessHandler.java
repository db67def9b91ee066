/*
 * Sends one playback diagnosis report. buildDiagnosisJson copies device, user and play fields from
 * the collected UploadDiagnosisResult into an UploadDiagnosisPlayResult and serializes it with
 * Gson, and upload then compresses, encrypts and posts that JSON from a new background thread. The
 * JSON is built on the caller's thread, so a null result throws there before any thread starts.
 * Encoding and network errors are caught inside the thread and are only logged and collected,
 * never returned to the caller.
 */
package cn.belrafen.cinema.pumpkinplayer.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.belrafen.cinema.entity.diagnosisinfo.UploadDiagnosisPlayResult;
import cn.belrafen.cinema.entity.diagnosisinfo.UploadDiagnosisResult;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.terminal.compress.Gzip;
import cn.belrafen.terminal.security.Encrypt;
import cn.belrafen.vclog.request.RequestManage;
import cn.belrafen.vclog.utils.Token;

import com.google.gson.Gson;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import retrofit2.Response;

public class DiagnosisProcessHandler {

    private static final String logTag = "DiagnosisProcessHandler";

    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 拼接上传的数据
     *  @param result
     * @param failureCause
     * @param duration
     * @param startTime
     * @param endTime
     * @param prepareTime
     * @param playUrl
     * @param isPlayOK
     */
    private static String buildDiagnosisJson(UploadDiagnosisResult result, String failureCause, long duration, long startTime, long endTime, long prepareTime, String playUrl, boolean isPlayOK) {
        // Missing env info leaves all four device strings as "", so the JSON still carries the
        // fields.
        UploadDiagnosisResult.EnvInfoBean envInfoBean = result.getEnvInfo();
        String devBrand = "";
        String devModel = "";
        String devSystemVersion = "";
        String deviceID = "";
        if (envInfoBean != null) {
            devBrand = envInfoBean.getDevBrand();
            devModel = envInfoBean.getDevModel();
            devSystemVersion = envInfoBean.getDevSystemVersion();
            deviceID = envInfoBean.getDeviceID();
        }


        UploadDiagnosisPlayResult diagnosisPlayResult = new UploadDiagnosisPlayResult();
        UploadDiagnosisPlayResult.DevInfoBean devInfo = new UploadDiagnosisPlayResult.DevInfoBean();
        devInfo.setDevBrand(devBrand);
        devInfo.setDevModel(devModel);
        devInfo.setDevSystemVersion(devSystemVersion);
        devInfo.setDeviceID(deviceID);
        // Resolution is always sent as an empty string.
        devInfo.setDeviceResolution("");
        diagnosisPlayResult.setDevInfo(devInfo);
        //  json添加 userInfo字段信息
        String userID = result.getUserID();
        String userPhone = result.getUserPhone();
        UploadDiagnosisPlayResult.UserInfoBean userInfo = new UploadDiagnosisPlayResult.UserInfoBean();
        userInfo.setUserID(userID);
        userInfo.setUserPhone(userPhone);
        diagnosisPlayResult.setUserInfo(userInfo);
        // Decode type and definition default to "" when play info is absent, while the timing
        // values, URL, failure cause and success flag are taken from the arguments as given.
        UploadDiagnosisResult.PlayInfoBean playInfoBean = result.getPlayInfo();
        String decodeType = "";
        String definition = "";
        if (playInfoBean != null) {
            decodeType = playInfoBean.getDecodeType();
            definition = playInfoBean.getDefinition();
        }
        UploadDiagnosisPlayResult.PlayInfoBean playInfo = new UploadDiagnosisPlayResult.PlayInfoBean();
        playInfo.setCauseOfFailure(failureCause);
        playInfo.setDecodeType(decodeType);
        playInfo.setDefinition(definition);
        playInfo.setDuration(duration);
        playInfo.setEndTime(endTime);
        playInfo.setIsPlayOK(isPlayOK);
        playInfo.setPlayUrl(playUrl);
        playInfo.setPrepareTime(prepareTime);
        playInfo.setStartTime(startTime);
        diagnosisPlayResult.setPlayInfo(playInfo);
        // A new Gson is created per call, and the result is plain, uncompressed JSON.
        return new Gson().toJson(diagnosisPlayResult);

    }

    /**
     * 上传诊断信息
     *
     * @param result
     * @param failureCause
     * @param duration
     * @param startTime
     * @param endTime
     * @param prepareTime
     * @param playUrl
     * @param isPlayOK
     */
    public static void upload(UploadDiagnosisResult result, String failureCause, long duration, long startTime, long endTime, long prepareTime, String playUrl, boolean isPlayOK) {
        //拼接数据
        final String json = buildDiagnosisJson(result, failureCause, duration, startTime, endTime, prepareTime, playUrl, isPlayOK);
        // The request below is synchronous, so it runs on its own thread instead of the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Order matters: the UTF-8 bytes are gzip-compressed first and the compressed
                    // bytes are then encrypted, so the request body is encrypted gzip data.
                    byte[] bytes = Gzip.compressByByte(json.getBytes("UTF-8"));
                    byte[] logInfoBytes = Encrypt.encryptionLogInfoByByte(bytes);
                    // Token, device id and user id are read from global state at send time, not
                    // when upload was called, and the user id becomes a string by concatenation.
                    String token = Token.getToken();
                    String deviceId = UserInfoGlobal.getInstance().getmDeviceId();
                    String userId = UserInfoGlobal.getInstance().getUserId() + "";
                    String bussiness = "doras";
                    // execute blocks this thread until the server answers, and both a successful
                    // and a failed HTTP status are only logged.
                    Response logStringResponse = RequestManage.getRequestLog().submitDiagnosisLog(token, deviceId, userId, bussiness, logInfoBytes).execute();
                    if (logStringResponse.isSuccessful()) {
                        Log.e(logTag, "response.isSuccessful()");
                    } else {
                        Log.e(logTag, "fail:" + logStringResponse.code());
                    }
                } catch (Exception e) {
                    // Any exception, including a failed request, is logged, handed to the error
                    // collector and printed, and the thread then ends.
                    Log.d(logTag, String.valueOf(e));
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
