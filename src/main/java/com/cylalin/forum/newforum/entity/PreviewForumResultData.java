/*
 * Declares an empty class; it has no members of its own.
 */
package com.cylalin.forum.newforum.entity;

public class PreviewForumResultData {
}
