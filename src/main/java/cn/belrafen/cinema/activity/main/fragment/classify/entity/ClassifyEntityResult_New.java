package cn.belrafen.cinema.activity.main.fragment.classify.entity;

/**
 * The phone's list of categories (get_phone_category): the same entries as a page of
 * ClassifyEntityResult, which is how ClassifyFragment keeps and reads back its stored copy.
 */
public class ClassifyEntityResult_New extends ClassifyEntityResult {
}
