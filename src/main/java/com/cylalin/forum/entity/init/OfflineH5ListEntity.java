/*
 * Pairs the package list with its domains. Both lists stay null when their key is absent, so
 * callers must null-check them before iterating.
 */
package com.cylalin.forum.entity.init;

import java.util.List;

/**
 * init/off-line: the packages, and the domains ("scheme://host") whose requests they answer.
 */
public class OfflineH5ListEntity {
    private List<OfflineH5Entity> list;
    private List<String> domains;

    public List<OfflineH5Entity> getList() {
        return list;
    }

    public void setList(List<OfflineH5Entity> list) {
        this.list = list;
    }

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }
}
