// Stand-in for the Alibaba network library's (awcn) anet.channel.monitor.INetworkQualityChangeListener.
package anet.channel.monitor;

public interface INetworkQualityChangeListener {
    void onNetworkQualityChanged(NetworkSpeed speed);
}
