package cn.welrafen.service;

/**
 * Keeps the play position of each movie or episode, so playback resumes where it stopped.
 */
public interface IPlayerRecorder {

    /**
     * Saves the current position of what is playing now.
     */
    void saveProgress(long position, long duration);

    /**
     * @param movieId         the movie or episode id (the data source's idFlag)
     * @param cinemayProgress true for the position kept while casting
     */
    long getSavedProgress(int movieId, boolean cinemayProgress);

    /**
     * Progress is kept per movieId, the same id getSavedProgress takes.
     */
    void clearSavedProgress(int movieId);
}
