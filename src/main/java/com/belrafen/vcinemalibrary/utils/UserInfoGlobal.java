package com.belrafen.vcinemalibrary.utils;

/**
 * Who uses the app now: the signed-in user's id (0 while nobody is signed in), phone and seed
 * count, and this device's id.
 */
public class UserInfoGlobal {

    private static final UserInfoGlobal instance = new UserInfoGlobal();

    private volatile int userId;
    private volatile String phone;
    private volatile int pumpkinSeedNum;
    private volatile String mDeviceId;

    public static UserInfoGlobal getInstance() {
        return instance;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** Whether id is the signed-in user's. */
    public boolean isSelf(int id) {
        return userId != 0 && userId == id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPumpkinSeedNum() {
        return pumpkinSeedNum;
    }

    public void setPumpkinSeedNum(int pumpkinSeedNum) {
        this.pumpkinSeedNum = pumpkinSeedNum;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }
}
