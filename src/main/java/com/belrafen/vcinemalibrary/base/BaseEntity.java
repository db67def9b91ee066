package com.belrafen.vcinemalibrary.base;

import java.io.Serializable;

/**
 * The base of every answer the backend gives; answers are kept in the settings as serialized objects.
 */
public class BaseEntity implements Serializable {
}
