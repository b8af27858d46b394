/*
 * Declares an empty class and an empty nested class, neither with members.
 */
package com.cylalin.forum.entity.pai;

public class PaiFriendChooseEntity {

    public static class PaiFriendChooseData {
    }
}
