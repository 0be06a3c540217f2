// Stand-in for the application server's class atg.servlet.DynamoRequestWrapper.
package atg.servlet;

import java.util.HashMap;
import java.util.Map;

/**
 * A Dynamo request over another one, sharing its request, request scope and
 * parameters, with its own response and its own parameter frame (the given
 * map) on top, so that it may be used by another thread.
 */
public class DynamoRequestWrapper extends DynamoHttpServletRequest {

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
}
