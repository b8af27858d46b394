// Stand-in for vlayout's LayoutHelper (not served for androidx): the layout a module adapter asks for.
package com.alibaba.android.vlayout;

/**
 * Empty, unlike vlayout's, which lays out its range.
 */
public abstract class LayoutHelper {
}
