/*
 * An empty class: instances carry no data and offer only Object's methods.
 */
package com.cylalin.forum.entity.packet;

public class PackageConfigEntity {
}
