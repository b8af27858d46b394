/*
 * The property is read once, when the class loads. Later changes to it are not seen.
 */
package com.cylalin.forum.base.retrofit;

/**
 * Base URL of the forum API, set by the system property forum.host.
 */
public class HostManager {
    public static final String HOST = System.getProperty("forum.host", "https://www.example.com/");
}
