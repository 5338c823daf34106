/*
 * Checks the metadata service's two searches over AMF: getSearchItems over a folder tree in the
 * platform data, and getWebDAVSearchItems over a WebDAV repository, which falls back to the
 * metadata search when the path is not the repository's or no repository exists. startWebApp
 * writes one tree whose items are placed so each test's expected labels follow from name,
 * description, keyword, type, owner, depth, parent folder type or date. items() picks the
 * operation from the criteria's path, and search() sorts the labels so assertions do not depend on
 * reply order. Unless a test sets them, criteria search from the root with no depth limit.
 */
package com.ralnoro.dataservices.metadata;

import static org.junit.Assert.assertEquals;

import com.ralnoro.dataservices.AmfTestSupport;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceItem;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceSearchCriteria;
import com.ralnoro.services.information.metadata.PlatformData;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** The metadata service's searches and the rules of their criteria, over AMF on a data file of its own. */
public class MetadataSearchTest extends AmfTestSupport
{
    /**
     * Url of the WebDAV repository; a criteria path equal to it sends items() to the WebDAV
     * search.
     */
    private static final String DAV = "dav:http://localhost/sasdav";
    /**
     * Created and updated stamp shared by most items, so only items given stamps of their own, or
     * none, differ in their dates.
     */
    private static final String D = on("2026-01-01");
    /**
     * Attributes of a folder element, left open so the folder can take subtrees or members.
     */
    private static final String FOLDER = " PublicType='Folder'" + D;
    /**
     * Ends with />, so it only fits an item element with no children.
     */
    private static final String REPORT = " PublicType='Report'" + D + "/>";

