/*
 * An empty class: no fields, methods or constructors are declared.
 */
package com.cylalin.forum.entity.pai;

public class PaiLocationPoiEntity {
}
