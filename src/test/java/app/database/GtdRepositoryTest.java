package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cyvarix.gtd.data.model.GtdContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GtdRepositoryTest {
    private final GtdRepository repository = GtdRepository.INSTANCE;

    @Test
    public void freshInstallHasPredefinedRows() {
        assertNotNull(repository.getInboxProject());
        assertEquals("Inbox", repository.getInboxProject().name);
        assertNotNull(repository.getSingleActionsProject());
        ArrayList<GtdContext> contexts = repository.getRootContexts();
        assertEquals(6, contexts.size());
    }
}
