/*
 * Drives the file service over AMF against a folder tree written under the class's temp folder,
 * and calls the foundation helpers for sign-in, logical server lookup, workspace connection and
 * session cleanup directly in the test's own JVM. The platform data declares two logical servers
 * over the same ws folder that differ only in class identifier, so lookups can tell the workspace
 * server apart. Service calls go through service(), which fixes the locale and the server name;
 * the helper tests instead chain signIn, connect and ConnectionUtils. All tests share the files
 * written once in startWebApp, and the test that adds a folder removes it again.
 */
package com.ralnoro.dataservices.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.dataservices.AmfTestSupport;
import com.ralnoro.dataservices.file.dto.FileServiceItem;
import com.ralnoro.dataservices.file.dto.FileServiceType;
import com.ralnoro.dataservices.foundation.ConnectionUtils;
import com.ralnoro.dataservices.foundation.FoundationServiceSessionInfo;
import com.ralnoro.dataservices.foundation.IQUtil;
import com.ralnoro.dataservices.foundation.LogicalServerUtils;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.StringHolder;

/** The file service's jobs and the foundation helpers they rest on, over AMF on a real folder tree. */
public class FileServiceTest extends AmfTestSupport
{
    /**
     * Class identifier given to the logical server WS; Meta gets a different one, and the lookup
     * tests expect only WS to count as a workspace server.
     */
    private static final String WORKSPACE = "440196d4-90f0-11d0-9f41-00a024bb830c";
    /**
     * Folder of the WS server, taken as the parent of b.txt; since start canonicalizes the class
     * folder, this is a canonical path, the form the full paths in the replies are compared
     * against.
     */
    private static String ws;

    @BeforeClass
    public static void startWebApp() throws Exception
    {
        // Both servers point at the relative Directory 'ws'; the tests expect it to resolve to the
        // ws folder under the class folder, where the files below are written.
        start("<Platform><MetadataServer Name='Foundation'><Root Name='SAS Folders' PublicType='Folder'/><LogicalServers>"
            + "<LogicalServer Name='WS' ClassIdentifier='" + WORKSPACE + "' Directory='ws'/>"
            + "<LogicalServer Name='Meta' ClassIdentifier='0217e202-b560-11db-ad91-001083ff6836' Directory='ws'/>"
            + "</LogicalServers></MetadataServer></Platform>");
        // The content is twelve ASCII characters, hence twelve UTF-8 bytes, which is the size the
        // children test expects for b.txt.
        ws = file("ws/b.txt", "twelve bytes").getParent();
        // Two levels of folders under ws give the parents test a chain to climb and the tree test
        // a path to open.
        file("ws/a/b/deep.txt", "deep");
        file("ws/a/note.txt", "note");
        // A CSV file, which the children test expects to be typed with the service's data set
        // category rather than by its extension.
        file("ws/c/data.csv", "x,y\n1,2\n");
    }

    /**
     * Every file service call in this class names the server WS with the en_US locale and reuses
     * the test's session through call.
     */
    private Object service(String operation, Object... args) throws Exception
    {
        return call("FileService." + operation, "en_US", "WS", args);
    }

