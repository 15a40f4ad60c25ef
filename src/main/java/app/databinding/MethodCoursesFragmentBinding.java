/*
 * Holds the course screen's views and inflates fragment_method_courses into a binding. The static
 * inflate method is the entry point, and the mapper registered with DataBindingUtil decides which
 * concrete binding object it returns for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.R;

/**
 * Views of fragment_method_courses: the app bar with its toolbar and the course list (id
 * rv_courses).
 */
public abstract class MethodCoursesFragmentBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    /**
     * The course list, whose layout id is rv_courses.
     */
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    protected MethodCoursesFragmentBinding(Object bindingComponent, View root, int localFieldCount
                                            , AppBarLayout appBar
                                            , RecyclerView recyclerView
                                            , Toolbar toolbar
                                           ) {
            super(bindingComponent, root, localFieldCount);
            this.appBar = appBar;
            this.recyclerView = recyclerView;
            this.toolbar = toolbar;
        }

    /**
     * The cast succeeds only if the mapper returns a subclass of this type for
     * fragment_method_courses. The default component set on DataBindingUtil is passed on as the
     * binding component.
     */
    public static MethodCoursesFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (MethodCoursesFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_method_courses, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
