/*
 * Declares an empty class with an empty static nested class and no data.
 */
package com.cylalin.forum.entity.weather;

public class Weather15DayEntity {

    public static class DataEntity {
    }
}
