/*
 * Declares an empty class with one empty static nested class inside.
 */
package com.cylalin.forum.entity.pai;

public class PaiFriendRecommendEntity {

    public static class PaiFriendRecommendData {
    }
}
