/*
 * Content of a scan-login request: the TV, the phone and the user.
 */
package cn.belrafen.cinema.entity.scan;

import java.io.Serializable;

public class ScanLoginEntity implements Serializable {
    public String device_id;
    public String phone_device_id;
    public int user_id;
}
