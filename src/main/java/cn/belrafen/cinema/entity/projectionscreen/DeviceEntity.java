package cn.belrafen.cinema.entity.projectionscreen;

import java.io.Serializable;

/**
 * A TV of the same account that can take a cast.
 */
public class DeviceEntity implements Serializable {
    /**
     * ScanLoginEntity carries the same ids, without device_name.
     */
    public String device_id;
    public String device_name;
    public String phone_device_id;
    public int user_id;
}
