package atg.portal.framework.rendergear;

/**
 *
 * GearRenderResults packages the results of rendering a gear.
 * The rendered results is either a reference to a GearContents object, or an Exception.
 *
 *
 * @see GearContents
 */
public class GearRenderResults {
    /**
     * Each constructor fills a different subset of the fields; a field a constructor does not set
     * keeps its default of null or false.
     */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearRenderResults.java#2 $$Change: 651448 $";


    //-----------------------------------
    // constants
    //-----------------------------------

    /**
     * The static TIMEOUT instance represents a non-specific timeout invoking a gear.
     *
     */
    public static final GearRenderResults TIMEOUT = new GearRenderResults(null, true, null);


    //-----------------------------------
    // members
    //-----------------------------------

    GearContents mGearContents;
    boolean mTimedOut;
    Exception mThrowable;
    boolean mResultsAreFromCache;


    //-----------------------------------
    // method: GearRenderResults
    //-----------------------------------

    /**
     * GearRenderResults packages the results of rendering a gear. 
     *
     * @param pGearContents reference to the rendered gear contents
     * @param pTimedOut whether the invocation timed out
     * @param pThrowable the exception thrown while invoking the gear
     */
    public GearRenderResults(GearContents pGearContents, boolean pTimedOut, Exception pThrowable){

        super();

        mGearContents = pGearContents;
        mTimedOut = pTimedOut;
        // The cache flag is not set here, so results built this way never report coming from the
        // cache.
        mThrowable = pThrowable;

    } // method: GearRenderResults


    //-----------------------------------
    // method: GearRenderResults with only exception
    //-----------------------------------

    /**
     * GearRenderResults packages the results of rendering a gear. 
     *
     * @param pThrowable the exception thrown while invoking the gear
     */
    public GearRenderResults(Exception pThrowable){

        super();

        // Only the exception is recorded. The contents stay null, and the timeout and cache flags
        // stay false.
        mThrowable = pThrowable;

    } // method: GearRenderResults




    //-----------------------------------
    // method: GearRenderResults with only gear contents and the assertion that the results are from the cache
    //-----------------------------------


    /**
     * GearRenderResults packages the direct cache results of a gear.
     *
     * @param pGearContents reference to the rendered gear contents
     * @param pResultsAreFromCache whether to assert that the results are from the cache
     */
    public GearRenderResults(GearContents pGearContents, boolean pResultsAreFromCache){

        super();

        mGearContents = pGearContents;
        // The timeout flag stays false and the exception stays null.
        mResultsAreFromCache = pResultsAreFromCache;

    } // method: GearRenderResults




    //-----------------------------------
    // property: GearContents
    //-----------------------------------

    /**
     * Returns the gear contents, or null.
     *
     * @return the gear contents, or null.
     */
    public GearContents getGearContents(){
        // Null for timeouts and for results that carry only an exception.
        return mGearContents;
    }

    //-----------------------------------
    // property: TimeOut
    //-----------------------------------

    /**
     * Whether the invocation timed out.
     *
     * @return whether the invocation timed out.
     */
    public boolean getTimedOut(){
        return mTimedOut;
    }

    //-----------------------------------
    // property: Throwable
    //-----------------------------------

    /**
     * The exception thrown while invoking the gear, if any.
     *
     * @return the exception thrown while invoking the gear, if any.
     */
    public Exception getThrowable(){
        return mThrowable;
    }

    //-----------------------------------
    // property: ResultsAreFromCache
    //-----------------------------------

    /**
     * The assertion that gear contents are from cache.
     *
     * @return true if the assertion that gear contents are from cache
     */
    public boolean getResultsAreFromCache(){
        return mResultsAreFromCache;
    }

} // class: GearRenderResults
