/*
 * An empty class: no fields, no methods, nothing beyond the default constructor.
 */
package com.cylalin.forum.entity.login.v5_0;

public class UmengTokenDecodeEntity {
}
