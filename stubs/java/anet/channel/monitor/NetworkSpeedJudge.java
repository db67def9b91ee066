// Stand-in for the Alibaba network library's (awcn) anet.channel.monitor.NetworkSpeedJudge: decides
// from a sampled speed whether the network is slow.
package anet.channel.monitor;

public abstract class NetworkSpeedJudge {
    public abstract boolean judge(double speed);
}
