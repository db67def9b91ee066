/*
 * Declares how stat, count and alarm data objects are committed, alongside two deprecated register
 * methods.
 */
package anet.channel.appmonitor;

import anet.channel.statist.AlarmObject;
import anet.channel.statist.CountObject;
import anet.channel.statist.StatObject;

public interface IAppMonitor {
    // 注册所有统计对象
    @Deprecated
    void register();

    // 注册单个统计对象
    @Deprecated
    void register(Class<?> cls);

    // 提交数据
    void commitStat(StatObject data);

    // 提交计数器数据
    void commitCount(CountObject data);

    // 提交报警数据
    void commitAlarm(AlarmObject data);
}
