package cn.belrafen.cinema.entity.report;

import java.io.Serializable;

public class GetReportBody implements Serializable {
}
