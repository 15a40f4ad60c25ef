/*
 * Exercises ApiClient's XML sync calls against the local server. Each test starts on a new account
 * whose first fetch from revision 0 records the server's revision. The test pushes a context, then
 * a project, then a task, passing each push the revision the previous one returned. It then reads
 * the change feed from the starting revision and checks that the fields come back.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.data.RevisionResult;
import app.gtd.export.GtdXmlHandler;

/** The XML sync calls SyncManager makes: the change feed and the pushes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XmlSyncTest extends BackendStandIn {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The revision after the first fetch; each push raises it by one, so the context push returns
     * revision + 1 and the task push returns revision + 3.
     */
    private int revision;

    @Before
    public void firstSync() throws IOException {
        signUp();
        GtdXmlHandler changes = ApiClient.fetchChanges(app, login, password, 0, true);
        assertEquals(0, changes.getStatus());
        revision = changes.getRevision();
    }

    @Test
    public void pushedEntriesComeBackInTheChangeFeed() throws IOException {
        GtdContext garage = new GtdContext("Garage");
        garage.timestamp = 1000;
        RevisionResult pushed = ApiClient.pushContext(garage, login, password, revision, 0);
        assertEquals(0, pushed.code);
        assertEquals(revision + 1, pushed.getRevision());
        GtdProject bike = new GtdProject("Fix the bike");
        bike.defaultContextId = garage.id;
        bike.dueDate = 1_900_000_000L;
        bike.timestamp = 1000;
        pushed = ApiClient.pushProject(bike, login, password, pushed.getRevision(), 0);
        Task chain = new Task("Buy a chain");
        chain.projectId = bike.id;
        chain.contextId = garage.id;
        // The memo holds & and <, which XML must escape; the round trip checks that they come back
        // unchanged.
        chain.memo = "8 speed & <cheap>";
        chain.isCompleted = true;
        chain.timestamp = 1000;
        // The task is pushed with 60 where the others passed 0, so its timestamp of 1000 is stored
        // as 1060.
        pushed = ApiClient.pushTask(chain, login, password, pushed.getRevision(), 60);
        assertEquals(0, pushed.code);
        assertEquals(revision + 3, pushed.getRevision());

        GtdXmlHandler changes = ApiClient.fetchChanges(app, login, password, revision, true);
        assertEquals(revision + 3, changes.getRevision());
        // Sizes are never negative, so the product is 1 only when each of the three lists holds
        // exactly one entry.
        assertEquals(1, changes.getContexts().size() * changes.getProjects().size() * changes.getTasks().size());
        assertEquals("Garage", ((GtdContext) changes.getContexts().get(0)).name);
        GtdProject bikeBack = (GtdProject) changes.getProjects().get(0);
        assertEquals(garage.id, bikeBack.defaultContextId);
        assertEquals(1_900_000_000L, bikeBack.dueDate);
        Task chainBack = (Task) changes.getTasks().get(0);
        assertEquals(bike.id, chainBack.projectId);
        assertEquals("8 speed & <cheap>", chainBack.memo);
        assertTrue(chainBack.isCompleted);
        // pushed with the clock difference added; the feed's timestamp is read one step later
        assertEquals(1061, chainBack.timestamp);
    }
}
