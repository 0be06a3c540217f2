// Stand-in for the application server's interface atg.service.scheduler.Schedulable.
package atg.service.scheduler;

/**
 * A service the scheduler runs on a schedule.
 */
public interface Schedulable {

  /**
   * Runs one time of the job.
   */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob);
}
