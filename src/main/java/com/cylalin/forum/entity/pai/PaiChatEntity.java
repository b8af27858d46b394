/*
 * An empty class holding one empty static nested class; no fields anywhere.
 */
package com.cylalin.forum.entity.pai;

public class PaiChatEntity {

    public static class PaiChatData {
    }
}
