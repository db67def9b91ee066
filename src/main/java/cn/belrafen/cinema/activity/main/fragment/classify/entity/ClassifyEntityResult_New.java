package cn.belrafen.cinema.activity.main.fragment.classify.entity;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class ClassifyEntityResult_New extends BaseEntity {
}
