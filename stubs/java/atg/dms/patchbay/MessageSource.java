// Stand-in for the application server's interface atg.dms.patchbay.MessageSource.
package atg.dms.patchbay;

/**
 * A component that sends messages through the patch bay. The patch bay gives
 * it its context, then starts it; it sends only while started.
 */
public interface MessageSource {

  /**
   * Gives the source the context it creates and sends its messages with.
   */
  public void setMessageSourceContext(MessageSourceContext pContext);

  /**
   * Called once the context is set: the source may send from now on.
   */
  public void startMessageSource();

  /**
   * Called when the patch bay stops: the source must not send any more.
   */
  public void stopMessageSource();
}
