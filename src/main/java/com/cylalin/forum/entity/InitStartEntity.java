/*
 * Declares no members, so an instance carries no data at all.
 */
package com.cylalin.forum.entity;

public class InitStartEntity {
}
