/*
 * Declares only an empty nested VersionInfoEntity. Neither class carries any fields.
 */
package com.cylalin.forum.entity;

public class CheckVersionEntity {

    public static class VersionInfoEntity {
    }
}
