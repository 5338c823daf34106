/*
 * Walks the library navigation service over AMF level by level: a virtual root, the workspace
 * servers, their libraries, the CSV files of each library as data sets, and the header columns of
 * each data set. The data file declares four logical servers, of which the tests expect only WS
 * and Pool at the root, since Gone points at a folder never created and Meta has a different class
 * identifier. Nodes come from children(), which sends a node back to getChildren, or from byPath,
 * which resolves a slash path; both share the test's session through callWith.
 */
package com.ralnoro.dataservices.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.dataservices.AmfTestSupport;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.framework.client.ContentObject;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** The library navigation's jobs over AMF: servers, libraries, data sets and columns of CSV files. */
public class NavigationServiceTest extends AmfTestSupport
{
    /**
     * Class identifier of the plain workspace servers; Pool gets POOLED instead and is reported as
     * a pooled workspace server.
     */
    private static final String WORKSPACE = "440196d4-90f0-11d0-9f41-00a024bb830c";
    private static final String POOLED = "620963ee-32bf-4128-bf5f-4b0df8ff90eb";
    /**
     * Kept so the data set test can compare the reported modified date with the file's own
     * timestamp.
     */
    private static File orders;

    @BeforeClass
    public static void startWebApp() throws Exception
    {
        start("<Platform><MetadataServer Name='Foundation'><Root Name='SAS Folders' PublicType='Folder'/><LogicalServers>"
            + "<LogicalServer Name='WS' Desc='Main' ClassIdentifier='" + WORKSPACE + "' Directory='ws'><Libraries>"
            + "<Library Name='SALES' Directory='sales'/><Library Name='HR' Directory='hr'/></Libraries></LogicalServer>"
            + "<LogicalServer Name='Gone' ClassIdentifier='" + WORKSPACE + "' Directory='gone'/>"
            + "<LogicalServer Name='Meta' ClassIdentifier='0217e202-b560-11db-ad91-001083ff6836' Directory='ws'/>"
            + "<LogicalServer Name='Pool' ClassIdentifier='" + POOLED + "' Directory='pool'><Libraries>"
            + "<Library Name='STOCK' Directory='stock'/></Libraries></LogicalServer>"
            + "</LogicalServers></MetadataServer></Platform>");
        // The header row names the columns the column test expects, in this order.
        orders = file("ws/sales/orders.csv", "id,region,amount\n1,North,10\n");
        file("ws/sales/customers.csv", "id,name\n1,Ann\n");
        file("ws/hr/staff.csv", "id,name\n7,Bob\n");
        // The pooled server's folder is pool, apart from ws, so its one library holds only
        // items.csv.
        file("pool/stock/items.csv", "sku,qty\nA,3\n");
    }

    private Object navigate(String operation, Object... args) throws Exception
    {
        // Unlike call, this sends the arguments as they are, without the locale and server wrapper
        // that the file and metadata services take.
        return callWith("LibraryWorkspaceNavigationService." + operation, args);
    }

    private List<NavigationNode> children(NavigationNode node) throws Exception
    {
        // A null node asks for the top level, the workspace servers.
        return (List<NavigationNode>) navigate("getChildren", node);
    }

    private NavigationNode byPath(String path) throws Exception
    {
        // Gives null when the path names nothing, as the missing-path test expects.
        return (NavigationNode) navigate("getObjectByPath", path, -1L);
    }

    private static List<String> names(List<NavigationNode> nodes)
    {
        return nodes.stream().map(node -> node.getContentObject().getName()).collect(Collectors.toList());
    }

    private static NavigationNode named(List<NavigationNode> nodes, String name)
    {
        // Optional.get throws NoSuchElementException when no node has the name, failing the test
        // at once.
        return nodes.stream().filter(node -> name.equals(node.getContentObject().getName())).findFirst().get();
    }

    @Test
    public void rootListsTheWorkspaceServersThatConnect() throws Exception
    {
        // Servers keep the data file's order; Gone has no folder and Meta is not a workspace
        // server, so neither appears.
        List<NavigationNode> servers = children(null);
        assertEquals(Arrays.asList("WS", "Pool"), names(servers));
        ContainerNode ws = (ContainerNode) servers.get(0);
        assertEquals("/WS", ws.getNavigationPath());
        assertEquals("WorkspaceServer", ws.getContentObject().getObjectTypeName());
        assertEquals("Main", ((ContentComponent) ws.getContentObject()).getDescription());
        // A server's parent is the virtual root, whose id is this fixed string rather than a path.
        assertEquals("WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_ID", ws.getParentId().getId());
        // Resolving / and asking for its children gives the same list as a null node.
        assertEquals(Arrays.asList("WS", "Pool"), names(children(byPath("/"))));
    }

