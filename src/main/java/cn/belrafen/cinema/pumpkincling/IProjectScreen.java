package cn.belrafen.cinema.pumpkincling;

/**
 * <p>
 * 投屏接口回调
 */
public interface IProjectScreen{
}
