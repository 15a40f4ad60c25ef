/*
 * Holds the edit state shared by the context edit fragments: title, description, favorite flag,
 * parent context, selected entry, mode and the modified flag.
 */
package app.context.edit;

import androidx.lifecycle.ViewModel;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;

public final class ContextEditViewModel extends ViewModel {
    public GtdContext currentContext;
    public boolean favorite;
    public boolean loaded;
    public boolean modified;
    public int mode;
    public GtdContext parentContext;
    public BasicEntry selectedEntry;
    public String title;
    public String description;
}
