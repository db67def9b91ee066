/*
 * A report of a diagnosis play built with setters only: a caller fills a DevInfoBean, a
 * UserInfoBean and a PlayInfoBean and sets each on the report. No class here has a getter, so the
 * values are read back only by whatever serializes the object.
 */
package cn.belrafen.cinema.entity.diagnosisinfo;

import java.io.Serializable;

/**
 * The report of a diagnosis play: device, user and how the play went.
 */
public class UploadDiagnosisPlayResult implements Serializable {
    /**
     * Each part stays null until its setter is called, so a report with a part left unset carries
     * null there.
     */
    private DevInfoBean devInfo;
    private UserInfoBean userInfo;
    private PlayInfoBean playInfo;

    public void setDevInfo(DevInfoBean devInfo) {
        this.devInfo = devInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setPlayInfo(PlayInfoBean playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Device description; every field is a string, the resolution included.
     */
    public static class DevInfoBean implements Serializable {
        private String devBrand;
        private String devModel;
        private String devSystemVersion;
        private String deviceID;
        private String deviceResolution;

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

        public void setDeviceResolution(String deviceResolution) {
            this.deviceResolution = deviceResolution;
        }
    }

    /**
     * The user's id and phone, both as strings.
     */
    public static class UserInfoBean implements Serializable {
        private String userID;
        private String userPhone;

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }

    /**
     * How the play went: failure cause, decoder and definition as strings, times as longs, and an
     * outcome flag.
     */
    public static class PlayInfoBean implements Serializable {
        private String causeOfFailure;
        private String decodeType;
        private String definition;
        /**
         * The four times are longs whose unit the setter's caller chooses; nothing here ties
         * duration to endTime minus startTime.
         */
        private long duration;
        private long startTime;
        private long endTime;
        private long prepareTime;
        /**
         * False until setIsPlayOK is called with true.
         */
        private boolean isPlayOK;
        private String playUrl;

        public void setCauseOfFailure(String causeOfFailure) {
            this.causeOfFailure = causeOfFailure;
        }

        public void setDecodeType(String decodeType) {
            this.decodeType = decodeType;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setPrepareTime(long prepareTime) {
            this.prepareTime = prepareTime;
        }

        public void setIsPlayOK(boolean isPlayOK) {
            this.isPlayOK = isPlayOK;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }
    }
}
