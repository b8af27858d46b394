/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.cylalin.forum.base.retrofit;

public class NoBodyEntity {
}
