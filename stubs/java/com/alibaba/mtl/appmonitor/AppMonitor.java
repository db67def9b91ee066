// Stand-in for the Alibaba app monitor SDK's (ut-mtl) com.alibaba.mtl.appmonitor.AppMonitor: holds
// the connection to the monitor service, null until one is connected.
package com.alibaba.mtl.appmonitor;

public class AppMonitor {
    static volatile IMonitor remoteMonitor;
}
