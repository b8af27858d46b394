// Stand-in for the mapper the data-binding compiler would generate (databinding-runtime loads it by
// name): the app has no data-binding layouts yet, so there is no layout mapper to add.
package androidx.databinding;

/**
 * Registers no mapper, so every binding lookup finds none.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
