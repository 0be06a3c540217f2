package atg.portal.framework.rendergear;

import atg.security.ThreadSecurityManager;
import atg.security.User;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A GearRenderer instance represents one instance of a given gear's output.  It may run in either synchronous or
 * asynchronous (threaded) mode - synchronous is the default.
 *
 */
public class GearRenderer {
	
	public static String CLASS_VERSION =
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearRenderer.java#2 $$Change: 651448 $";

  GearInvocation mGearInvocation;
	public GearInvocation getGearInvocation() { return mGearInvocation; }

  GearRendererThread mRendererThread; // null if synchronous
	public GearRendererThread getRendererThread() { return mRendererThread; }

	GearRenderResults mRenderResults;
	/**
	 * The results of rendering - may be contents, a timeout, or an exception
	 */
	public GearRenderResults getRenderResults() { return mRenderResults; }

  GearContentsCacheKey mCacheKey;
	public GearContentsCacheKey getCacheKey() { return mCacheKey; }


	public GearRenderer(GearInvocation pGearInvocation) {
		mGearInvocation = pGearInvocation;
	}


	/**
	 * Initializes the cache key from the properties in the gear invocation, if the gear should be cached.
	 */
	public void initializeCacheKey() {
	  if (mGearInvocation.getShouldCache()) {
      String[] cacheKeyProperties = mGearInvocation.getCacheKeyProperties();
      mCacheKey = new GearContentsCacheKey(mGearInvocation, cacheKeyProperties);
    }
	}


  /**
   * Suspends the thread until results are posted by the timeout thread or by the rendering thread.
   */
  public synchronized void waitForResults() {
    // Loops until results exist. Interrupts are swallowed, so the caller keeps waiting.
    while (mRenderResults == null) {
      try {
        wait();
      } catch (InterruptedException exc) {
        // ignored
      }
    }
  }


  /**
   * Notifies any active threads that results are available.
   */
  public synchronized void notifyResultsAvailable(GearRenderResults pRenderResults) {
    // Once posted, later produceResults calls return these results directly. notifyAll wakes every
    // waiter.
    mRenderResults = pRenderResults;
    notifyAll();
  }


  /**
   * Instructs the renderer thread to start rendering the gear.
   * @param pRendererThread
   */
  public void renderAsynchronously(GearRendererThread pRendererThread) {
    mRendererThread = pRendererThread;
    // The worker renders under the requesting thread's user.
    User user = ThreadSecurityManager.currentUser();
    mRendererThread.startRendering(mGearInvocation, this, user, mGearInvocation.getTimeout());
  }


	/**
	 * Renders the gear contents into pResponse - invokes the gear directly if there are no results, otherwise
	 * renders the contents from the results.
	 */
	public void renderContents(ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException {
    GearRenderResults results;
    Exception savedException = null;
    results = produceResults();

		// A failed or timed-out result is replaced by cached contents only when error covering is
		// on and the gear is cached. Expiry is not checked here, so an expired entry can still
		// cover an error.
		if ( ( results != null) && (results.getThrowable() != null || results.getTimedOut()) &&
          mGearInvocation.getShouldCoverErrorsWithCache() && mCacheKey != null)
    {
      GearContentsCache cache = getCache();
      GearContentsCacheElem cachedElem = cache.get(mCacheKey);
      if (cachedElem != null) {
        // Marked as from cache so the store below does not write it back.
        results = new GearRenderResults(cachedElem.getValue(), true);
      }
    }
		
		// Null means no mode produced results, so the gear writes straight to the response. Its
		// exception is held until the end.
		if ( results == null ) {
			// invoke directly
	  	try {
	  	  mGearInvocation.invokeGear();
    } catch (Exception e) {
	  		savedException = e;
      }
    } else if ( results.getTimedOut()) {
      pResponse.getOutputStream().println("Timeout occurred");
    } else if (results.getThrowable() != null) {
      savedException = results.getThrowable();
      pResponse.getOutputStream().println("Threw exception " + savedException);
		} else if ( results.getGearContents() != null) {
			// render contents
		  results.getGearContents().renderGearContents(pRequest, pResponse);
		  if (mCacheKey != null && !results.getResultsAreFromCache()) {
		    // A cache timeout of 0 stores expire time 0. Otherwise it is an absolute time: timeout
		    // 60000 at time 1000 gives 61000.
		    long expireTime = mGearInvocation.getCacheTimeout() == 0L ? 0L : System.currentTimeMillis() + mGearInvocation.getCacheTimeout();
        getCache().put(mCacheKey, results.getGearContents(), expireTime);
      }
		}

		// Raised only after any error text has been written, for both direct and captured
		// exceptions.
		if ( savedException != null) {
      throw new ServletException(savedException);
    }
	}


  /**
   * Determines the results of running the gear in whatever mode (synchronous, threaded).
   * Order of operations is:
   * If results are already available, use those
   * If already started rendering, wait for results
   * If a timeout is specified, render on a thread from the thread pool
   * If errors are intercepted or the gear is cached, render to gear contents here
   * Else return null so the gear is invoked directly
   */
  GearRenderResults produceResults() {
    if (mRenderResults != null) {
      return mRenderResults;
    }
    // A thread was assigned when the page was set up. Block until it or its timeout thread posts
    // results.
    if (mRendererThread != null) {
      waitForResults();
      return mRenderResults;
    }

    if (mGearInvocation.getTimeout() > 0L) {
      GearRendererThreadPool threadPool = GearRendererThreadPool.getSingletonThreadPool(mGearInvocation.getServletContext());
      // The deadline is fixed before checkout, so time spent waiting for a thread counts against
      // the timeout. With timeout 5000 and a 3000 wait, the worker gets 2000.
      long endTime = System.currentTimeMillis() + mGearInvocation.getTimeout();
      GearRendererThread thread = threadPool.checkOutOrWait(mGearInvocation.getTimeout());
      if (thread == null) {
	      // No thread became free before the timeout.
	      return GearRenderResults.TIMEOUT;
      } else {
        long remaining = endTime - System.currentTimeMillis();
        if (remaining <= 0L) {
          threadPool.checkIn(thread);
          return new GearRenderResults(null, true, null);
        } else {
          User user = ThreadSecurityManager.currentUser();
          thread.startRendering(mGearInvocation, this, user, remaining);
          waitForResults();
          return mRenderResults;
        }
      }
    } else if (mGearInvocation.getInterceptErrors() || mGearInvocation.getShouldCache()) {
      try {
        GearContents contents = mGearInvocation.invokeGearToGearContents();
        return  new GearRenderResults(contents, false, null);
      } catch (Exception exc) {
        return new GearRenderResults(null, false, exc);
      }
    }

    return null;
  }


  GearContentsCache getCache() {
    return GearContentsCache.getSingletonCache(mGearInvocation.getServletContext());
  }
  
}
