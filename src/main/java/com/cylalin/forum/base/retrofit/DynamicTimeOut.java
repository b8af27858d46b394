/*
 * An annotation with one required int, timeout, that a request can declare.
 */
package com.cylalin.forum.base.retrofit;

public @interface DynamicTimeOut {
    int timeout();
}
