/*
 * A BaseEntity answer type that adds no fields of its own.
 */
package cn.belrafen.cinema.netdiagnosis;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class DiagnosisPlayInfo extends BaseEntity {
}
