/*
 * Holds one uuid string, which reads "0" until it is assigned.
 */
package com.cylalin.forum.entity.cloudad

class CloudAdUuidEntity {

    var uuid:String ="0"
}
