/*
 * An empty outer class and an empty static nested class; no state or methods.
 */
package com.cylalin.forum.entity.pai;

public class PaiFriendMeetEntity {

    public static class PaiFriendMeetData {
    }
}
