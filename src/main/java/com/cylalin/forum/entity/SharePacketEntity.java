/*
 * Declares only an empty nested DataEntity. Neither class carries any fields.
 */
package com.cylalin.forum.entity;

public class SharePacketEntity {

    public static class DataEntity {
    }
}
