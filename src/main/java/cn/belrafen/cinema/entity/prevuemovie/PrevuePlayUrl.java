/*
 * Holds a prevue's play addresses, one PrevuePlayUrlBean per chip rate.
 */
package cn.belrafen.cinema.entity.prevuemovie;

import java.io.Serializable;
import java.util.List;

public class PrevuePlayUrl implements Serializable {
    public List<PrevuePlayUrlBean> prevue_play_url;
}
