package cn.belrafen.terminal.cache;

public enum PlayType {
}
