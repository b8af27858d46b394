/*
 * Declares an empty class; it holds no fields and defines no methods.
 */
package com.cylalin.forum.entity.my;

public class PublishFailDraftResponse {
}
