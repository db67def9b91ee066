package cn.belrafen.cinema.utils;

/**
 * Constants of the catalog.
 */
public enum Config {
    /**
     * The only instance; read the constants as Config.INSTANCE.TYPE_MOVIE.
     */
    INSTANCE;

    /** is_type of a movie. */
    public final int TYPE_MOVIE = 1;
    /** is_type of a teleplay. */
    public final int TYPE_TEL = 2;
}
