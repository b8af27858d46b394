/*
 * An empty class: it declares no fields, methods or constructors of its own.
 */
package com.cylalin.forum.entity.login;

public class FindPwdEntity {
}
