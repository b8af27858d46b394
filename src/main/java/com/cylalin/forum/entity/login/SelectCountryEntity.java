/*
 * An empty outer class holding an empty static nested class; neither declares members.
 */
package com.cylalin.forum.entity.login;

public class SelectCountryEntity {

    public static class CountryDataEntity {
    }
}
