package cn.belrafen.cinema.entity.scan;

import java.io.Serializable;

/**
 * A TV's scan-to-login request that came by MQTT.
 */
public class ScanLoginRequest implements Serializable {
    /**
     * The request details; device_id and msg_type sit beside them at the top level.
     */
    public ScanLoginEntity content;
    public String device_id;
    public String msg_type;
}
