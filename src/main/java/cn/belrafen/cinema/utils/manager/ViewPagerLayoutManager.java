package cn.belrafen.cinema.utils.manager;

public class ViewPagerLayoutManager {
}
