/*
 * A static bridge that passes the module data and target class straight to
 * JsonUtils.getInfoFlowEntity and returns its result unchanged.
 */
package com.cylalin.forum.base.module;

import app.core.json.JsonUtils;

public class BaseQfDelegateAdapter {

    /**
     * Turns a module item's data into cls via fastjson; null when there is no data or it does not
     * parse.
     */
    public static Object getInfoFlowEntity(Object data, Class<?> cls) {
        return JsonUtils.getInfoFlowEntity(data, cls);
    }
}
