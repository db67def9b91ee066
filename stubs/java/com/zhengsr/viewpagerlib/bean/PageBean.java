/*
 * Stand-in for PageBean of viewpagerlib (com.zhengsr.viewpagerlib.bean), which no registry
 * serves: the data objects of a pager's pages and the indicator that follows it.
 */
package com.zhengsr.viewpagerlib.bean;

import com.zhengsr.viewpagerlib.indicator.NormalIndicator;

import java.util.ArrayList;
import java.util.List;

public class PageBean {

    private final List<?> datas;
    private final NormalIndicator indicator;

    private PageBean(List<?> datas, NormalIndicator indicator) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.indicator = indicator;
    }

    public List<?> getDatas() {
        return datas;
    }

    public NormalIndicator getIndicator() {
        return indicator;
    }

    public static class Builder<T> {

        private List<T> datas;
        private NormalIndicator indicator;

        public Builder<T> setDataObjects(List<T> datas) {
            this.datas = datas;
            return this;
        }

        public Builder<T> setIndicator(NormalIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public PageBean builder() {
            return new PageBean(datas, indicator);
        }
    }
}
