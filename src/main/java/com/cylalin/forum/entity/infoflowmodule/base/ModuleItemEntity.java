/*
 * type is a plain int that reads 0 when the JSON omits it, and data is an untyped Object. Nothing
 * here checks that the two match. A reader must choose the target class from type before
 * converting data.
 */
package com.cylalin.forum.entity.infoflowmodule.base;

/**
 * One module of an info flow: type says what data holds (500 QfAdEntity, 501 GdtAdEntity, 109-113
 * InfoFlowListEntity, ...); data stays parsed JSON until BaseQfDelegateAdapter.getInfoFlowEntity
 * turns it into that class.
 */
public class ModuleItemEntity {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
