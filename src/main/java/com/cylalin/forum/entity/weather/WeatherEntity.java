/*
 * An empty class; instances hold no data and define no behaviour.
 */
package com.cylalin.forum.entity.weather;

public class WeatherEntity {
}
