/*
 * An empty class containing an empty static nested class; no members.
 */
package com.cylalin.forum.entity.wallet;

public class SendShareRedPacketEntity {

    public static class DataEntity {
    }
}
