package cn.belrafen.cinema.listener;

import java.util.Observable;

/**
 * Tells the pages that show coming movies (prevues) that the user reserved one or cancelled a
 * reservation, so that they can redraw its reserve button.
 */
public class PrevueObservable extends Observable {

    /**
     * One observable for the whole app, so every prevue page hears the same changes.
     */
    private static final PrevueObservable instance = new PrevueObservable();

    public static PrevueObservable getInstance() {
        return instance;
    }

    /** Hands the change to every observer, as a PrevueMessageInfo. */
    public void postPrevueMessage(PrevueMessageInfo message) {
        // Without setChanged, notifyObservers tells no one. Observable clears the flag again after
        // notifying.
        setChanged();
        notifyObservers(message);
    }

    /** One reservation change: the prevue's id and its status (0 reserved, 666 cancelled). */
    public static class PrevueMessageInfo {

        private final String movieID;
        private final int status;

        public PrevueMessageInfo(String movieID, int status) {
            this.movieID = movieID;
            this.status = status;
        }

        public String getMovieID() {
            return movieID;
        }

        public int getStatus() {
            return status;
        }
    }
}
