// Stand-in for the Alibaba network library's (awcn) anet.channel.monitor.NetworkSpeed: how fast the
// network is judged to be.
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow,
    Fast
}
