package cn.belrafen.cinema.entity.lobbylist;

import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;

/**
 * A comment of the comment lobby, with its movie.
 */
public class LobbyListEntity extends DetailCommentSplendidAndNormalEntity {
    /**
     * The movie's details, beside the comment fields this class inherits.
     */
    public String movieActorStr;
    public String movieDirector;
    public String movieNameStr;
    public String moviePicStr;
    public int movieType;
}
