/*
 * Declares an empty class and an empty static nested class, with no members.
 */
package com.cylalin.forum.entity.login;

public class VerifyMyPhoneTypeEntity {

    public static class VerifyMyPhoneTypeData {
    }
}
