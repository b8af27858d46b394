/*
 * Declares an empty outer class and an empty static nested class with no members.
 */
package com.cylalin.forum.entity.packet;

public class RedPacketShareEntity {

    public static class DataBean {
    }
}
