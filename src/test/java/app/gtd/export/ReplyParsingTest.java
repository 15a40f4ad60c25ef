/*
 * Turns literal XML strings into UTF-8 byte streams, passes them to GtdExporter's parsers, and
 * checks the values the sync reads from them. parseRevision turns a push reply into a
 * RevisionResult. parseContexts runs a GtdXmlHandler over a change set and exposes its status,
 * revision, time, projects, contexts and tasks. Each test builds its input with xml and reads the
 * parsed objects directly, with no server involved.
 */
package app.gtd.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import app.data.RevisionResult;

/** The rules the sync rests on when it reads the server's XML replies. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {
    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void pushReplyGivesStatusAndRevisionOrStatus10() {
        // Status 0 is what isSuccess accepts, and the revision element's 42 comes back unchanged.
        RevisionResult ok = GtdExporter.INSTANCE.parseRevision(xml("<push><status>0</status><revision>42</revision></push>"));
        assertTrue(ok.isSuccess());
        assertEquals(42, ok.getRevision());
        // no revision in the reply: -1, which the sync reads as "keep the one you have"
        assertEquals(-1, GtdExporter.INSTANCE.parseRevision(xml("<push><status>104</status></push>")).getRevision());
        // a reply that is not XML, such as a proxy's error text, is status 10 (connection error)
        assertEquals(10, GtdExporter.INSTANCE.parseRevision(xml("Bad Gateway")).code);
    }

    @Test
    public void changeSetKeepsValidEntriesAndReadsStatesAndNulls() {
        // Only p1 and t1 come through parsing, as the size checks of 1 below show; p2 carries only
        // a predefined element besides id and name, and t2 has an empty name.
        GtdXmlHandler handler = GtdExporter.INSTANCE.parseContexts(xml("<changes><status>0</status><revision>7</revision><time>1700000000</time>"
                + "<project><id>p1</id><name>Home</name><folder>true</folder><state>2</state><start>NULL</start><timestamp>10</timestamp></project>"
                + "<project><id>p2</id><name>Temporary</name><predefined>101</predefined></project>"
                + "<task><id>t1</id><name>Paint</name><parent>p1</parent><context>NULL</context><state>3</state><due>1700086400</due></task>"
                + "<task><id>t2</id><name></name></task></changes>"));
        assertEquals(7, handler.getRevision());
        assertEquals(1700000000L, handler.getTime());
        assertEquals(1, handler.getProjects().size());
        GtdProject home = (GtdProject) handler.getProjects().get(0);
        // Project state 2 reads as completed but not deleted.
        assertTrue(home.isFolder && home.isCompleted && !home.isDeleted);
        // The literal NULL in start is read as 0.
        assertEquals(0, home.startDate);
        // The timestamp element says 10, yet the parsed project holds 11.
        assertEquals(11, home.timestamp);
        assertEquals(1, handler.getTasks().size());
        Task paint = (Task) handler.getTasks().get(0);
        // Task state 3 sets both deleted and completed, where the project's state 2 set only
        // completed.
        assertTrue(paint.isDeleted && paint.isCompleted);
        // For a string field, NULL becomes a Java null, not the text.
        assertNull(paint.contextId);
        assertEquals(1700086400L, paint.dueDate);
        // a reply without a status counts as a connection error
        assertEquals(10, GtdExporter.INSTANCE.parseContexts(xml("<changes><revision>7</revision></changes>")).getStatus());
    }

    @Test
    public void indentedChangeSetKeepsFieldsAndSignedCoordinates() {
        // Newlines and indentation between elements must neither leak into field values nor drop
        // the entries.
        GtdXmlHandler handler = GtdExporter.INSTANCE.parseContexts(xml("<changes>\n  <status>0</status>\n"
                + "  <context>\n    <id>c1</id>\n    <name>Harbour</name>\n    <latitude>-33</latitude>\n  </context>\n"
                + "  <task>\n    <id>t1</id>\n    <name>Paint</name>\n    <due>1700086400</due>\n  </task>\n</changes>"));
        GtdContext harbour = (GtdContext) handler.getContexts().get(0);
        assertEquals("Harbour", harbour.name);
        // The delta 0 asks for an exact match, so the minus sign of -33 must survive parsing.
        assertEquals(-33, harbour.latitude, 0);
        Task paint = (Task) handler.getTasks().get(0);
        assertEquals("t1", paint.id);
        assertEquals(1700086400L, paint.dueDate);
    }
}