    private static List<String> labels(Object items)
    {
        // Keeps the reply's order, so assertions on these labels also check how the service orders
        // items.
        return ((List<FileServiceItem>) items).stream().map(FileServiceItem::getLabel).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void aNewSessionIsSignedInAndGetsTheWorkspaceRoot() throws Exception
    {
        // The first call of a test opens a new session, and the root comes back without any
        // sign-in step from the test.
        FileServiceItem root = (FileServiceItem) service("getRootItem");
        assertEquals("WS", root.getLabel());
        assertEquals(ws, root.getFullPath());
        assertEquals("WorkspaceServer", root.getType().getGranularType());
    }

    @Test
    public void childrenListSubdirectoriesBeforeFiles() throws Exception
    {
        List<FileServiceItem> children = (List<FileServiceItem>) service("getChildrenByPath", ws);
        // Directories a and c come before the file b.txt although b sorts before c by name,
        // showing that folders are listed first.
        assertEquals(Arrays.asList("a", "c", "b.txt"), labels(children));
        FileServiceItem file = children.get(2);
        assertEquals(12, file.getSize());
        assertEquals(new File(ws, "b.txt").lastModified(), file.getModifyDate().getTime());
        assertEquals("Extension", file.getType().getTypeCategoryValue());
        assertEquals("txt", file.getType().getLabel());
        assertEquals(ws + "/b.txt", file.getFullPath());
        assertEquals(ws, file.getParentFullPath());
        assertEquals("Directory", children.get(0).getType().getTypeCategoryValue());
        FileServiceItem dataSet = ((List<FileServiceItem>) service("getChildrenByPath", ws + "/c")).get(0);
        assertEquals("SASType", dataSet.getType().getTypeCategoryValue());
        // A path that does not exist yields null rather than an empty list.
        assertNull(service("getChildrenByPath", ws + "/nothing"));
    }

    @Test
    public void parentsChainUpToTheRoot() throws Exception
    {
        // Parents are listed nearest first and end at the server root labelled WS; the root itself
        // has none and gives an empty list, not null.
        assertEquals(Arrays.asList("b", "a", "WS"), labels(service("getParentsByPath", ws + "/a/b/deep.txt")));
        assertTrue(((List) service("getParentsByPath", ws)).isEmpty());
    }

    @Test
    public void itemsByPathOrIdAndMissingOnes() throws Exception
    {
        FileServiceItem note = (FileServiceItem) service("getItemByPath", ws + "/a/note.txt");
        assertEquals("note.txt", note.getLabel());
        assertEquals(ws + "/a", note.getParentFullPath());
        // Ids here are the same full paths that the path-based calls take.
        assertEquals("a", ((FileServiceItem) service("getItemById", ws + "/a")).getLabel());
        assertNull(service("getItemByPath", ws + "/a/none.txt"));
        // The missing path in the middle is dropped and the others keep their input order.
        assertEquals(Arrays.asList("note.txt", "b.txt"), labels(service("getItemsByPath", Arrays.asList(ws + "/a/note.txt", ws + "/no", ws + "/b.txt"))));
        assertEquals(Arrays.asList("c"), labels(service("getItemsById", Arrays.asList(ws + "/c"))));
    }

    @Test
    public void treeOpensEachLeafPath() throws Exception
    {
        // Only folders on the way to ws/a/b are opened: a and its child b get children, while the
        // second root child, c, is left with null.
        FileServiceItem root = (FileServiceItem) service("getTreeByPath", ws, Arrays.asList(ws + "/a/b"));
        FileServiceItem a = root.getChildren().get(0);
        assertEquals(Arrays.asList("b", "note.txt"), labels(a.getChildren()));
        assertEquals(Arrays.asList("deep.txt"), labels(a.getChildren().get(0).getChildren()));
        assertNull(root.getChildren().get(1).getChildren());
        assertEquals("a", ((FileServiceItem) service("getTreeById", ws + "/a", Arrays.asList(ws + "/a/b"))).getLabel());
    }

    @Test
    public void newDirectoryIsMadeOnDiskAndDeleteRemovesFiles() throws Exception
    {
        // The new folder is made under ws; a parent that does not exist makes the call return null
        // instead.
        FileServiceItem made = (FileServiceItem) service("newContainer", ws, "made");
        assertEquals("made", made.getLabel());
        assertTrue(new File(ws, "made").isDirectory());
        assertNull(service("newContainer", ws + "/nothing", "x"));
        File doomed = file("ws/made/doomed.txt", "x");
        // The file is listed ahead of its folder; afterwards the folder must be gone, so the
        // shared tree is back as the other tests expect it.
        service("deleteItemsByPath", Arrays.asList(doomed.getPath(), new File(ws, "made").getPath()));
        assertFalse(new File(ws, "made").exists());
    }

    @Test
    public void itemTypesCarryTheLabelsOfTheSessionLocale() throws Exception
    {
        // Directory and the data set category have labels of their own; pdf is not a known
        // category and comes back as an Extension type labelled by the extension itself.
        List<FileServiceType> types = (List<FileServiceType>) service("getItemTypes", Arrays.asList("Directory", "SASType", "pdf"));
        assertEquals(Arrays.asList("Directory", "Data Set", "pdf"), Arrays.asList(types.get(0).getLabel(), types.get(1).getLabel(), types.get(2).getLabel()));
        assertEquals("Extension", types.get(2).getTypeCategoryValue());
        // The locale travels in each call's operation argument, so the same connection asked with
        // de_DE gets the German label.
        List<FileServiceType> german = (List<FileServiceType>) call("FileService.getItemTypes", "de_DE", "WS", Arrays.asList("Directory"));
        assertEquals("Verzeichnis", german.get(0).getLabel());
    }

    @Test
    public void closeServiceEndsTheWorkspaceAndTheNextCallConnectsAnew() throws Exception
    {
        // A first call makes sure a workspace exists for closeService to end; after closing, the
        // next call must connect again and still find the root.
        service("getRootItem");
        assertEquals("serviceClosed", service("closeService"));
        assertEquals("WS", ((FileServiceItem) service("getRootItem")).getLabel());
    }

    @Test
    public void logicalServersAreFoundByNameAndWorkspaceClass() throws Exception
    {
        // Runs in the test's own JVM rather than over AMF, where start has already set the data
        // file property.
        UserContextInterface user = signIn();
        assertEquals("Meta", LogicalServerUtils.findLogicalServer("Meta", user).getName());
        // Meta is found by name, but its class identifier is not WORKSPACE, so the workspace
        // lookup returns null.
        assertNull(LogicalServerUtils.findLogicalWorkspaceServer("Meta", user));
        assertTrue(LogicalServerUtils.isWorkspaceServer(LogicalServerUtils.findLogicalWorkspaceServer("WS", user)));
        assertNull(LogicalServerUtils.findLogicalServer("None", user));
    }

    @Test
    public void fileExistsAnswersFromTheFilerefsFile() throws Exception
    {
        IWorkspace workspace = ConnectionUtils.getWorkspace(connect("WS"));
        // Receives the fileref name the workspace assigns; both calls reuse it and the test never
        // reads it.
        StringHolder name = new StringHolder();
        // Assigning succeeds for both the existing and the missing path, so only fileExists tells
        // them apart: true for b.txt, false for no.txt.
        assertTrue(ConnectionUtils.fileExists(workspace, workspace.FileService().AssignFileref("", "DISK", ws + "/b.txt", "", name)));
        assertFalse(ConnectionUtils.fileExists(workspace, workspace.FileService().AssignFileref("", "DISK", ws + "/no.txt", "", name)));
    }

    @Test
    public void theEndOfTheFlexSessionClosesItsWorkspaces() throws Exception
    {
        ConnectionInterface connection = connect("WS");
        IWorkspace workspace = ConnectionUtils.getWorkspace(connection);
        // A fresh Flex session stands as the thread's current session while its info is destroyed.
        HttpFlexSession session = new HttpFlexSession();
        FlexContext.setThreadLocalSession(session);
        FoundationServiceSessionInfo sessionInfo = new FoundationServiceSessionInfo();
        // The info holds the workspace and its connection under keys named for the server WS, the
        // objects sessionDestroyed is expected to close.
        sessionInfo.put("sas_IWorkSpace_WS", workspace);
        sessionInfo.put("sas_Connection_WS", connection);
        sessionInfo.sessionDestroyed(session);
        try
        {
            // Any call on a closed workspace must throw GenericError; reaching fail means
            // sessionDestroyed left it open.
            workspace.FileService().SplitName(ws, new StringHolder(), new StringHolder());
            fail("the workspace is still open");
        }
        catch (GenericError expected)
        {
        }
        finally
        {
            // Cleared in finally so the thread-local session does not leak into later tests on
            // this thread, whether or not the check passed.
            FlexContext.setThreadLocalSession(null);
        }
        // and nothing keeps the ended session's info
        WeakReference<FoundationServiceSessionInfo> ended = new WeakReference<>(sessionInfo);
        // Only these locals held the info and the session; once they are cleared, any reference
        // still kept elsewhere would stop ended from clearing.
        sessionInfo = null;
        session = null;
        // System.gc is only a request, so it is retried up to ten times and the loop stops as soon
        // as the reference has cleared.
        for (int i = 0; i < 10 && ended.get() != null; i++)
        {
            System.gc();
        }
        assertNull(ended.get());
    }

    private static UserContextInterface signIn()
    {
        // Arguments are alternating key and value pairs: user name, password, host and port for
        // the sign-in.
        IQUtil iqUtil = new IQUtil(new String[] { "user", "sasdemo", "password", "pw", "host", "localhost", "port", "8561" });
        iqUtil.connect();
        // Fails here, rather than later inside a lookup, when sign-in gave no user context.
        assertNotNull(iqUtil.getUserContext());
        return iqUtil.getUserContext();
    }

    private static ConnectionInterface connect(String server) throws Exception
    {
        UserContextInterface user = signIn();
        // Null for a server that is not a workspace server; the callers here pass only WS.
        LogicalServerInterface lsi = LogicalServerUtils.findLogicalWorkspaceServer(server, user);
        return ConnectionUtils.getConnection(lsi, user);
    }
}
