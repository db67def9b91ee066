// Stand-in for the Alibaba network library's (awcn) anet.channel.statist.AlarmObject: one record handed to
// the app monitor.
package anet.channel.statist;

public class AlarmObject {
}