    @BeforeClass
    public static void startWebApp() throws Exception
    {
        // Shared Data holds Archive, which holds Old, and the user folders sit beside Shared Data;
        // the WebDAV repository has the collections Documents and Archive under sasdav. The Person
        // entry marks the innermost user folder as that user's own folder, which the exclusion
        // test relies on.
        start("<Platform><MetadataServer Name='Foundation'><TypeDescriptors>"
            + "<TypeDescriptor TypeName='Folder' MetadataType='Tree'><Text Label='Folder'/></TypeDescriptor>"
            + "<TypeDescriptor TypeName='Report' MetadataType='Transformation'><Text Label='Report'/></TypeDescriptor>"
            + "<TypeDescriptor TypeName='StoredProcess' MetadataType='ClassifierMap'><Text Label='Stored Process'/></TypeDescriptor>"
            + "</TypeDescriptors><Persons><Person Name='sasdemo' MyFolder='/User Folders/sasdemo/My Folder'/></Persons>"
            + "<Root Name='SAS Folders' FolderType='RootFolder'" + FOLDER + "><SubTrees>"
            + "<Tree Name='Shared Data' FolderType='Folder'" + FOLDER + "><SubTrees>"
            + "<Tree Name='Archive' FolderType='Folder'" + FOLDER + "><SubTrees><Tree Name='Old' FolderType='Folder'" + FOLDER + "><Members>"
            + "<Transformation Name='Memo C' PublicType='Report' MetadataCreated='2026-03-10T00:00:00Z' MetadataUpdated='2026-03-20T00:00:00Z'/>"
            + "</Members></Tree></SubTrees><Members>"
            + "<Transformation Name='Memo B' PublicType='Report' MetadataCreated='2026-02-10T00:00:00Z' MetadataUpdated='2026-03-01T00:00:00Z'/>"
            + "<Transformation Name='Regional Sales'" + REPORT
            + "</Members></Tree></SubTrees><Members>"
            + "<Transformation Name='Memo A' PublicType='Report' MetadataCreated='2026-01-10T00:00:00Z' MetadataUpdated='2026-01-20T00:00:00Z'/>"
            + "<Transformation Name='Sales Summary'" + REPORT + "<Transformation Name='Presales Deck'" + REPORT
            + "<Transformation Name='Revenue Trend' PublicType='Report'" + D + "><Keywords><Keyword Name='revenue'/></Keywords>"
            + "<ResponsibleParties><ResponsibleParty Name='sasdemo'/></ResponsibleParties></Transformation>"
            + "<Transformation Name='Forecast' Desc='Revenue outlook'" + REPORT
            + "<ClassifierMap Name='Ledger' PublicType='StoredProcess'" + D + "><Keywords><Keyword Name='Revenue'/></Keywords>"
            + "<ResponsibleParties><ResponsibleParty Name='other'/></ResponsibleParties></ClassifierMap>"
            + "<Transformation Name='Q1 Report' PublicType='Report'" + D + "><ResponsibleParties><ResponsibleParty Name='sasdemo'/></ResponsibleParties></Transformation>"
            + "<ClassifierMap Name='Q1 Refresh' PublicType='StoredProcess'" + D + "><ResponsibleParties><ResponsibleParty Name='other'/></ResponsibleParties></ClassifierMap>"
            + "<Document Name='Q1 Portal' PublicType='Link' TextRole='Portal Link'" + D + "/>"
            + "<Document Name='Q1 App' PublicType='WebApplication' TextRole='Portal Web Application'" + D + "/>"
            + "<Document Name='Q1 Channel' PublicType='ContentChannel' TextRole='Syndication Channel'" + D + "/>"
            + "<Document Name='Q1 Note' PublicType='Document'" + D + "/>"
            + "<Package Name='Package One' Desc='Q1 results'" + D + "/><Package Name='Package Two' Desc='Results of Q1'" + D + "/>"
            + "<Package Name='Package Three' Desc='Yearly' Abstract='q1 and q2'" + D + "/>"
            + "<Transformation Name='Draft Three'" + REPORT + "<Transformation Name='Undated' PublicType='Report'/>"
            + "</Members></Tree><Tree Name='User Folders' FolderType='UserRoot'" + FOLDER + "><SubTrees>"
            + "<Tree Name='sasdemo' FolderType='UserFolder'" + FOLDER + "><SubTrees><Tree Name='My Folder' FolderType='UserFolder'" + FOLDER + ">"
            + "<Members><Transformation Name='Draft One'" + REPORT + "</Members></Tree></SubTrees>"
            + "<Members><Transformation Name='Draft Two'" + REPORT + "</Members></Tree>"
            + "</SubTrees></Tree></SubTrees></Root></MetadataServer>"
            + "<DAVRepository Name='WebDAV' Url='" + DAV + "'><Collection Name='sasdav'><SubTrees>"
            + "<Collection Name='Documents'" + D + "><SubTrees><Collection Name='Plans'" + D + "/>"
            + "<Collection Name='Plan Report' PublicType='Report'" + D + "/></SubTrees><Members>"
            + "<File Name='Budget Plan'" + on("2026-05-01") + "/><File Name='Plan Notes'" + on("2026-06-01") + "/>"
            + "<File Name='Plan Notes v1' Version='1'" + D + "/><File Name='Roadmap' Desc='Plan for 2027'" + D + "/></Members></Collection>"
            + "<Collection Name='Archive'" + D + "><Members><File Name='Old Plans'" + D + "/></Members></Collection>"
            + "</SubTrees></Collection></DAVRepository></Platform>");
    }

    /** Created and modified on that day. */
    private static String on(String day)
    {
        // Both stamps are the same midnight UTC, so an item made with it is created and modified
        // on the same day.
        return " MetadataCreated='" + day + "T00:00:00Z' MetadataUpdated='" + day + "T00:00:00Z'";
    }

    private static MetadataServiceSearchCriteria criteria(String path, String text, int numLevels)
    {
        MetadataServiceSearchCriteria criteria = new MetadataServiceSearchCriteria();
        criteria.setPath(path);
        criteria.setSearchText(text);
        criteria.setNumLevels(numLevels);
        return criteria;
    }

    private static MetadataServiceSearchCriteria criteria(String text)
    {
        // No path and -1 levels: the whole tree below the root.
        return criteria(null, text, -1);
    }

    private static MetadataServiceSearchCriteria types(String text, String... types)
    {
        MetadataServiceSearchCriteria criteria = criteria(text);
        criteria.setTypes(list(types));
        return criteria;
    }

    private static ArrayList<String> list(String... values)
    {
        // A mutable ArrayList rather than the fixed-size view that Arrays.asList returns.
        return new ArrayList<String>(Arrays.asList(values));
    }

    private static Date day(String day)
    {
        // Midnight UTC, as in the data file's stamps, so a date equal to an item's stamp hits a
        // range bound exactly.
        return Date.from(Instant.parse(day + "T00:00:00Z"));
    }

