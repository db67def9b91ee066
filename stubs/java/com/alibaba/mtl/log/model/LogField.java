// Stand-in for the Alibaba log SDK's (ut-mtl) LogField: the names of a log record's fields.
package com.alibaba.mtl.log.model;

public enum LogField {
    APPKEY
}
