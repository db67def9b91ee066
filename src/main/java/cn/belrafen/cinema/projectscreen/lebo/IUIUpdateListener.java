package cn.belrafen.cinema.projectscreen.lebo;

/**
 * Told by LelinkHelper, on the main thread, how casting goes. The states: 1 a search found
 * receivers, 3 it found none; 10 a receiver connected, 11 disconnected, 12 could not be
 * connected; 20 the receiver plays, 21 paused, 23 stopped, 24 finished a seek (info: the
 * position in seconds), 25 how far it plays (info: long[] {duration, position} in seconds),
 * 26 failed (info: "what/extra").
 */
public interface IUIUpdateListener {

    /**
     * LelinkHelper only ever calls onUpdateState.
     */
    void onUpdateText(String text);

    /**
     * info is null for states that carry no data; its type depends on state.
     */
    void onUpdateState(int state, Object info);
}
