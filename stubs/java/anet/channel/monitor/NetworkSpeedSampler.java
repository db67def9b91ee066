// Stand-in for the Alibaba network library's (awcn) anet.channel.monitor.NetworkSpeedSampler: the
// last sampled network speed (KB/s). No traffic is sampled here, so it stays 0.
package anet.channel.monitor;

public class NetworkSpeedSampler {
    private static final NetworkSpeedSampler INSTANCE = new NetworkSpeedSampler();
    private static volatile double speed = 0;

    public static NetworkSpeedSampler getInstance() {
        return INSTANCE;
    }

    public static double getSpeed() {
        return speed;
    }
}
