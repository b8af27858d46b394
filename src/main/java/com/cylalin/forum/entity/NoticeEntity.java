/*
 * Declares only an empty nested NoticeEntityData. Neither class carries any fields.
 */
package com.cylalin.forum.entity;

public class NoticeEntity {

    public static class NoticeEntityData {
    }
}
