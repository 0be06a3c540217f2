/*
 * Watchdog thread paired with one renderer thread: it sleeps until startTimer posts an absolute
 * deadline, then calls that thread's notifyTimeout once the deadline passes, unless stopTimer
 * cancels first. The fields are changed only under this object's monitor, which run releases only
 * inside wait; stopThread ends the loop.
 */
package atg.portal.framework.rendergear;

public class GearRendererTimeoutThread extends Thread {

  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearRendererTimeoutThread.java#2 $$Change: 651448 $";


  GearRendererThread mRendererThread;
  public GearRendererThread getRendererThread() { return mRendererThread; }

  boolean mTimerRunning;
  public boolean getTimerRunning() { return mTimerRunning; }

  long mTimeoutTime;
  public long getTimeoutTime() { return mTimeoutTime; }

	boolean mStop;


	public GearRendererTimeoutThread(GearRendererThread pRendererThread) {
		mRendererThread = pRendererThread;
	}

	
	/**
	 * Waits until either the timer is running or a notifyAll() is received - when the timer times out,
	 * causes the parent GearRendererThread's timeout method to fire.
	 */
	public synchronized void run() {
		while (!mStop) {
			if (mTimerRunning) {
				// The deadline is absolute milliseconds: a deadline of 5000 at time 4200 waits 800
				// ms, and any notifyAll wakes it early to recheck.
				long waitTime = mTimeoutTime - System.currentTimeMillis();
				if (waitTime <= 0L) {
					// Cleared before firing, so the next pass waits idle instead of firing again.
					mTimerRunning = false;
					mRendererThread.notifyTimeout();
				} else {
			  	try {
				    wait(waitTime);
					} catch (InterruptedException exc) {
						// ignored
          }
        }
      } else {
        try {
          wait();
        } catch (InterruptedException exc) {
			    // ignored
        }
      }
    }
  }


	public synchronized void startTimer(long pTimeoutTime) {
    mTimerRunning = true;
    mTimeoutTime = pTimeoutTime;
    notifyAll();
  }

	
	public synchronized void stopTimer() {
    mTimerRunning = false;
    notifyAll();
  }

	
	public synchronized void stopThread() {
    mStop = true;
    notifyAll();
  }

}
