/*
 * Gives the data-binding runtime one mapper that asks the app's layout mapper and then the common
 * module's mapper for each layout.
 */
package androidx.databinding;

/** Normally generated: DataBindingUtil's mapper, merging the app's and the common module's layout mappers. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.example.gemdungeon.DataBinderMapperImpl());
        addMapper(new com.tornebex.common.DataBinderMapperImpl());
    }
}
