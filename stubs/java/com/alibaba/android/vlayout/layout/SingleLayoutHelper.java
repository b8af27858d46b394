// Stand-in for vlayout's SingleLayoutHelper (not served for androidx): a module laid out as one row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Empty subclass; vlayout's lays out one item.
 */
public class SingleLayoutHelper extends LayoutHelper {
}
