package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil loads by name: it merges the mapper of every
 * module that has data binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velbetec.novilogger.DataBinderMapperImpl());
  }
}
