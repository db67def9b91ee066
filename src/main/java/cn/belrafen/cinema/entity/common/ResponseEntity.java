package cn.belrafen.cinema.entity.common;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * The plain answer: an error code ("0" is success) with its messages.
 */
public class ResponseEntity extends BaseEntity {
    /**
     * A String, so test success with "0".equals(error_code), which also copes with null.
     */
    public String error_code;
    public String error_info;
    public String message;
}
