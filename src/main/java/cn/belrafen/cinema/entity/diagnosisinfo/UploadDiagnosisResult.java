/*
 * A diagnosis request holding an environment part, a play part and the user's id and phone, with a
 * getter and setter per field so it can be filled and read back. The nested parts are held by
 * reference, so a change made through a returned part shows in this request.
 */
package cn.belrafen.cinema.entity.diagnosisinfo;

import java.io.Serializable;

/**
 * A diagnosis request: the environment and play settings to try.
 */
public class UploadDiagnosisResult implements Serializable {
    /**
     * Null until set, and getEnvInfo returns null then, so callers check before reading the device
     * fields.
     */
    private EnvInfoBean envInfo;
    /**
     * Also null until setPlayInfo is called.
     */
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

    public void setEnvInfo(EnvInfoBean envInfo) {
        this.envInfo = envInfo;
    }

    public void setPlayInfo(PlayInfoBean playInfo) {
        this.playInfo = playInfo;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Device brand, model, system version and id as strings; unlike the play report's device part
     * it has no resolution.
     */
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

        public void setDevBrand(String devBrand) {
            this.devBrand = devBrand;
        }

        public void setDevModel(String devModel) {
            this.devModel = devModel;
        }

        public void setDevSystemVersion(String devSystemVersion) {
            this.devSystemVersion = devSystemVersion;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }
    }

    /**
     * The decoder type and definition to try, both strings and null until set.
     */
    public static class PlayInfoBean implements Serializable {
        private String decodeType;
        private String definition;

        public String getDecodeType() {
            return decodeType;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDecodeType(String decodeType) {
            this.decodeType = decodeType;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }
    }
}
