/*
 * An empty model class; its instances carry no data.
 */
package com.wangjing.dbhelper.model;

public class UserDataEntity {
}
