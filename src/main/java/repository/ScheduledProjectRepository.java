package repository;

import com.cyvarix.gtd.data.model.GtdProject;

import java.util.List;

import app.repository.ProjectService;
import kotlin.Pair;

/**
 * The projects scheduled for a range of days: open projects whose due date lies in the range.
 */
public final class ScheduledProjectRepository {

    private final ProjectService projectService;

    public ScheduledProjectRepository(ProjectService projectService) {
        this.projectService = projectService;
    }

    /**
     * Open projects due between the two timestamps (seconds), both ends included.
     */
    public List<GtdProject> getScheduledProjects(Pair<Long, Long> range) {
        return projectService.getScheduledProjects(range.getFirst(), range.getSecond());
    }
}
