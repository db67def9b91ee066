package cn.belrafen.cinema.entity.shortmovie;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class SplendidEntityRespon extends BaseEntity {
}
