package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class PayRecordEntity extends BaseEntity {
    public List<ContentBean> content;

    public static class ContentBean implements Serializable {
    }
}
