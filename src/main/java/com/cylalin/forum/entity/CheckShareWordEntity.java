/*
 * Declares only an empty nested DataBean. Neither class carries any fields.
 */
package com.cylalin.forum.entity;

public class CheckShareWordEntity {

    public static class DataBean {
    }
}
