/*
 * An empty class and an empty nested class; nothing is declared in either.
 */
package com.cylalin.forum.entity.pai;

public class PaiHiEntity {

    public static class PaiHiData {
    }
}
