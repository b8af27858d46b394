/*
 * Declares only an empty nested ResultForumEntity. Neither class carries any fields.
 */
package com.cylalin.forum.entity.forum;

public class ResultPublishForumEntity {

    public static class ResultForumEntity {
    }
}
