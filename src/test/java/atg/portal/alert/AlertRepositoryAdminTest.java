/*
 * Checks that the alert repository's scheduled cleanup deletes web alerts past its age limit and
 * keeps younger ones. The test starts the shared program and stores two alerts in each view, with
 * ages on either side of the limit, through createAlert. It then confirms the admin component
 * holds a job id, runs its task once directly, and reads each alert back by id and view.
 */
package atg.portal.alert;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.scheduler.Scheduler;

import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cleanup, scheduled at start, removes the web alerts older than its expiration (30 days) and keeps
 * the newer ones.
 */
public class AlertRepositoryAdminTest {

  static String createAlert(MutableRepository pAlerts, String pView, long pAgeDays) throws Exception {
    MutableRepositoryItem alert = pAlerts.createItem(pView);
    alert.setPropertyValue("targetId", "member");
    // Days become milliseconds in long arithmetic because pAgeDays is a long: 31 days gives
    // 31*24*3600*1000 = 2,678,400,000, which is past Integer.MAX_VALUE yet does not overflow here.
    alert.setPropertyValue("creationDate", new Date(System.currentTimeMillis() - pAgeDays * 24 * 3600 * 1000));
    return pAlerts.addItem(alert).getRepositoryId();
  }

  @Test
  public void oldAlertsAreRemovedAndNewOnesKept() throws Exception {
    AlertTestSupport.start();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    MutableRepository alerts = (MutableRepository) nucleus.resolveName("/atg/portal/alert/AlertRepository");
    // Ages 31 and 45 days fall past the 30-day limit and 29 and 0 fall inside it, so each view
    // gets one alert on each side.
    String oldUserAlert = createAlert(alerts, "alert_user", 31);
    String oldGroupAlert = createAlert(alerts, "alert_group", 45);
    String newUserAlert = createAlert(alerts, "alert_user", 29);
    String newGroupAlert = createAlert(alerts, "alert_group", 0);
    AlertRepositoryAdmin admin = (AlertRepositoryAdmin) nucleus.resolveName("/atg/portal/alert/AlertRepositoryAdmin");
    // The job id must differ from -1, which the check takes as the start having scheduled the
    // cleanup.
    assertTrue(admin.mJobId != -1);
    // Runs the cleanup task synchronously instead of waiting for the scheduler, so the lookups
    // below see its result at once.
    admin.performScheduledTask((Scheduler) nucleus.resolveName("/atg/dynamo/service/Scheduler"), null);
    assertNull(alerts.getItem(oldUserAlert, "alert_user"));
    assertNull(alerts.getItem(oldGroupAlert, "alert_group"));
    assertNotNull(alerts.getItem(newUserAlert, "alert_user"));
    assertNotNull(alerts.getItem(newGroupAlert, "alert_group"));
  }
}
