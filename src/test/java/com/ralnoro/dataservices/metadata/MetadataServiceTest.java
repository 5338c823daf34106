/*
 * Checks the metadata service's lookup, listing, parent, tree, type, permission, create and delete
 * operations. startWebApp builds one platform description as XML and starts the web app on it once
 * for the whole class: a metadata server with type descriptors, one person and a folder tree, plus
 * a DAV repository. Each test calls an operation through service or call and inspects the returned
 * MetadataServiceItem or MetadataServiceType objects. All tests share that one server state, so
 * the tests that change it touch only the contents of Made, Dup and Old and the Drop collection,
 * which the other tests' assertions do not depend on. Paths are given either as full SBIP paths
 * with a type suffix or as display paths such as /Shared Data/Sales, and the service accepts both.
 */
package com.ralnoro.dataservices.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.dataservices.AmfTestSupport;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceItem;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceType;

import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** The metadata service's jobs other than search, over AMF on the metadata server and WebDAV stand-ins. */
public class MetadataServiceTest extends AmfTestSupport
{
    private static final String ROOT = "SBIP://Foundation/(Folder)";
    private static final String SALES = "SBIP://Foundation/Shared Data/Sales(Folder)";
    private static final String SUMMARY = "SBIP://Foundation/Shared Data/Sales/Summary(Report)";
    /**
     * Q1 sits one folder deeper than Summary, inside 2026, which gives the parent and tree tests a
     * chain of four folders up to the root.
     */
    private static final String Q1 = "SBIP://Foundation/Shared Data/Sales/2026/Q1(Report)";
    /**
     * The repository is addressed by its Url attribute, which serves as its full path and as the
     * parent path of its top collections.
     */
    private static final String DAV = "dav:http://localhost/sasdav";
    /**
     * WebDAV paths start below the sasdav collection that sits at the repository URL, so Documents
     * has no sasdav segment.
     */
    private static final String DOCUMENTS = "SBIP://WebDAV/Documents(Collection)";
    private static final String PLAN = "SBIP://WebDAV/Documents/Plan.txt(File)";

    /**
     * Runs once before any test, so every test sees the same server together with the changes
     * earlier tests made.
     */
    @BeforeClass
    public static void startWebApp() throws Exception
    {
        // Type descriptors exist only for Folder and Report, with a de text for Report; the
        // StoredProcess type of Refresh and the repository's type have none, yet the tests still
        // expect labels for them. Sales lists its subfolder 2026 before its members Summary and
        // Refresh, and the permissions on Summary, Sales, Documents and Plan.txt feed the
        // permission test.
        start("<Platform><MetadataServer Name='Foundation'><TypeDescriptors>"
            + "<TypeDescriptor TypeName='Folder' Icon='FolderIcon'><Text Label='Folder' Desc='A folder'/></TypeDescriptor>"
            + "<TypeDescriptor TypeName='Report' Icon='ReportIcon'><Text Label='Report' Desc='A report'/>"
            + "<Text Locale='de' Label='Bericht' Desc='Ein Bericht'/></TypeDescriptor></TypeDescriptors>"
            + "<Persons><Person Name='sasdemo' MyFolder='/Users/sasdemo/My Folder'/></Persons>"
            + "<Root Name='Top' PublicType='Folder' FolderType='RootFolder'><SubTrees>"
            + tree("Shared Data", grant("WriteMetadata") + "<SubTrees>"
                + tree("Sales", grant("WriteMemberMetadata") + "<SubTrees>" + tree("2026", "<Members><Transformation Name='Q1' PublicType='Report'/></Members>")
                    + "</SubTrees><Members><Transformation Name='Summary' Desc='Sales by region' PublicType='Report'"
                    + " MetadataCreated='2026-02-01T12:00:00Z' MetadataUpdated='2026-03-15T08:30:00Z'><Permissions>"
                    + "<Permission Type='GRANT' Action='WriteMetadata'/><Permission Type='DENY' Action='WriteMemberMetadata'/>"
                    + "</Permissions></Transformation><ClassifierMap Name='Refresh' PublicType='StoredProcess'/></Members>")
                + "</SubTrees>")
            + tree("Users", "<SubTrees>" + tree("sasdemo", "<SubTrees>" + tree("My Folder", "") + "</SubTrees>") + "</SubTrees>")
            + tree("Made", "") + tree("Dup", "<SubTrees>" + tree("Taken", "") + "</SubTrees>")
            + tree("Old", "<SubTrees>" + tree("Gone", "") + "</SubTrees><Members><Transformation Name='Stale' PublicType='Report'/></Members>")
            + "</SubTrees></Root></MetadataServer>"
            + "<DAVRepository Name='WebDAV' Id='DAV1' Url='" + DAV + "'><Collection Name='sasdav'><SubTrees>"
            + "<Collection Name='Documents'><Permissions><Permission Type='GRANT' Action='{DAV:}write'/>"
            + "<Permission Type='GRANT' Action='{http://ralnoro.com/XmlNamespaces/DAV}delete'/></Permissions><Members>"
            + "<File Name='Plan.txt'><Permissions><Permission Type='GRANT' Action='{DAV:}write'/>"
            + "<Permission Type='DENY' Action='{http://ralnoro.com/XmlNamespaces/DAV}delete'/></Permissions></File></Members></Collection>"
            + "<Collection Name='Drop'/>"
            + "</SubTrees></Collection></DAVRepository></Platform>");
    }

