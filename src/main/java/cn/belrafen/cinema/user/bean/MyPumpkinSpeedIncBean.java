package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MyPumpkinSpeedIncBean extends BaseEntity {
    private List<BarGraphListBean> barGraphList;

    public List<BarGraphListBean> getBarGraphList() {
        return barGraphList;
    }

    public static class BarGraphListBean implements Serializable {
    }
}