    private List<MetadataServiceItem> items(MetadataServiceSearchCriteria criteria) throws Exception
    {
        // Only a path equal to the repository url goes to the WebDAV search; the test of its
        // fallback calls that operation directly.
        String operation = DAV.equals(criteria.getPath()) ? "getWebDAVSearchItems" : "getSearchItems";
        // The server id is null, as these searches name no logical server.
        return (List<MetadataServiceItem>) call("MetadataService." + operation, "en_US", null, criteria);
    }

    /** The labels found, sorted (duplicates kept). */
    private List<String> search(MetadataServiceSearchCriteria criteria) throws Exception
    {
        return labels(items(criteria));
    }

    private static List<String> labels(Object items)
    {
        // Sorted so the expected lists are alphabetical; a duplicate would stay and break the
        // comparison, which is how the tests see that each item comes once.
        return ((List<MetadataServiceItem>) items).stream().map(MetadataServiceItem::getLabel).sorted().collect(Collectors.toList());
    }

    @Test
    public void searchItemsFindTheMatchingItemsBelowThePath() throws Exception
    {
        // Unlimited depth below Archive reaches Memo B in Archive and Memo C in Old, but not Memo
        // A one level up.
        List<MetadataServiceItem> found = items(criteria("SBIP://Foundation/Shared Data/Archive(Folder)", "Memo", -1));
        assertEquals(Arrays.asList("Memo B", "Memo C"), labels(found));
        MetadataServiceItem memoB = found.stream().filter(i -> i.getLabel().equals("Memo B")).findFirst().get();
        // The full path joins the repository name, the folders and the item, with the item's type
        // in parentheses.
        assertEquals("SBIP://Foundation/Shared Data/Archive/Memo B(Report)", memoB.getFullPath());
        assertEquals("Report", memoB.getType().getLabel());
        // The create date is Memo B's MetadataCreated, not its later MetadataUpdated.
        assertEquals(day("2026-02-10"), memoB.getCreateDate());
    }

    @Test
    public void webDAVSearchFindsFilesAndTypedCollectionsOfEveryRootFolder() throws Exception
    {
        // Matching ignores case and spans both root collections; the untyped collection Plans, the
        // versioned Plan Notes v1 and Roadmap, which matches only by description, are left out.
        assertEquals(Arrays.asList("Budget Plan", "Old Plans", "Plan Notes", "Plan Report"), search(criteria(DAV, "plan", -1)));
        MetadataServiceSearchCriteria reports = criteria(DAV, "plan", -1);
        reports.setTypes(list("Report"));
        assertEquals(Arrays.asList("Plan Report"), search(reports));
        // The collection sasdav does not appear in the path: it goes straight from the repository
        // name to Documents.
        assertEquals("SBIP://WebDAV/Documents/Budget Plan(File)", items(criteria(DAV, "budget", -1)).get(0).getFullPath());
        // another path: the metadata search
        assertEquals(Arrays.asList("Memo B", "Memo C"),
            labels(call("MetadataService.getWebDAVSearchItems", "en_US", null, criteria("/Shared Data/Archive", "Memo", -1))));
        // a user context without a WebDAV repository: the metadata search too
        String data = System.getProperty(PlatformData.DATA_FILE_PROPERTY);
        // Points the data file property at a platform without a DAVRepository; closing the
        // connection makes the next call start a new session, which the test expects to read the
        // new file.
        System.setProperty(PlatformData.DATA_FILE_PROPERTY, file("nodav.xml", "<Platform><MetadataServer Name='Foundation'><Root Name='SAS Folders'"
            + FOLDER + "><Members><Transformation Name='Memo Z'" + REPORT + "</Members></Root></MetadataServer></Platform>").getPath());
        closeConnection();
        try
        {
            // With no repository, the WebDAV operation falls back to the metadata search and finds
            // Memo Z.
            assertEquals(Arrays.asList("Memo Z"), labels(call("MetadataService.getWebDAVSearchItems", "en_US", null, criteria("Memo"))));
        }
        finally
        {
            // Restored, and the session dropped again, so later tests in this class see the
            // original data.
            System.setProperty(PlatformData.DATA_FILE_PROPERTY, data);
            closeConnection();
        }
    }

