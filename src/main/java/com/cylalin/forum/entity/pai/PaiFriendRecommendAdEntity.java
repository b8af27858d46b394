/*
 * An empty class with an empty static nested class, both without members.
 */
package com.cylalin.forum.entity.pai;

public class PaiFriendRecommendAdEntity {

    public static class DataBean {
    }
}
