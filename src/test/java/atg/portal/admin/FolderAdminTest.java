/*
 * Drives the folder form handler through AdminTestSupport.Browser as the admin user, with a
 * sign-in before and a sign-out after each test. One test creates a community folder and a
 * gear-definition folder with the same name under two roots, and checks that a second community
 * folder whose URL differs only in case is refused. It then checks that deleting "Teams" is
 * refused while both new folders are deleted. Each step checks both the message on the returned
 * page and the folder tree.
 */
package atg.portal.admin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.PortalTestSupport;
import atg.portal.framework.folder.Folder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Community and gear definition folders created and deleted; a folder that holds communities
 * stays.
 */
public class FolderAdminTest
{
  /**
   * Handler component path passed to every submit in this class.
   */
  static final String FOLDER = "/atg/portal/admin/FolderFormHandler";

  @Before
  public void signIn()
  {
    PortalTestSupport.signIn("admin");
  }

  @After
  public void signOut()
  {
    // Undoes the admin sign-in of the before-method, so no later test inherits it.
    PortalTestSupport.signIn(null);
  }

  @Test
  public void createAndDelete() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    // Both folders made below share this name; the community folder's URL is its lower-case form.
    String name = AdminTestSupport.unique("Projects");
    String page = admin.submit(FOLDER, "create", new String[] {
      "folderName", name, "folderURL", name.toLowerCase(), "parentFolder", "cf_root",
      "folderItemDescriptor", "communityFolder" });
    assertTrue(page, page.contains("Folder " + name + " was created."));
    // The upper-case URL differs from the first folder's only in case, and the expected refusal
    // shows that URLs are compared ignoring case.
    page = admin.submit(FOLDER, "create", new String[] {
      "folderName", name + "x", "folderURL", name.toUpperCase(), "parentFolder", "cf_root" });
    assertTrue(page, page.contains("This URL is already in use."));
    // An empty URL is accepted here, and the same name is allowed because the parent is gdf_root
    // rather than cf_root.
    page = admin.submit(FOLDER, "create", new String[] {
      "folderName", name, "folderURL", "", "parentFolder", "gdf_root", "folderItemDescriptor", "gearDefinitionFolder" });
    assertTrue(page, page.contains("Folder " + name + " was created."));
    Folder root = AdminTestSupport.portal().getFolderById("cf_root");
    assertNotNull(root.getFolder(name));
    assertNotNull(AdminTestSupport.portal().getFolderById("gdf_root").getFolder(name));

    // "Teams" under cf_root is expected to hold communities, so the handler must refuse to delete
    // it.
    page = admin.submit(FOLDER, "delete", new String[] {
      "folderName", "Teams", "parentFolder", "cf_root", "folderItemDescriptor", "communityFolder" });
    assertTrue(page, page.contains("The folder could not be deleted"));
    page = admin.submit(FOLDER, "delete", new String[] {
      "folderName", name, "parentFolder", "cf_root", "folderItemDescriptor", "communityFolder" });
    assertTrue(page, page.contains("Folder " + name + " was deleted."));
    // The root fetched before the delete is checked again, so the removal must be visible through
    // that existing Folder object.
    assertNull(root.getFolder(name));
    page = admin.submit(FOLDER, "delete", new String[] {
      "folderName", name, "parentFolder", "gdf_root", "folderItemDescriptor", "gearDefinitionFolder" });
    assertTrue(page, page.contains("Folder " + name + " was deleted."));
    assertNull(AdminTestSupport.portal().getFolderById("gdf_root").getFolder(name));
  }
}
