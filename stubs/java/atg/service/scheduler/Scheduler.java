// Stand-in for the application server's class atg.service.scheduler.Scheduler.
package atg.service.scheduler;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs scheduled jobs on its own threads (<code>threadCount</code>, default 2):
 * each job once a period of its Schedule, never two runs of one job at once.
 * What a job throws is logged; the job stays scheduled.
 */
public class Scheduler extends GenericService {

  int mThreadCount = 2;
  ScheduledExecutorService mExecutor;
  Map mJobs = new HashMap();
  int mNextJobId = 1;

  public void setThreadCount(int pThreadCount) {
    mThreadCount = pThreadCount;
  }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    mExecutor = new ScheduledThreadPoolExecutor(mThreadCount, new ThreadFactory() {
      public Thread newThread(Runnable pRunnable) {
        Thread thread = new Thread(pRunnable, getAbsoluteName());
        thread.setDaemon(true);
        return thread;
      }
    });
  }

  public void doStopService() throws ServiceException {
    mExecutor.shutdownNow();
    synchronized (mJobs) {
      mJobs.clear();
    }
  }

  //-------------------------------------
  /**
   * Schedules the job and returns its id, or -1 if the scheduler is not running.
   */
  public int addScheduledJob(final ScheduledJob pJob) {
    if (mExecutor == null || mExecutor.isShutdown())
      return -1;
    final Scheduler scheduler = this;
    long period = pJob.getSchedule().getPeriod();
    Runnable run = new Runnable() {
      public void run() {
        try {
          pJob.getSchedulable().performScheduledTask(scheduler, pJob);
        }
        catch (Throwable t) {
          if (isLoggingError())
            logError("scheduled job " + pJob + " failed", t);
        }
      }
    };
    synchronized (mJobs) {
      int id = mNextJobId++;
      mJobs.put(Integer.valueOf(id),
                mExecutor.scheduleAtFixedRate(run, period, period, TimeUnit.MILLISECONDS));
      if (isLoggingDebug())
        logDebug("job " + id + " scheduled: " + pJob);
      return id;
    }
  }

  /**
   * Removes the job of that id; a run under way is finished.
   */
  public void removeScheduledJob(int pJobId) {
    ScheduledFuture future;
    synchronized (mJobs) {
      future = (ScheduledFuture) mJobs.remove(Integer.valueOf(pJobId));
    }
    if (future != null)
      future.cancel(false);
  }
}