    @Test
    public void wildcardsDecideTheRelation() throws Exception
    {
        List<String> containing = Arrays.asList("Presales Deck", "Regional Sales", "Sales Summary");
        // A trailing wildcard means starts with, so only Sales Summary; a leading one, both, or
        // none mean contains, which also catches Presales Deck regardless of case.
        assertEquals(Arrays.asList("Sales Summary"), search(criteria("Sales*")));
        assertEquals(containing, search(criteria("*Sales")));
        assertEquals(containing, search(criteria("*Sales*")));
        assertEquals(containing, search(criteria("Sales")));
        // the WebDAV search knows "ends with"
        assertEquals(Arrays.asList("Budget Plan"), search(criteria(DAV, "*plan", -1)));
        // Starts with: the untyped Plans collection and the versioned Plan Notes v1 stay out, as
        // in the plain search.
        assertEquals(Arrays.asList("Plan Notes", "Plan Report"), search(criteria(DAV, "plan*", -1)));
    }

    @Test
    public void descriptionsAndKeywordsCountOnlyWhenAskedAndEachItemComesOnce() throws Exception
    {
        // By default only names count: Forecast has revenue only in its description and Ledger
        // only as a keyword.
        assertEquals(Arrays.asList("Revenue Trend"), search(criteria("revenue")));
        MetadataServiceSearchCriteria descriptions = criteria("revenue");
        descriptions.setIncludeDescriptions(true);
        assertEquals(Arrays.asList("Forecast", "Revenue Trend"), search(descriptions));
        MetadataServiceSearchCriteria keywords = criteria("revenue");
        keywords.setIncludeKeyWords(true);
        // Revenue Trend matches both by name and by keyword, yet appears once.
        assertEquals(Arrays.asList("Ledger", "Revenue Trend"), search(keywords));
        MetadataServiceSearchCriteria davDescriptions = criteria(DAV, "plan", -1);
        davDescriptions.setIncludeDescriptions(true);
        // Descriptions add Roadmap, whose description contains Plan.
        assertEquals(Arrays.asList("Budget Plan", "Old Plans", "Plan Notes", "Plan Report", "Roadmap"), search(davDescriptions));
    }

    @Test
    public void typesSelectPublicTypesAndTextRoles() throws Exception
    {
        // Only the listed types count, so the stored process Q1 Refresh and the Q1 documents drop
        // out.
        assertEquals(Arrays.asList("Q1 Report"), search(types("Q1", "Report")));
        assertEquals(Arrays.asList("Q1 Refresh", "Q1 Report"), search(types("Q1", "Report", "StoredProcess")));
        // These document types select Q1 Portal and Q1 Channel, and WebApplication below selects
        // Q1 App; Q1 Note is never selected.
        assertEquals(Arrays.asList("Q1 Channel", "Q1 Portal"), search(types("Q1", "Link", "ContentChannel")));
        assertEquals(Arrays.asList("Q1 App", "Q1 Report"), search(types("Q1", "WebApplication", "Report")));
    }

    @Test
    public void packagesAreFoundByDescriptionAndWithDescriptionsByAbstract() throws Exception
    {
        // Packages match on their description, not their name: Q1* keeps only Package One, whose
        // description starts with Q1.
        assertEquals(Arrays.asList("Package One"), search(types("Q1*", "Package")));
        // Contains also takes Package Two, whose description ends with Q1.
        assertEquals(Arrays.asList("Package One", "Package Two"), search(types("Q1", "Package")));
        MetadataServiceSearchCriteria abstracts = types("Q1", "Package");
        abstracts.setIncludeDescriptions(true);
        // With descriptions on, the abstract counts too, and case is ignored there, which adds
        // Package Three.
        assertEquals(Arrays.asList("Package One", "Package Three", "Package Two"), search(abstracts));
        // Mixed types combine: packages matched by description, reports by name.
        assertEquals(Arrays.asList("Package One", "Package Two", "Q1 Report"), search(types("Q1", "Package", "Report")));
    }

    @Test
    public void theResponsibleUserNarrowsNamesAndKeywords() throws Exception
    {
        MetadataServiceSearchCriteria mine = criteria("Q1");
        mine.setUser("sasdemo");
        // Only items listing that user as responsible party remain: Q1 Refresh has another owner,
        // and the Q1 documents have none.
        assertEquals(Arrays.asList("Q1 Report"), search(mine));
        MetadataServiceSearchCriteria myKeywords = criteria("revenue");
        myKeywords.setIncludeKeyWords(true);
        myKeywords.setUser("sasdemo");
        // Ledger matches the keyword but belongs to another user.
        assertEquals(Arrays.asList("Revenue Trend"), search(myKeywords));
    }

