package cn.welrafen.vd;

import java.io.Serializable;

/**
 * The play source handed to the player (its urls, chip rates and movie data). The data classes only
 * hold one; its members come with the player library.
 */
public class PumpkinDataSource implements Serializable {
}
