/*
 * A BaseEntity reply that nests an empty Serializable ChoiceMovieEntity class.
 */
package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class ChoiceMovieResult extends BaseEntity {
    public static class ChoiceMovieEntity implements Serializable {
    }
}
