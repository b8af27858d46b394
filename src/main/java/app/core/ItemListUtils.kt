/*
 * Helpers for list screens: a signed-integer check, badge-count text capped at 99+, and a merge
 * that drops from a newly loaded module list the entries whose data id already appears in the
 * current list.
 */
package app.core

import com.cylalin.forum.base.module.BaseQfDelegateAdapter
import com.cylalin.forum.entity.infoflowmodule.InfoFlowListEntity
import com.cylalin.forum.entity.infoflowmodule.base.ModuleItemEntity
import java.util.regex.Pattern

object ItemListUtils {

    /**
     * Accepts an optional sign followed by digits, such as "+12" or "-7"; decimal points, spaces,
     * a lone sign, "" and null do not match.
     */
    fun isNumeric(str: String?): Boolean {
        val pattern = Pattern.compile("^[-+]?[\\d]+$")
        return str != null && pattern.matcher(str).matches()
    }

    /**
     * Parses value as an Int. Above 99 gives "99+", below zero gives "0", and anything else gives
     * the number itself, so "150" becomes "99+" and "-3" becomes "0". Text that does not parse
     * prints its stack trace and gives an empty string.
     */
    fun toBadgeCount(value: String): String {
        try {
            val msg = Integer.parseInt(value)
            return if (msg > 99) {
                "99+"
            } else if (msg < 0) {
                "0"
            } else {
                "" + msg
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Returns newItems without each entry whose type is one of 109 to 113, matches the type of
     * some old entry, and has the same data id as that old entry. For example, an old type-110
     * item with id 5 removes a new type-110 item with id 5, but not a type-111 item with id 5.
     */
    fun mergeModuleItems(oldItems: List<ModuleItemEntity>?, newItems: List<ModuleItemEntity>?): ArrayList<ModuleItemEntity> {
        // When either list is null or empty, newItems itself is returned if it is an ArrayList,
        // else a copy of it (empty for null).
        if (oldItems == null || oldItems.isEmpty() || newItems == null || newItems.isEmpty()) {
            return newItems as? ArrayList<ModuleItemEntity> ?: ArrayList(newItems.orEmpty())
        }
        var mArrItems: ArrayList<ModuleItemEntity> = ArrayList()
        try {
            mArrItems.addAll(newItems)
            val mList = ArrayList<ModuleItemEntity>()
            for (old in oldItems) {
                for (new in newItems) {
                    // only items of the same type 109..113 are compared by id
                    if (old != null && old.type == 109 && new != null && new.type == 109) {
                    } else if (old != null && old.type == 110 && new != null && new.type == 110) {
                    } else if (old != null && old.type == 111 && new != null && new.type == 111) {
                    } else if (old != null && old.type == 112 && new != null && new.type == 112) {
                    } else if (old != null && old.type == 113 && new != null && new.type == 113) {
                    } else {
                        continue
                    }

                    var oldData: InfoFlowListEntity? = BaseQfDelegateAdapter.getInfoFlowEntity(old.data, InfoFlowListEntity::class.java) as InfoFlowListEntity?
                    var newData: InfoFlowListEntity? = BaseQfDelegateAdapter.getInfoFlowEntity(new.data, InfoFlowListEntity::class.java) as InfoFlowListEntity?
                    if (oldData != null && oldData.id == newData?.id) {
                        mList.add(new)
                    }
                }
            }
            mArrItems.removeAll(mList)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during matching discards the filtering and returns newItems unchanged.
            mArrItems = newItems as? ArrayList<ModuleItemEntity> ?: ArrayList(newItems)
        }

        return mArrItems
    }
}
