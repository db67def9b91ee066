package cn.belrafen.cinema.entity.prevuemovie;

import cn.belrafen.cinema.entity.home.HomeEntity;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

/** The answer of get_prevue_list: the coming movies that have a prevue. */
public class PrevueMovieEntity extends BaseEntity {
    /**
     * Reuses the home screen's movie entry rather than a type of its own.
     */
    public List<HomeEntity.HomeDetailEntity> content;
}
