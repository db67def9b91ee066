package cn.belrafen.terminal.cache;

/**
 * How a play address is to be fetched: straight from the CDN, or through one of the P2P / PCDN
 * accelerators.
 */
public enum PlayType {
    CDN,
    /**
     * Declaration order fixes each constant's ordinal, so inserting a constant shifts the ordinals
     * of those after it.
     */
    ALI_PCDN,
    QCLOUD_P2P,
    XUNLEI_P2P
}
