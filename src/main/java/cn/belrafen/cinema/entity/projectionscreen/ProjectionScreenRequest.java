package cn.belrafen.cinema.entity.projectionscreen;

import java.io.Serializable;

/**
 * A cast request that came by MQTT.
 */
public class ProjectionScreenRequest implements Serializable {
    public DeviceEntity content;
    public String device_id;
    /**
     * Shares its outer fields with ScanLoginRequest; only the content type differs.
     */
    public String msg_type;
}
