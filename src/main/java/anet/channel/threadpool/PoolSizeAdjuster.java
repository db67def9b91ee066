/*
 * Listens for network quality changes, logs the new quality with the sampled speed, and resizes
 * the high-priority pool's core thread count.
 */
package anet.channel.threadpool;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.monitor.NetworkSpeedSampler;
import anet.channel.util.AwcnLogger;

final class PoolSizeAdjuster implements INetworkQualityChangeListener {
    @Override
    public final void onNetworkQualityChanged(NetworkSpeed speed) {
        NetworkSpeedSampler.getInstance();
        AwcnLogger.debug("awcn.ThreadPoolExecutorFactory", "", null, "Network", speed, "Speed", (int) NetworkSpeedSampler.getSpeed() * 1024);
        // Slow networks get three core threads and any other quality gets two; the maximum of six
        // is unchanged.
        ThreadPoolExecutorFactory.getHighPriorityPool().setCorePoolSize((speed == NetworkSpeed.Slow) ? 3 : 2);
    }
}
