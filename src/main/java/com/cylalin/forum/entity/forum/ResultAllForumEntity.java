/*
 * Declares only an empty nested DataEntity. Neither class carries any fields.
 */
package com.cylalin.forum.entity.forum;

public class ResultAllForumEntity {

    public static class DataEntity {
    }
}
