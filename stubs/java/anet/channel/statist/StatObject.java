// Stand-in for the Alibaba network library's (awcn) anet.channel.statist.StatObject: one record handed to
// the app monitor.
package anet.channel.statist;

public class StatObject {
}
