package cn.welrafen.service;

/**
 * The player's events (start, pause, buffering, seeks, errors, completion, back), written to the
 * play log. playerType is the back end (0 for the one in use), m an event code and the two longs
 * the position and the duration, in ms.
 */
public interface PlayerAction {

    void release();

    void reset();

    /**
     * movieId is the id as text. type_p_9 is written to the log as it comes.
     */
    void setActionLog(String url, String movieId, int type_p_9, long position, long duration);

    /**
     * The long order differs between methods: f comes before position here and in onStart and
     * onInfo, but after it in onBack, onPause and the rest.
     */
    void onFirstStart(int playerType, int m, long f, long position);

    void onBack(int playerType, int m, long position, long f);

    void onStart(int playerType, int m, long f, long position);

    /**
     * isBackgroundPause tells a pause from the app going to the background apart from one the user
     * made.
     */
    void onPause(boolean isBackgroundPause, int playerType, int m, long position, long f);

    void onError(int playerType, int subType, int m, long position, long f);

    void onComplete(int playerType, int m, long position, long f);

    void onBufferStart(int playerType, int m, long startTime, long f);

    void onCartonTip(int playerType, int m, long startTime, long f);

    void onChangeChipRateTip(int playerType, int m, long startTime, long f);

    void onChangeChipRate(int playerType, int m, long startTime, long f);

    void onBufferEnd(int playerType, int m, long position, long f);

    void onSeekStart(int playerType, int m, long seekStart, long f);

    void onSeekEnd(int playerType, int m, long position, long f);

    void onInfo(int playerType, int m, int i, long f, long position);

    void onSmallVideoScrollClose(int playerType, int m, long position, long f);
}
