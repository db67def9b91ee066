/*
 * A Serializable class that declares no fields or methods.
 */
package cn.belrafen.cinema.entity.upcoming;

import java.io.Serializable;

public class UpComing implements Serializable {
}
