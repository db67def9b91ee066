// Stand-in for the Alibaba network library's (awcn) anet.channel.monitor.NetworkQualityMonitor:
// keeps the listeners of network quality with the judge each one gives. No speed is sampled here,
// so no change is ever reported.
package anet.channel.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkQualityMonitor {
    private static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();
    private final Map<INetworkQualityChangeListener, NetworkSpeedJudge> listeners = new ConcurrentHashMap<>();

    public static NetworkQualityMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(INetworkQualityChangeListener listener, NetworkSpeedJudge judge) {
        listeners.put(listener, judge);
    }
}
