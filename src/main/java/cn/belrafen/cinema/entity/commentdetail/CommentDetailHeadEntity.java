package cn.belrafen.cinema.entity.commentdetail;

import cn.belrafen.cinema.entity.lobbylist.LobbyListEntity;

/**
 * The comment a thread is about, with its movie.
 */
public class CommentDetailHeadEntity extends LobbyListEntity {
}
