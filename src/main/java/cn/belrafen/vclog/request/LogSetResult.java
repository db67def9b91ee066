package cn.belrafen.vclog.request;

/**
 * The log settings the log server gives this device.
 */
public class LogSetResult {

    /**
     * Gson leaves this null when the response has no result. Fields missing inside it stay 0 or
     * false.
     */
    public Result result;

    public static class Result {
        /** Logs to gather before a send. */
        public int push_interval_number;
        /** Milliseconds between timed sends. */
        public int push_interval_time;
        /** Whether the start-up log lists the installed packages. */
        public boolean collect_app_package;
        /** The server's time, in milliseconds. */
        public long current_time;
    }
}
