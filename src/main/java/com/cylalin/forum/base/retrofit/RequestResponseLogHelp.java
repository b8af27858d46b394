package com.cylalin.forum.base.retrofit;

/**
 * Held by QfInterceptor.logHelp; declares no members of its own.
 */
public class RequestResponseLogHelp {
}
