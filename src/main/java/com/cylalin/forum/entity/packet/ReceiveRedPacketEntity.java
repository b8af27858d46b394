/*
 * An empty class with an empty static nested class; neither holds any data.
 */
package com.cylalin.forum.entity.packet;

public class ReceiveRedPacketEntity {

    public static class DataBean {
    }
}
