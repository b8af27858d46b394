/*
 * Declares only an empty nested DataEntity. Neither class carries any fields.
 */
package com.cylalin.forum.entity.chat;

public class ChatInitEntity {

    public static class DataEntity {
    }
}
