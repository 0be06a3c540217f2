package atg.portal.alert;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The administrator answers membership requests of the community "members": the user gets a
 * web alert, and (with the membership e-mails on) the membership e-mail of EmailSender.
 */
public class MembershipAlertTest {

  /** A new user with a login, password and e-mail address of that name */
  static String createUser(String pName) throws Exception {
    MutableRepository profiles = (MutableRepository)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileRepository");
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", pName);
    user.setPropertyValue("password", pName);
    user.setPropertyValue("email", pName + "@example.com");
    return profiles.addItem(user).getRepositoryId();
  }

  /**
   * Signs the administrator in and posts the answer to the user's request, with the membership
   * e-mails on (as a configuration layer with an SMTP server sets them) or off
   */
  static void answer(String pHandle, String pIdsField, String pUserId, boolean pEmail) throws Exception {
    AlertTestSupport.post("/portal/form", AlertTestSupport.signIn("admin"), new String[] {
      "_handler", "/atg/portal/admin/CommunityPrincipalFormHandler", "_handle", pHandle,
      "sendUserEmail", String.valueOf(pEmail), "id", "members", pIdsField, pUserId });
  }

  @Test
  public void acceptedAndDeclinedRequestsReachTheUser() throws Exception {
    AlertTestSupport.start();
    String accepted = "accepted" + System.nanoTime();
    String declined = "declined" + System.nanoTime();
    answer("approveMembershipRequests", "approvePrincipalIds", createUser(accepted), false);
    answer("declineMembershipRequests", "declinePrincipalIds", createUser(declined), false);
    assertTrue(AlertTestSupport.get("/portal/alerts/list.jsp", AlertTestSupport.signIn(accepted))
               .indexOf("Your request to join the community members was accepted.") >= 0);
    assertTrue(AlertTestSupport.get("/portal/alerts/list.jsp", AlertTestSupport.signIn(declined))
               .indexOf("Your request to join the community members was declined.") >= 0);
  }

  @Test
  public void theAcceptedUserGetsTheMembershipEmail() throws Exception {
    AlertTestSupport.start();
    String name = "mailed" + System.nanoTime();
    answer("approveMembershipRequests", "approvePrincipalIds", createUser(name), true);
    String mail = AlertTestSupport.awaitMail(new String[] { "To: " + name + "@example.com",
                                                            "Subject: Your membership request" }, 5000);
    assertNotNull(mail);
    assertTrue(mail.indexOf("Your request to join Members was accepted.") >= 0);
  }
}
