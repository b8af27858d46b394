package com.cylalin.forum.entity.live;

/**
 * A barrage comment in the live room (message type -1).
 */
public class LiveBulletEntity {
}
