// Stand-in for the application server's class atg.service.scheduler.ScheduledJob.
package atg.service.scheduler;

/**
 * A job for the scheduler: what runs (a Schedulable) and when (a Schedule).
 */
public class ScheduledJob {

  String mJobName;
  String mJobDescription;
  String mSourceName;
  Schedule mSchedule;
  Schedulable mSchedulable;
  int mThreadMethod;

  /**
   * @param pJobName the job's name
   * @param pJobDescription what the job does
   * @param pSourceName the component the job comes from
   * @param pSchedule when it runs
   * @param pSchedulable what runs
   * @param pThreadMethod kept for the caller; every job runs on a thread of the scheduler
   */
  public ScheduledJob(String pJobName, String pJobDescription, String pSourceName,
                      Schedule pSchedule, Schedulable pSchedulable, int pThreadMethod) {
    mJobName = pJobName;
    mJobDescription = pJobDescription;
    mSourceName = pSourceName;
    mSchedule = pSchedule;
    mSchedulable = pSchedulable;
    mThreadMethod = pThreadMethod;
  }

  public Schedule getSchedule() {
    return mSchedule;
  }

  public Schedulable getSchedulable() {
    return mSchedulable;
  }

  public String toString() {
    return mJobName + " (" + mSourceName + ", " + mSchedule + ")";
  }
}