    /**
     * Builds a plain folder element whose content is inserted as is and may hold Permissions,
     * SubTrees and Members. The name goes into a single-quoted attribute unescaped, so it must not
     * contain an apostrophe, < or &.
     */
    private static String tree(String name, String content)
    {
        return "<Tree Name='" + name + "' PublicType='Folder' FolderType='Folder'>" + content + "</Tree>";
    }

    /**
     * Wraps one GRANT for the given action in a Permissions element; it is used for Shared Data
     * (WriteMetadata) and Sales (WriteMemberMetadata).
     */
    private static String grant(String action)
    {
        return "<Permissions><Permission Type='GRANT' Action='" + action + "'/></Permissions>";
    }

    /**
     * The cast to T is unchecked and erased, so a wrong target type shows up as a
     * ClassCastException at the caller's assignment, not here; every call made through this helper
     * runs in the en_US locale.
     */
    @SuppressWarnings("unchecked")
    private <T> T service(String operation, Object... args) throws Exception
    {
        return (T) call("MetadataService." + operation, "en_US", null, args);
    }

    /**
     * Takes Object so it accepts both a generic service result and getChildren(); it keeps the
     * list order, which the assertions compare exactly.
     */
    private static List<String> labels(Object items)
    {
        return ((List<MetadataServiceItem>) items).stream().map(MetadataServiceItem::getLabel).collect(Collectors.toList());
    }

    /**
     * Picks the first child with that label. A missing label throws NoSuchElementException, and a
     * folder whose children were not loaded (null) throws NullPointerException; either one fails
     * the test.
     */
    private static MetadataServiceItem child(MetadataServiceItem parent, String label)
    {
        return ((List<MetadataServiceItem>) parent.getChildren()).stream().filter(c -> label.equals(c.getLabel())).findFirst().get();
    }

    @Test
    public void rootIsTheSasFoldersRootLabelledFromTheBundle() throws Exception
    {
        MetadataServiceItem root = service("getRootItem");
        // The label comes from the resource bundle in the call's locale, not from the Root
        // element's Name Top.
        assertEquals("SAS Folders", root.getLabel());
        assertEquals(ROOT, root.getFullPath());
        // The granular type is the Root element's FolderType, not its PublicType Folder.
        assertEquals("RootFolder", root.getType().getGranularType());
        // The same call with de_DE yields the German bundle label, so the locale argument of call
        // selects the bundle.
        assertEquals("SAS-Ordner", ((MetadataServiceItem) call("MetadataService.getRootItem", "de_DE", null)).getLabel());
    }

    @Test
    public void webDavRootIsTheRepositoryAtItsUrl() throws Exception
    {
        MetadataServiceItem dav = service("getWebDAVRootItem");
        // Label, full path and entity key come straight from the DAVRepository's Name, Url and Id
        // attributes.
        assertEquals("WebDAV", dav.getLabel());
        assertEquals(DAV, dav.getFullPath());
        assertEquals("DAV1", dav.getEntityKey());
        // No TypeDescriptor defines this type, yet it still has a label.
        assertEquals("WebDAV Repository", dav.getType().getLabel());
    }

