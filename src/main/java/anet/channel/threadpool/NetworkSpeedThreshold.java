/*
 * Speed judge that accepts any sample at or below 30.0.
 */
package anet.channel.threadpool;

import anet.channel.monitor.NetworkSpeedJudge;

final class NetworkSpeedThreshold extends NetworkSpeedJudge {
    @Override
    public final boolean judge(double speed) {
        return speed <= 30.0;
    }
}
