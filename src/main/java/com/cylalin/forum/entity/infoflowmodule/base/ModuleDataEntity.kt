/*
 * A nested shape for a module's data. ext holds an optional list of tabs, and each tab has an int
 * id and a name.
 */
package com.cylalin.forum.entity.infoflowmodule.base

class ModuleDataEntity {

    class DataEntity {
        var ext: ExtEntity? = null

        class ExtEntity {
            var tabs: ArrayList<Tabs>? = null

            class Tabs {
                var tab_id = 0
                var tab_name: String? = null
            }
        }
    }
}
