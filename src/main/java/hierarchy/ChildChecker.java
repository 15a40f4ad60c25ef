package hierarchy;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;

import app.database.GtdRepository;

/**
 * Tells whether deleting an entry takes other entries with it, so the delete confirmation can
 * name the entry (list screens, editors).
 */
public final class ChildChecker {
    private final GtdRepository databaseManager;

    public ChildChecker(GtdRepository databaseManager) {
        this.databaseManager = databaseManager;
    }

    /**
     * A context has children when it has sub-contexts or open tasks in its tree; a folder when it
     * has projects, a project when it has tasks. Tasks and any other entry have none.
     */
    public final boolean hasChildren(BasicEntry entry) {
        if (entry instanceof GtdContext) {
            GtdContext context = (GtdContext) entry;
            return databaseManager.hasChildContexts(context) || databaseManager.countOpenTasksInContextTree(context) > 0;
        }
        if (entry instanceof GtdProject) {
            return databaseManager.hasChildren((GtdProject) entry);
        }
        return false;
    }
}
