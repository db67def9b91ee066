package cn.belrafen.cinema.entity.home;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * The content reuses HomeDetailEntity rather than a class of its own.
 */
public class OrderEntity extends BaseEntity {
    /** The film reserved or no longer reserved: its movie_id and movie_reservation_status. */
    public HomeEntity.HomeDetailEntity content;
}
