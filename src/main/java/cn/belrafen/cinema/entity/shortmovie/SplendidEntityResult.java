/*
 * A BaseEntity reply listing SplendidEntity short videos in an ArrayList.
 */
package cn.belrafen.cinema.entity.shortmovie;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.ArrayList;

public class SplendidEntityResult extends BaseEntity {
    public ArrayList<SplendidEntity> content;
}
