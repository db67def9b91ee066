/*
 * Reply to a report; adds nothing to BaseEntity's own fields.
 */
package cn.belrafen.cinema.entity.report;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class ReportResult extends BaseEntity {
}
