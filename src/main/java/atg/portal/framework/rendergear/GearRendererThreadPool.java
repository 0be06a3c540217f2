package atg.portal.framework.rendergear;

import atg.nucleus.GenericService;
import atg.portal.nucleus.NucleusComponents;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;
import javax.servlet.ServletContext;

/**
 * Pool of GearRendererThreads, each started with its own timeout thread. It is looked up as a
 * Nucleus component and sized by the size property at startup.
 */
public class GearRendererThreadPool extends GenericService {
	
	public static String CLASS_VERSION =
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearRendererThreadPool.java#2 $$Change: 651448 $";

	
  static final String THREAD_POOL_PARAM_NAME = "ThreadPool";
  static final String THREAD_POOL_JNDI_NAME = "dynamo:/atg/portal/framework/GearRendererThreadPool";
  static final String GEARRENDERER_THREAD_NAME = "GearRendererThread";
  static final String GEARRENDERER_THREADGROUP_NAME = "GearRendererThreadPool";

  int mSize;
  public int getSize() { return mSize; }
  public void setSize(int pSize) { mSize = pSize; }

  // Current check-out count
	int mCheckOutCount;
  public synchronized int getCheckOutCount() { return mCheckOutCount; }

  // Current check-in count
	int mCheckInCount;
  public synchronized int getCheckInCount() { return mCheckInCount; }

	// Current remove-thread count
  int mRemoveCount;
  public synchronized int getRemoveCount() { return mRemoveCount; }

  // Smallest number of available threads
	int mLowestAvailable;
  public int getLowestAvailable() { return mLowestAvailable; }

	ThreadGroup mThreadGroup;
  public ThreadGroup getThreadGroup() { return mThreadGroup; }

  // All threads in the pool
	List mThreads;
  // The currently-available threads in the pool
	List mAvailableThreads;


  int nextThreadId() { return mNextThreadId++; }
  int mNextThreadId = 0;


  /**
   * Initializes the thread pool
   */
  public void doStartService() {
  	mThreads = new ArrayList(mSize);
    mAvailableThreads = new ArrayList(mSize);

    mThreadGroup = new ThreadGroup(GEARRENDERER_THREADGROUP_NAME);

    for (int i = 0; i < mSize; i++) {
      int id = nextThreadId();
      GearRendererThread thread = new GearRendererThread(this, GEARRENDERER_THREAD_NAME + "-" + id);
      thread.startTimeoutThread();
      thread.start();
      mThreads.add(thread);
      mAvailableThreads.add(thread);
      // Equals mSize after startup. Only checkOut lowers it.
      mLowestAvailable = mAvailableThreads.size();
    }
  }


  /**
   * Retrieves a GearRendererThread from the pool.  If none is available, returns null.
   * @return the thread or null
   */
  public GearRendererThread checkOut() {
  	GearRendererThread ret=null;

  	// Don't allow concurrent modification
    synchronized(this) {

    	int available = mAvailableThreads.size();
      if (available > 0) {
	      // Takes from the end, so the most recently checked-in thread is reused first.
	      ret = (GearRendererThread)mAvailableThreads.get(available-1);
	      mAvailableThreads.remove(available-1);
				if (mAvailableThreads.size() < mLowestAvailable) {
					mLowestAvailable = mAvailableThreads.size();
				}
        mCheckOutCount++;
      }
    }
    return ret;
  }


  /**
   * Retrieves a GearRendererThread from the pool.  If none is available, wait until one becomes available.
   * @param pTimeout the maximum amount of time to wait, or zero to wait indefinitely
   * @return the thread, or null if the timeout elapsed
   */
  public synchronized GearRendererThread checkOutOrWait(long pTimeout) {
    GearRendererThread ret=null;
    // A pTimeout of 0 means wait with no deadline.
    long endingTime = System.currentTimeMillis() + pTimeout;

    while (true) {
      // Re-enters this monitor. wait() releases it so checkIn can add a thread and notify.
      ret = checkOut();
	    if (ret != null) {
        return ret;
      }

	    try {
        long remaining = endingTime - System.currentTimeMillis();
        if ((pTimeout == 0L) || (remaining > 0L)) {
        	if (pTimeout == 0L) {
            wait();
          } else {
          	wait(remaining);
          }
  	    } else {
    		  // The deadline has passed with no thread free.
    		  return null;
  		  }
      } catch (InterruptedException exc) {
  	    // ignored
      }
 	  }
  }


  /**
   * Adds the thread back to the list of available threads
   */
  public synchronized void checkIn(GearRendererThread pThread) {
    // A duplicate check-in is ignored, so a thread is never listed twice as available.
    if (!mAvailableThreads.contains(pThread)) {
      mAvailableThreads.add(pThread);
      mCheckInCount++;
      notifyAll();
    }
  }


  /**
   * Removes pThread from the pool and allocates a new thread to replace it
   */
  public synchronized void removeThread(GearRendererThread pThread) {
    // Only threads still in the pool are replaced, so repeat calls for one thread do nothing. The
    // pool size stays constant.
    if (mThreads.contains(pThread)) {
      mThreads.remove(pThread);
			mAvailableThreads.remove(pThread);

      int id = nextThreadId();
	    GearRendererThread thread = new GearRendererThread(this, GEARRENDERER_THREAD_NAME + "-" + id);
      thread.startTimeoutThread();
      thread.start();

      mThreads.add(thread);
      mAvailableThreads.add(thread);

      mRemoveCount++;
      notifyAll();
    }
  }


  static GearRendererThreadPool sSingleton;

  /**
   * Gets the singleton instance of the thread pool
   * @return the thread pool, or null if the lookup failed
   */
	public static GearRendererThreadPool getSingletonThreadPool(ServletContext pServletContext) {
    // Looked up lazily. The "ThreadPool" init parameter overrides the default JNDI name. On
    // NamingException the error is logged, null is returned and the next call retries.
    if (sSingleton == null) {
      // See if the service is specified
      String jndiName = pServletContext.getInitParameter(THREAD_POOL_PARAM_NAME);
      // If not, use the default service
      if (jndiName == null) {
        jndiName = THREAD_POOL_JNDI_NAME;
      }
      try {
        sSingleton = (GearRendererThreadPool) NucleusComponents.lookup(jndiName);
      } catch (NamingException exc) {
        pServletContext.log(exc.toString());
      }
    }

    return sSingleton;
  }
}
