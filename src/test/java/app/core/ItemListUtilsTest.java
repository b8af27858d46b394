/*
 * Checks two helpers on ItemListUtils.INSTANCE: the numeric-text test and badge formatting, and
 * the merge of a feed's module items with a further page. The items helper builds entities that
 * differ only by type and by the id in their JSON data. The merge assertions show that repeats are
 * dropped only among types 109 to 113, and only when old holds an item of the same type and id.
 */
package app.core;

import com.alibaba.fastjson.JSON;
import com.cylalin.forum.entity.infoflowmodule.base.ModuleItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static app.core.ItemListUtils.INSTANCE;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ItemListUtilsTest {

    @Test
    public void numericTextAndBadgeCounts() {
        // A leading plus or minus sign still counts as numeric.
        assertTrue(INSTANCE.isNumeric("+12") && INSTANCE.isNumeric("-7"));
        // Decimals, inner spaces, letters and null are all rejected.
        assertFalse(INSTANCE.isNumeric("1.5") || INSTANCE.isNumeric("1 2") || INSTANCE.isNumeric("new") || INSTANCE.isNumeric(null));
        // Trace: "99" stays as it is, "150" is above 99 and becomes "99+", "-3" clamps to "0", and
        // non-numeric "abc" gives an empty string.
        assertEquals(Arrays.asList("99", "99+", "0", ""), Arrays.asList(INSTANCE.toBadgeCount("99"),
                INSTANCE.toBadgeCount("150"), INSTANCE.toBadgeCount("-3"), INSTANCE.toBadgeCount("abc")));
    }

    /** The feed's module items of the given types, their data parsed JSON with this id. */
    private static ArrayList<ModuleItemEntity> items(int id, int... types) {
        ArrayList<ModuleItemEntity> items = new ArrayList<>();
        for (int type : types) {
            ModuleItemEntity item = new ModuleItemEntity();
            item.setType(type);
            // Only the id goes into the data, so two items built with the same id and type match
            // on both.
            item.setData(JSON.parseObject("{id:" + id + "}"));
            items.add(item);
        }
        return items;
    }

    @Test
    public void mergeDropsRepeatsOfTypes109To113Only() {
        List<ModuleItemEntity> old = items(1, 108, 109, 110, 111, 112, 113, 114);
        old.addAll(items(3, 110));
        ArrayList<ModuleItemEntity> fresh = items(1, 108, 109, 110, 111, 112, 113, 114);
        fresh.addAll(items(2, 109));
        fresh.addAll(items(3, 111));
        // Of fresh, index 0 (108) and 6 (114) survive outside the range, 7 (109, id 2) has no
        // match in old, and 8 (111, id 3) survives because old's id-3 item is type 110. Indices 1
        // to 5 repeat old items and are dropped.
        assertEquals(List.of(fresh.get(0), fresh.get(6), fresh.get(7), fresh.get(8)), INSTANCE.mergeModuleItems(old, fresh));
        // An empty old list returns the very fresh list object.
        assertSame(fresh, INSTANCE.mergeModuleItems(new ArrayList<>(), fresh));
        // A null old list keeps every fresh item, and a null fresh list gives an empty result.
        assertEquals(List.of(fresh.get(0)), INSTANCE.mergeModuleItems(null, List.of(fresh.get(0))));
        assertEquals(List.of(), INSTANCE.mergeModuleItems(old, null));
    }
}