    @Test
    public void childrenAreSubfoldersThenItemsAndTheWebDavRootFolders() throws Exception
    {
        List<MetadataServiceItem> children = service("getChildrenByPath", SALES);
        // The subfolder 2026 comes first, then the members in document order, Summary before
        // Refresh, even though they are different element kinds.
        assertEquals(Arrays.asList("2026", "Summary", "Refresh"), labels(children));
        // Index 1 is Summary, whose parent path is the full path of the Sales folder.
        assertEquals(SALES, children.get(1).getParentFullPath());
        MetadataServiceItem sales = service("getItemByPath", SALES);
        // Listing by entity key gives the same labels in the same order as listing by path.
        assertEquals(labels(children), labels(service("getChildrenById", sales.getEntityKey())));
        List<MetadataServiceItem> roots = service("getChildrenByPath", DAV);
        // Only index 0 is checked, so the result holds whether or not the delete test has already
        // removed Drop.
        assertEquals(DOCUMENTS, roots.get(0).getFullPath());
        assertEquals(DAV, roots.get(0).getParentFullPath());
        // The repository's Id DAV1 works as an entity key for listing.
        assertEquals(labels(roots), labels(service("getChildrenById", "DAV1")));
    }

    @Test
    public void parentsChainNearestFirstUpToTheRoot() throws Exception
    {
        // Nearest parent first, ending at the root with its bundle label.
        List<String> expected = Arrays.asList("2026", "Sales", "Shared Data", "SAS Folders");
        assertEquals(expected, labels(service("getParentsByPath", Q1)));
        MetadataServiceItem q1 = service("getItemByPath", Q1);
        assertEquals(expected, labels(service("getParentsById", q1.getEntityKey())));
        // The root has no parents, which gives an empty list rather than null.
        assertTrue(((List) service("getParentsByPath", ROOT)).isEmpty());
        // An unknown display path also yields an empty list rather than an error, and so does an
        // unknown id on the next line.
        assertTrue(((List) service("getParentsByPath", "/Shared Data/None")).isEmpty());
        assertTrue(((List) service("getParentsById", "none")).isEmpty());
    }

    @Test
    public void itemByPathOrIdCarriesTypeDatesAndPaths() throws Exception
    {
        MetadataServiceItem summary = service("getItemByPath", SUMMARY);
        // Comes from the Desc attribute.
        assertEquals("Sales by region", summary.getDescription());
        // Label, description and icon come from the Report descriptor's Text without a Locale,
        // which is the one used for en_US.
        assertEquals(Arrays.asList("Report", "A report", "ReportIcon"),
            Arrays.asList(summary.getType().getLabel(), summary.getType().getDescription(), summary.getType().getImageKey()));
        // MetadataCreated and MetadataUpdated hold ISO-8601 instants in UTC, so the expected Dates
        // are built from the same strings.
        assertEquals(Date.from(Instant.parse("2026-02-01T12:00:00Z")), summary.getCreateDate());
        assertEquals(Date.from(Instant.parse("2026-03-15T08:30:00Z")), summary.getModifyDate());
        assertEquals("/Shared Data/Sales/Summary", summary.getDisplayPath());
        assertEquals(SALES, summary.getParentFullPath());
        // Looking up the returned entity key finds the same item again.
        assertEquals("Summary", ((MetadataServiceItem) service("getItemById", summary.getEntityKey())).getLabel());
        // A display path is accepted and resolved to the item's full SBIP path.
        MetadataServiceItem sales = service("getItemByPath", "/Shared Data/Sales");
        assertEquals(SALES, sales.getFullPath());
        // For folders the granular type is the Tree's FolderType.
        assertEquals("Folder", sales.getType().getGranularType());
        // The repository URL also resolves as a path.
        assertEquals("WebDAV", ((MetadataServiceItem) service("getItemByPath", DAV)).getLabel());
        // An unknown path gives null rather than an exception, unlike asking for the children of a
        // non-folder.
        assertNull(service("getItemByPath", "SBIP://Foundation/Shared Data/None(Report)"));
    }

