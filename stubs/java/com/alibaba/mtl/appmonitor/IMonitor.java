// Stand-in for the Alibaba app monitor SDK's (ut-mtl) remote monitor interface: the monitor service
// that transactions report their begin and end to.
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

public interface IMonitor {
    void transaction_begin(Transaction transaction, String eventName) throws RemoteException;

    void transaction_end(Transaction transaction, String eventName) throws RemoteException;
}
