package cn.belrafen.cinema.entity.diagnosisinfo;

import java.io.Serializable;

/**
 * A diagnosis request: the environment and play settings to try.
 */
public class UploadDiagnosisResult implements Serializable {
    private EnvInfoBean envInfo;
    private PlayInfoBean playInfo;
    private String userID;
    private String userPhone;

    public EnvInfoBean getEnvInfo() {
        return envInfo;
    }

    public PlayInfoBean getPlayInfo() {
        return playInfo;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public static class EnvInfoBean implements Serializable {
        private String devBrand;
        private String devModel;
        private String devSystemVersion;
        private String deviceID;

        public String getDevBrand() {
            return devBrand;
        }

        public String getDevModel() {
            return devModel;
        }

        public String getDevSystemVersion() {
            return devSystemVersion;
        }

        public String getDeviceID() {
            return deviceID;
        }
    }

    public static class PlayInfoBean implements Serializable {
        private String decodeType;
        private String definition;

        public String getDecodeType() {
            return decodeType;
        }

        public String getDefinition() {
            return definition;
        }
    }
}
