package atg.portal.framework.rendergear;

import atg.security.ThreadSecurityManager;
import atg.security.User;

/**
 * Pooled worker thread. It sleeps until startRendering posts a job, renders it as the posted user
 * and hands the results to the GearRenderer. Its own timeout thread can abandon the job.
 */
public class GearRendererThread extends Thread {

  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearRendererThread.java#2 $$Change: 651448 $";


  GearRendererThreadPool mThreadPool;
  public GearRendererThreadPool getThreadPool() { return mThreadPool; }

  GearInvocation mInvocation;
	public GearInvocation getInvocation() { return mInvocation; }

	GearRenderer mGearRenderer;
  public GearRenderer getGearRenderer() { return mGearRenderer; }

	long mTimeout;
  public synchronized long getTimeout() { return mTimeout; }
	
	GearRendererTimeoutThread mTimeoutThread;
	public GearRendererTimeoutThread getTimeoutThread() { return mTimeoutThread; }

  boolean mTimedOut;
  public boolean getTimedOut() { return mTimedOut; }

  boolean mRendering;
  public boolean getRendering() { return mRendering; }

	private boolean mStop;
	private synchronized boolean getStop() { return mStop; }

	private User mUser;
	private synchronized User getUser() { return mUser; }


	public GearRendererThread(GearRendererThreadPool pThreadPool, String pName) {
		super(pThreadPool.getThreadGroup(), pName);
		mThreadPool = pThreadPool;
		mTimeoutThread = new GearRendererTimeoutThread(this);
	}


	public void startTimeoutThread() {
  	mTimeoutThread.start();
	}


  /**
   * Resets the thread state, including invocation and gear renderer.
   */
  public void reset() {
    mInvocation = null;
    mGearRenderer = null;
    mRendering = false;
    mTimedOut = false;
  }
	

	/**
	 * Posts pInvocation and pGearRenderer to this thread and starts rendering.
	 * @param pInvocation
   * @param pGearRenderer
   * @param pTimeout
   * @param pUser
   */
	public synchronized void startRendering(GearInvocation pInvocation, GearRenderer pGearRenderer, User pUser, long pTimeout) {
		mInvocation = pInvocation;
		mGearRenderer = pGearRenderer;
		mTimeout = pTimeout;
		mRendering = true;
		mUser = pUser;
		// Wakes run(), which is blocked in waitForCommand.
		notifyAll();
	}


  public synchronized void stopThread() {
    mStop = true;
    notifyAll();
  }


	public void notifyTimeout() {
		// Runs on the timeout thread. Marked first, so that a late notifyResults neither posts nor
		// checks this thread back in; a job whose results were already posted is left alone.
		synchronized (this) {
		  if (!mRendering || mTimedOut)
		    return;
		  mTimedOut = true;
		}
		// TIMEOUT is posted so the waiting request continues, then this thread and its timeout
		// thread are stopped and replaced in the pool.
		GearRenderResults results = GearRenderResults.TIMEOUT;
		mGearRenderer.notifyResultsAvailable(results);
		stop();
		mTimeoutThread.stopThread();
		mThreadPool.removeThread(this); // will re-create a thread
  }


  public void notifyResults(GearRenderResults pResults) {
    mTimeoutThread.stopTimer();
    synchronized (this) {
      // A job the timeout thread took over is left to it.
      if (mTimedOut)
        return;
      mRendering = false;
    }
    mGearRenderer.notifyResultsAvailable(pResults);
    // Cleared before check-in so a pooled thread holds no earlier invocation.
    reset();
    mThreadPool.checkIn(this);
  }


  public void run() {
    while (!getStop()) {
	  	if (mRendering) {
        User oldUser = ThreadSecurityManager.currentUser();
        try {
          // The previous user is restored even if rendering throws.
          ThreadSecurityManager.setThreadUser(getUser());
			    render();
        } finally {
          ThreadSecurityManager.setThreadUser(oldUser);
			  }
		  }

      waitForCommand();
    }
  }


  synchronized void waitForCommand() {
    // Returns once a job is posted or the thread is to stop; a job posted before the wait is not
    // missed.
    while (!mRendering && !mStop) {
    	try {
		    wait();
      } catch (InterruptedException exc) {
		    // ignored
      }
 	  }
  }


	void render() {
    GearRenderResults results = null;
    try {
      // The timer gets the time left to this job (startRendering's timeout).
      if (getTimeout() > 0L) {
        long timeoutTime = System.currentTimeMillis() + getTimeout();
        mTimeoutThread.startTimer(timeoutTime);
      }

      GearContents contents = mInvocation.invokeGearToGearContents();
      results = new GearRenderResults(contents, false, null);
    } catch (Exception exc) {
      results = new GearRenderResults(null, false, exc);
    }
    finally {
      notifyResults(results);
    }
  }

  
}
