package androidx.databinding;

/**
 * The app's entry mapper, which DataBindingUtil instantiates by name: it delegates to the app
 * module's mapper (the data-binding compiler would normally generate this class).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.cyvarix.gtd.DataBinderMapperImpl());
  }
}