    @Test
    public void serverListsItsLibraries() throws Exception
    {
        List<NavigationNode> libraries = children(children(null).get(0));
        // Libraries keep the data file's order, SALES before HR, and a library's parent id is its
        // server's name.
        assertEquals(Arrays.asList("SALES", "HR"), names(libraries));
        assertEquals("/WS/HR", libraries.get(1).getNavigationPath());
        assertEquals("Libref", libraries.get(1).getContentObject().getObjectTypeName());
        assertEquals("WS", libraries.get(1).getParentId().getId());
    }

    @Test
    public void libraryListsItsDataSets() throws Exception
    {
        List<NavigationNode> dataSets = children(children(children(null).get(0)).get(0));
        // Data sets are the CSV files without the .csv suffix, sorted by name: customers comes
        // first although orders was written first.
        assertEquals(Arrays.asList("customers", "orders"), names(dataSets));
        NavigationNode node = dataSets.get(1);
        assertTrue(node instanceof ContainerNode);
        assertEquals("/WS/SALES/orders", node.getNavigationPath());
        // A data set's id joins the library and the member name with a dot.
        assertEquals("SALES.orders", node.getContentObject().getId());
        assertEquals("DataSet", node.getContentObject().getObjectTypeName());
        assertEquals("SALES", node.getParentId().getId());
        assertEquals(orders.lastModified(), ((ContentComponent) node.getContentObject()).getModifiedDate().getTime());
    }

    @Test
    public void dataSetListsTheColumnsOfItsHeaderRow() throws Exception
    {
        NavigationNode library = children(children(null).get(0)).get(0);
        // The data set is picked by name, not by position, so this test does not rest on the
        // listing order.
        List<NavigationNode> columns = children(named(children(library), "orders"));
        assertEquals(Arrays.asList("id", "region", "amount"), names(columns));
        NavigationNode region = columns.get(1);
        assertEquals("/WS/SALES/orders/region", region.getNavigationPath());
        // A column node's id is the bare column name, and its parent id is the data set id.
        assertEquals("region", region.getId());
        assertEquals("Column", region.getContentObject().getObjectTypeName());
        assertEquals("SALES.orders", region.getParentId().getId());
    }

    @Test
    public void objectByPathFindsEachLevel() throws Exception
    {
        // / resolves to the virtual root, and each further segment goes one level down: server,
        // library, data set, column.
        assertEquals("WorkspaceRootFolder", byPath("/").getContentObject().getObjectTypeName());
        assertEquals("/WS", byPath("/WS").getNavigationPath());
        assertEquals("Libref", byPath("/WS/HR").getContentObject().getObjectTypeName());
        assertEquals("HR.staff", byPath("/WS/HR/staff").getContentObject().getId());
        NavigationNode column = byPath("/WS/HR/staff/name");
        assertEquals("/WS/HR/staff/name", column.getNavigationPath());
        assertEquals("Column", column.getContentObject().getObjectTypeName());
    }

    @Test
    public void objectByIdFindsTheVirtualRoot() throws Exception
    {
        ObjectIdentity id = new ObjectIdentity();
        // The root's own id is sent back with object type -1, and the reply must be that same root
        // with its display name.
        id.setId(byPath("/").getId());
        id.setObjectType(-1);
        NavigationNode root = (NavigationNode) navigate("getObjectById", id);
        assertEquals("/", root.getNavigationPath());
        assertEquals("Workspace Servers Root", root.getContentObject().getName());
    }

    @Test
    public void pooledServerListsItsLibraries() throws Exception
    {
        NavigationNode pool = children(null).get(1);
        // Pool is second at the root because of its place in the data file; its POOLED class
        // identifier makes its type the pooled one.
        assertEquals("PooledWorkspaceServer", pool.getContentObject().getObjectTypeName());
        List<NavigationNode> libraries = children(pool);
        assertEquals(Arrays.asList("STOCK"), names(libraries));
        assertEquals("/Pool/STOCK", libraries.get(0).getNavigationPath());
    }

    @Test
    public void pathsThatNameNothingGiveNull() throws Exception
    {
        // Each path fails at a different level: a server without a folder, an unknown library,
        // data set and column, and last a segment below a column, which has no children.
        for (String path : Arrays.asList("/Gone", "/WS/NONE", "/WS/HR/none", "/WS/HR/staff/none", "/WS/HR/staff/id/x"))
        {
            // The path is the assertion message, so a failure names the path that still resolved.
            assertNull(path, byPath(path));
        }
    }

    @Test
    public void nodeOfAnotherTypeHasNoChildren() throws Exception
    {
        // A column node built by hand, as a client would hold it, is sent back; the service
        // answers with an empty list, where byPath of a missing path gives null.
        ContentObject column = new ContentObject();
        column.setId("id");
        column.setName("id");
        column.setObjectType(-1);
        column.setObjectTypeName("Column");
        ContainerNode node = new ContainerNode();
        node.setNavigationPath("/WS/HR/staff/id");
        node.setContentObject(column);
        assertTrue(children(node).isEmpty());
    }
}
