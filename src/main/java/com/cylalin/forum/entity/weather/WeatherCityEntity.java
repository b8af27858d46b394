/*
 * An empty class and an empty static nested class, neither with fields.
 */
package com.cylalin.forum.entity.weather;

public class WeatherCityEntity {

    public static class DataBean {
    }
}
