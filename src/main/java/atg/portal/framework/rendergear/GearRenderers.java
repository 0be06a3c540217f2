package atg.portal.framework.rendergear;

import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The GearRenderers class records all the gear contents renderers available on a given page.
 *
 */
public class GearRenderers {
	
	public static String CLASS_VERSION =
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearRenderers.java#2 $$Change: 651448 $";


	RepositoryItem mPage;
  Map mGearRenderers = new HashMap();


  public GearRenderer getGearRenderer(String pId) {
		if(mGearRenderers != null)
			return (GearRenderer)mGearRenderers.get(pId);
		else
			return null;
  }


  /**
   * Adds a new gear renderer to the map, initializing its cache key. If the contents already exist
   * in cache, the renderContents() function won't need to do anything.
   * @param pGearInvocation
   */
  public synchronized void addGearRenderer(GearInvocation pGearInvocation) {

    GearRenderer renderer = new GearRenderer(pGearInvocation);

    try {

      // Any failure here, in the cache check or in the async start is posted as an exception
      // result. renderContents then reports it instead of invoking the gear.
      pGearInvocation.initialize();

      // If no contents exist in the cache, check to see if we want to start an asynchronous rendering
      if (!checkForCachedContents(pGearInvocation, renderer)) {
        // If necessary, start an asynchronous rendering job
        checkStartRenderingAsynchronously(pGearInvocation, renderer);
      }

    } catch (Exception exc) {
      GearRenderResults results = new GearRenderResults(exc);
      renderer.notifyResultsAvailable(results);
    }

    // Keyed by gear id, so a second invocation of the same gear replaces the earlier renderer.
    String gearId = pGearInvocation.getGear().getId();
    mGearRenderers.put(gearId, renderer);
  }


  /**
   * If the gear has its renderAsynchronously property set or it has a nonzero timeout, calling this method will start the rendering.
   * @param pGearInvocation
   * @param pRenderer
   * @return true if rendering was started
   */
  boolean checkStartRenderingAsynchronously(GearInvocation pGearInvocation, GearRenderer pRenderer) {

    if (pGearInvocation.getRenderAsynchronously() || (pGearInvocation.getTimeout() > 0L)) {

      GearRendererThreadPool threadPool =
        GearRendererThreadPool.getSingletonThreadPool(pGearInvocation.getServletContext());

      // Does not block. If no thread is free, produceResults decides at render time and waits for
      // a thread when a timeout is set.
      GearRendererThread thread = threadPool.checkOut();
      if (thread != null) {
        pRenderer.renderAsynchronously(thread);
        return true;
      }
    }

    return false;
  }

  
  boolean checkForCachedContents(GearInvocation pGearInvocation, GearRenderer pRenderer) {

    // A cache key is set only for gears that should be cached.
    pRenderer.initializeCacheKey();

    if (pRenderer.getCacheKey() != null) {

      GearContentsCache cache = GearContentsCache.getSingletonCache(pGearInvocation.getServletContext());
      GearContentsCacheElem elem = cache.get(pRenderer.getCacheKey());
      // Expired entries are skipped here but may still cover errors in renderContents.
      if ((elem != null) && !elem.isExpired()) {
        GearRenderResults results = new GearRenderResults(elem.getValue(), true);
        pRenderer.notifyResultsAvailable(results);
        return true;
      }
    }

    return false;
  }

}
