package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil instantiates by this name. It hands every layout
 * lookup to the app module's mapper, which in turn adds the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.welrovel.loisto.DataBinderMapperImpl());
  }
}
