// Stand-in for the application server's class atg.servlet.DynamoRequestWrapper.
package atg.servlet;

import java.util.HashMap;
import java.util.Map;

/**
 * A DynamoHttpServletRequest over another one, sharing its request, request scope and
 * parameters, with its own response, its own parameter frame (the given
 * map) on top and its own attributes (those set through it hide the other
 * request's), so that it may be used by another thread.
 */
public class DynamoRequestWrapper extends DynamoHttpServletRequest {

  Map mAttributes = new HashMap();

  public DynamoRequestWrapper(DynamoHttpServletRequest pRequest, Map pParameters) {
    super(pRequest);
    mSessionRequest = pRequest.mSessionRequest;
    mSession = pRequest.mSession;
    mRequestScope = pRequest.getRequestScope();
    mFrames.clear();
    mFrames.addAll(pRequest.mFrames);
    mFrames.add(pParameters == null ? new HashMap() : pParameters);
    mResponse = pRequest.getResponse();
  }

  public synchronized Object getAttribute(String pName) {
    return mAttributes.containsKey(pName) ? mAttributes.get(pName) : super.getAttribute(pName);
  }

  public synchronized void setAttribute(String pName, Object pValue) {
    mAttributes.put(pName, pValue);
  }

  public synchronized void removeAttribute(String pName) {
    mAttributes.put(pName, null);
  }
}
