package cn.belrafen.cinema.entity.cdndata;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class TestCdnResult extends BaseEntity {
}
