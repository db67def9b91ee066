package cn.belrafen.cinema.entity.prevuemovie;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class PrevueMovieEntity extends BaseEntity {
}
