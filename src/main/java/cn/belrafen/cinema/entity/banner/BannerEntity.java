/*
 * A serializable banner item that declares no fields.
 */
package cn.belrafen.cinema.entity.banner;

import java.io.Serializable;

public class BannerEntity implements Serializable {
}
