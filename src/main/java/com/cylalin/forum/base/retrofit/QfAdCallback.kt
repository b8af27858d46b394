/*
 * Declares an empty interface with no members to implement or call.
 */
package com.cylalin.forum.base.retrofit

interface QfAdCallback {
}