    @Test
    public void levelsLimitTheDepthAlsoFromTheRoot() throws Exception
    {
        // Levels count folder steps below the start: 0 keeps Shared Data's own members, 1 adds
        // Archive, and -1 has no limit and reaches Old.
        assertEquals(Arrays.asList("Memo A"), search(criteria("/Shared Data", "Memo", 0)));
        assertEquals(Arrays.asList("Memo A", "Memo B"), search(criteria("/Shared Data", "Memo", 1)));
        assertEquals(Arrays.asList("Memo A", "Memo B", "Memo C"), search(criteria("/Shared Data", "Memo", -1)));
        // From the root the counting is the same, so Shared Data is one step down and 1 finds only
        // Memo A.
        assertEquals(Arrays.asList("Memo A"), search(criteria(null, "Memo", 1)));
        assertEquals(Arrays.asList("Memo A", "Memo B"), search(criteria(null, "Memo", 2)));
        assertEquals(Arrays.asList("Memo A", "Memo B", "Memo C"), search(criteria(null, "Memo", -1)));
    }

    @Test
    public void excludedParentFolderTypesDropItemsButMyFolderStaysUnlessExcluded() throws Exception
    {
        MetadataServiceSearchCriteria userFolders = criteria("Draft");
        userFolders.setExcludedTypes(list("UserFolder"));
        // Draft Two sits directly in a UserFolder folder and drops; Draft One's folder is typed
        // UserFolder too, but it is the person's own folder, so it stays.
        assertEquals(Arrays.asList("Draft One", "Draft Three"), search(userFolders));
        userFolders.setExcludedTypes(list("UserFolder", "MyFolder"));
        // Naming MyFolder as well drops Draft One, leaving Draft Three from Shared Data.
        assertEquals(Arrays.asList("Draft Three"), search(userFolders));
        MetadataServiceSearchCriteria reports = types("Draft", "Report");
        reports.setExcludedTypes(list("UserFolder"));
        // A type filter does not change which parent folders are excluded.
        assertEquals(Arrays.asList("Draft One", "Draft Three"), search(reports));
        MetadataServiceSearchCriteria below = criteria("/User Folders", "Draft", -1);
        below.setExcludedTypes(list("UserFolder"));
        // Below /User Folders, Draft Three is out of scope and Draft Two is excluded, leaving
        // Draft One.
        assertEquals(Arrays.asList("Draft One"), search(below));
    }

    @Test
    public void dateRangesKeepItemsCreatedAndModifiedWithinTheirBounds() throws Exception
    {
        MetadataServiceSearchCriteria created = criteria("Memo");
        created.setFromCreatedDate(day("2026-02-01"));
        created.setToCreatedDate(day("2026-02-10"));
        // The upper bound equals Memo B's creation day and Memo B is kept, so bounds are
        // inclusive; Memo A was created before the range and Memo C after it.
        assertEquals(Arrays.asList("Memo B"), search(created));
        MetadataServiceSearchCriteria modifiedFrom = criteria("Memo");
        modifiedFrom.setFromModifiedDate(day("2026-03-01"));
        // Memo B was modified on the bound itself and is kept, and Memo C was modified later.
        assertEquals(Arrays.asList("Memo B", "Memo C"), search(modifiedFrom));
        MetadataServiceSearchCriteria modifiedTo = criteria("Memo");
        modifiedTo.setToModifiedDate(day("2026-02-01"));
        // Only Memo A was modified by the bound.
        assertEquals(Arrays.asList("Memo A"), search(modifiedTo));
        // An item without dates is still found when no range is set.
        assertEquals(Arrays.asList("Undated"), search(criteria("Undated")));
        MetadataServiceSearchCriteria dav = criteria(DAV, "plan", -1);
        dav.setFromCreatedDate(day("2026-05-15"));
        // Budget Plan was created before the bound and Plan Notes after it; the other plan items
        // carry the earlier shared stamp.
        assertEquals(Arrays.asList("Plan Notes"), search(dav));
    }
}