    @Test
    public void itemsByPathOrIdSkipMissingOnes() throws Exception
    {
        // Three paths go in and two items come out: the missing middle one is dropped rather than
        // returned as null, the others keep their input order, and full and display paths may be
        // mixed.
        List<MetadataServiceItem> items = service("getItemsByPath", Arrays.asList(SUMMARY, "/Shared Data/None", "/Shared Data/Sales/Refresh"));
        assertEquals(Arrays.asList("Summary", "Refresh"), labels(items));
        // StoredProcess has no TypeDescriptor in the setup, yet it still gets a readable label.
        assertEquals("Stored Process", items.get(1).getType().getLabel());
        // The unknown id is skipped, leaving only Summary.
        assertEquals(Arrays.asList("Summary"), labels(service("getItemsById", Arrays.asList("none", items.get(0).getEntityKey()))));
    }

    @Test
    public void treeOpensTheFoldersAlongEachLeafPath() throws Exception
    {
        // Builds the tree from the root with Sales as its only leaf.
        MetadataServiceItem root = service("getTreeByPath", ROOT, Arrays.asList(SALES));
        // Each folder on the path from the root to the leaf has its children loaded.
        MetadataServiceItem sales = child(child(root, "Shared Data"), "Sales");
        // The leaf folder is opened too, with all three of its children.
        assertEquals(Arrays.asList("2026", "Summary", "Refresh"), labels(sales.getChildren()));
        // Folders off the path keep null children, not an empty list.
        assertNull(child(root, "Users").getChildren());
        // First resolves the entity keys of the start folder /Shared Data and of the leaf Q1 by
        // path.
        List<MetadataServiceItem> ends = service("getItemsByPath", Arrays.asList("/Shared Data", Q1));
        // Here the tree starts at Shared Data instead of the root, and the leaf is a report, so
        // the folders down to its parent 2026 are opened.
        MetadataServiceItem shared = service("getTreeById", ends.get(0).getEntityKey(), Arrays.asList(ends.get(1).getEntityKey()));
        assertEquals(Arrays.asList("Q1"), labels(child(child(shared, "Sales"), "2026").getChildren()));
    }

    @Test
    public void newFolderShowsUpAmongTheChildren() throws Exception
    {
        // The arguments are the parent folder's path and the new folder's name.
        MetadataServiceItem made = service("newContainer", "SBIP://Foundation/Made(Folder)", "Fresh");
        // The new path is the parent's path with the name appended, keeping the (Folder) suffix.
        assertEquals("SBIP://Foundation/Made/Fresh(Folder)", made.getFullPath());
        assertEquals("SBIP://Foundation/Made(Folder)", made.getParentFullPath());
        // Only this test writes into Made, so Fresh is its only child.
        assertEquals(Arrays.asList("Fresh"), labels(service("getChildrenByPath", "/Made")));
    }

    @Test
    public void deleteRemovesFoldersAndItemsAlsoOnWebDav() throws Exception
    {
        // Before the delete, Old holds the subfolder Gone and then the member Stale, and the DAV
        // root lists Drop.
        assertEquals(Arrays.asList("Gone", "Stale"), labels(service("getChildrenByPath", "/Old")));
        assertTrue(labels(service("getChildrenByPath", DAV)).contains("Drop"));
        // One call deletes a folder by full path, a report by display path and a WebDAV collection
        // by its SBIP path; the unknown /Old/None neither fails the call nor stops the other
        // deletions.
        service("deleteItemsByPath", Arrays.asList("SBIP://Foundation/Old/Gone(Folder)", "/Old/Stale", "/Old/None",
            "SBIP://WebDAV/Drop(Collection)"));
        assertTrue(((List) service("getChildrenByPath", "/Old")).isEmpty());
        // Deleting Drop leaves its sibling Documents in place.
        assertTrue(labels(service("getChildrenByPath", DAV)).contains("Documents"));
        assertFalse(labels(service("getChildrenByPath", DAV)).contains("Drop"));
    }

    @Test
    public void itemTypesComeFromTheTypeDescriptorsInTheSessionLocale() throws Exception
    {
        // Types come back in the order of the requested names.
        List<MetadataServiceType> types = service("getItemTypes", Arrays.asList("Report", "StoredProcess"));
        assertEquals(Arrays.asList("Report", "A report", "ReportIcon"),
            Arrays.asList(types.get(0).getLabel(), types.get(0).getDescription(), types.get(0).getImageKey()));
        // StoredProcess has no TypeDescriptor, yet it still gets this label.
        assertEquals("Stored Process", types.get(1).getLabel());
        // With de_DE the Report descriptor's Text with Locale de is used, so a language-only
        // Locale matches a session locale that also has a country.
        List<MetadataServiceType> german = (List<MetadataServiceType>) call("MetadataService.getItemTypes", "de_DE", null, Arrays.asList("Report"));
        assertEquals(Arrays.asList("Bericht", "Ein Bericht"), Arrays.asList(german.get(0).getLabel(), german.get(0).getDescription()));
    }

