package cn.belrafen.cinema.pumpkincling;

/**
 * <p>
 * 投屏管理接口
 */
public interface IProjectScreenManager {
}
