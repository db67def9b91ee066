package cn.belrafen.cinema.utils;

public class NetworkMonitorUtil {
}