    @Test
    public void closeServiceAnswersServiceClosed() throws Exception
    {
        // Closing answers with the fixed string serviceClosed.
        assertEquals("serviceClosed", service("closeService"));
    }

    @Test
    public void myFolderComesFirstAtTheRootAsMyFolder() throws Exception
    {
        List<MetadataServiceItem> top = service("getChildrenByPath", ROOT);
        // My Folder comes first although it lies under Users/sasdemo, because the Person entry's
        // MyFolder attribute names it; the Root's subtrees follow in document order. Made, Dup and
        // Old stay in this list because the other tests change only their contents.
        assertEquals(Arrays.asList("My Folder", "Shared Data", "Users", "Made", "Dup", "Old"), labels(top));
        // It gets the granular type MyFolder although its Tree has FolderType Folder.
        assertEquals("MyFolder", top.get(0).getType().getGranularType());
        // Its parent path is the folder it really lies in, not the root it is listed under.
        assertEquals("SBIP://Foundation/Users/sasdemo(Folder)", top.get(0).getParentFullPath());
        assertEquals("Folder", top.get(1).getType().getGranularType());
        assertEquals(ROOT, top.get(1).getParentFullPath());
    }

    @Test
    public void webDavParentsEndWithTheRepository() throws Exception
    {
        // Nearest first: the Documents collection, then the repository; the sasdav collection at
        // the URL is not listed as a parent.
        List<MetadataServiceItem> parents = service("getParentsByPath", PLAN);
        assertEquals(Arrays.asList("Documents", "WebDAV"), labels(parents));
        // The repository entry carries its URL as its full path.
        assertEquals(DAV, parents.get(1).getFullPath());
        // The repository itself has no parents.
        assertTrue(((List) service("getParentsByPath", DAV)).isEmpty());
    }

    @Test
    public void permissionsComeFromGrantActions() throws Exception
    {
        List<MetadataServiceItem> items = service("getItemsByPath", Arrays.asList(SUMMARY, SALES, DOCUMENTS, PLAN));
        // Summary gets 72 = 8|64 from its WriteMetadata grant, with WriteMemberMetadata denied.
        // Sales gets 512 from WriteMemberMetadata alone, so the WriteMetadata grant on Shared Data
        // adds nothing to it. Documents gets 576 = 512|64 from {DAV:}write and the delete action.
        // Plan.txt gets 512, because its denied delete adds no bit.
        assertEquals(Arrays.asList(8 | 64, 512, 512 | 64, 512),
            items.stream().map(MetadataServiceItem::getPermissions).collect(Collectors.toList()));
    }

    @Test
    public void aPathThatIsNotAFolderIsRefusedWithTheBundlesMessage() throws Exception
    {
        try
        {
            // A report is not a folder, so the service throws instead of returning an empty list.
            service("getChildrenByPath", SUMMARY);
            // fail throws an AssertionError, which the catch below does not match, so a call that
            // does not throw still fails the test.
            fail("children of a report");
        }
        catch (ServerStatusException expected)
        {
            // The server's exception reaches the client as a ServerStatusException whose data map
            // holds the message as the exception class, " : " and the bundle text.
            assertEquals("java.lang.IllegalStateException : The path does not denote a folder.", ((Map) expected.getData()).get("message"));
        }
    }

    @Test
    public void aDuplicateFolderNameIsRefusedAndLeavesTheTreeUnchanged() throws Exception
    {
        // A name already used in the parent gives null rather than an exception.
        assertNull(service("newContainer", "/Dup", "Taken"));
        // The refused call added nothing.
        assertEquals(Arrays.asList("Taken"), labels(service("getChildrenByPath", "/Dup")));
        // A name not yet used in the same folder succeeds.
        assertEquals("Other", ((MetadataServiceItem) service("newContainer", "/Dup", "Other")).getLabel());
        // The new folder is listed after the existing one; only this test writes into Dup.
        assertEquals(Arrays.asList("Taken", "Other"), labels(service("getChildrenByPath", "/Dup")));
    }
}
