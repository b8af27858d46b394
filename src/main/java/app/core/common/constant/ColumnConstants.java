package app.core.common.constant;

/**
 * Column (tab page) types.
 */
public class ColumnConstants {
    public static final int TYPE_DEFAULT = 0;
}
