/*
 * Starts the Nucleus services once, finds the community-spawn service through the RMI registry and
 * builds a template document from the "home" community, keeping both in static fields that every
 * test reads. One test spawns a community from that document and checks the new repository item.
 * The other test sends three bad calls and expects each to throw CommunitySpawnException with an
 * exact message.
 */
package atg.portal.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import atg.nucleus.Nucleus;
import atg.portal.admin.exceptions.CommunitySpawnException;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.Utilities;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * An RMI client spawns a community from the document of a template made from the community home;
 * a bad call comes back as a CommunitySpawnException with its message.
 */
public class CommunityTemplateRMIServiceTest {

  /**
   * Used both as the name looked up in the RMI registry and as the Nucleus component path resolved
   * locally.
   */
  static final String NAME = "/atg/portal/admin/CommunityTemplateRMIService";

  /**
   * Set once in start(); both tests call the spawn service only through this remote interface.
   */
  static CommunitySpawn sSpawn;
  static Document sTemplate;

  @BeforeClass
  public static void start() throws Exception {
    Nucleus.getGlobalNucleus().startInitialServices();
    // The start binds the service: it is in the registry before anything resolves it.
    Remote bound = LocateRegistry.getRegistry("127.0.0.1", Integer.getInteger("portal.rmiPort", 1099))
      .lookup(NAME);
    // The live local component is resolved only so that its exported stub can be compared with
    // what the registry holds.
    CommunityTemplateRMIService service = (CommunityTemplateRMIService)
      Nucleus.getGlobalNucleus().resolveName(NAME);
    // RemoteObject.equals compares remote references, so the stub equals the looked-up object only
    // when the registry binding belongs to this program's service.
    Remote stub = RemoteObject.toStub(service);
    // Another program started on this machine may hold the registry port (-Dportal.rmiPort moves
    // it); then this program's service is called through its own stub.
    sSpawn = (CommunitySpawn) (stub.equals(bound) ? bound : stub);
    PortalImpl portal = (PortalImpl) Utilities.getPortal("default");
    // The cast to CommunityImpl is what reaches createCommunityTemplate; the template copies the
    // community with id "home".
    CommunityTemplate template = ((CommunityImpl) portal.unsecuredGetCommunityById("home"))
      .createCommunityTemplate("Home copy", "The home community as a template");
    // generateXML yields the DOM document that both tests pass to spawnCommunity.
    sTemplate = template.generateXML();
  }

  @Test
  public void spawnFromTemplateDocument() throws Exception {
    // The URL "home two" has a space and the query below looks for "hometwo", so the service is
    // expected to drop it; the folder argument is null, and the parentFolder check expects the
    // template's folder cf_root.
    sSpawn.spawnCommunity(sTemplate, "Home two", "home two", null, Boolean.TRUE, "A second home",
                          null, null, null, null, null, null, null);
    Repository repository = (Repository)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/framework/PortalRepository");
    // The ?0 placeholder is bound to the first element of the Object array.
    RepositoryItem[] items = RqlStatement.parseRqlStatement("urlName = ?0")
      .executeQuery(repository.getView("community"), new Object[] { "hometwo" });
    // A null result means no community has that URL; otherwise items[0] is the spawned one.
    assertNotNull("no community at the corrected URL hometwo", items);
    assertEquals("Home two", items[0].getPropertyValue("name"));
    assertEquals("A second home", items[0].getPropertyValue("description"));
    assertEquals("the template's folder", "cf_root",
                 ((RepositoryItem) items[0].getPropertyValue("parentFolder")).getRepositoryId());
    assertNotNull(items[0].getPropertyValue("defaultPage"));
  }

  @Test
  public void badCallsAreRefused() throws Exception {
    assertRefused(null, null, "home3", "The community template document is missing.");
    assertRefused(sTemplate, "cf_teams", "Members", "The community URL is not valid or is already in use.");
    assertRefused(sTemplate, null, "h\u00f6me", "The community URL may contain only ASCII characters.");
  }

  /**
   * Only the template, URL and folder vary; the name is always "Refused" and every other argument
   * is null, and the exception message must match exactly.
   */
  static void assertRefused(Document pTemplate, String pFolderId, String pURL, String pMessage)
    throws Exception
  {
    try {
      sSpawn.spawnCommunity(pTemplate, "Refused", pURL, pFolderId, null, null, null, null, null,
                            null, null, null, null);
      // fail throws AssertionError, which the catch below does not take, so a spawn that succeeds
      // fails the test.
      fail("spawned at " + pURL);
    }
    catch (CommunitySpawnException e) {
      assertEquals(pMessage, e.getMessage());
    }
  }
}
