package app.ui.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocalizedValues;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.MethodArticle;
import com.cyvarix.gtd.data.model.MethodBook;
import com.cyvarix.gtd.data.model.MethodCourse;
import com.cyvarix.gtd.data.model.MethodItem;
import com.cyvarix.gtd.data.model.MethodStruct;

import java.util.List;

/**
 * Rows of the method screen, one per MethodStruct section: the section's localized name, an "all"
 * link to the full list of its kind, and a horizontal list of its entries. A section shows the
 * first non-empty list it holds, in the order items, courses, articles, books. Books have no full
 * list, so their section has no "all" link. A section with no entries shows only its name, and a
 * tap on it goes to onEmptyClick.
 */
public final class MethodsAdapter extends RecyclerView.Adapter<MethodsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied.
     */
    private final List<MethodStruct> sections;
    private final ItemClickListener listener;

    public MethodsAdapter(List<MethodStruct> sections, ItemClickListener listener) {
        this.sections = sections;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_method_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MethodStruct section = sections.get(position);
        holder.titleView.setText(LocalizedValues.getLocalizedValue(section.getName()));

        RecyclerView.Adapter entries = null;
        View.OnClickListener openAll = null;
        if (!isEmpty(section.getItems())) {
            entries = new MethodItemAdapter(section.getItems(), listener);
            openAll = v -> { if (listener != null) listener.onOpenItems(); };
        } else if (!isEmpty(section.getCourses())) {
            entries = new CourseAdapter(section.getCourses(), listener);
            openAll = v -> { if (listener != null) listener.onOpenCourses(); };
        } else if (!isEmpty(section.getArticles())) {
            entries = new ArticleAdapter(section.getArticles(), listener);
            openAll = v -> { if (listener != null) listener.onOpenArticles(); };
        } else if (!isEmpty(section.getBooks())) {
            entries = new BookAdapter(section.getBooks(), listener);
        }

        holder.allView.setVisibility(openAll != null ? View.VISIBLE : View.GONE);
        holder.allView.setOnClickListener(openAll);
        holder.listView.setVisibility(entries != null ? View.VISIBLE : View.GONE);
        holder.listView.setAdapter(entries);
        if (entries == null) {
            holder.itemView.setOnClickListener(v -> { if (listener != null) listener.onEmptyClick(); });
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    private static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView allView;
        final RecyclerView listView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_section_title);
            allView = (TextView) view.findViewById(R.id.tv_section_all);
            listView = (RecyclerView) view.findViewById(R.id.rv_section_entries);
            listView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    /**
     * Clicks on the method screens. The entry clicks come from the content adapters; the rest
     * come from this adapter's section rows and do nothing unless a screen overrides them.
     */
    public interface ItemClickListener {
        void onArticleClick(MethodArticle article);

        void onBookClick(MethodBook book);

        void onCourseClick(MethodCourse course);

        void onMethodItemClick(MethodItem item);

        default void onOpenArticles() {
        }

        default void onOpenCourses() {
        }

        default void onOpenItems() {
        }

        default void onEmptyClick() {
        }
    }
}
