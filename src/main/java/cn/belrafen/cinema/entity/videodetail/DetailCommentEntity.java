package cn.belrafen.cinema.entity.videodetail;

import java.io.Serializable;
import java.util.List;

/**
 * The comments of a movie: the splendid ones, then the others.
 */
public class DetailCommentEntity implements Serializable {
    /**
     * The count is kept as a string, not an int.
     */
    public String criticism_number_str;
    public List<NormalListBean> normal_list;
    public List<SplendidListBean> splendid_list;
}
