package cn.belrafen.terminal;

/**
 * Which backend world the client lives in; the MQTT topics of the two never meet.
 */
public enum RunMode {
    PRODUCTION,
    DEVELOPMENT
}
