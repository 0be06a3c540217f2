// Stand-in for the application server's class atg.service.email.EmailEvent.
package atg.service.email;

/**
 * One e-mail: sender, recipients (a comma list of addresses), subject and
 * body of a content type (default <code>text/plain</code>).
 */
public class EmailEvent {

  String mFrom;
  String mRecipient;
  String mSubject;
  String mBody;
  String mContentType = "text/plain";

  public String getFrom() {
    return mFrom;
  }

  public void setFrom(String pFrom) {
    mFrom = pFrom;
  }

  public String getRecipient() {
    return mRecipient;
  }

  public void setRecipient(String pRecipient) {
    mRecipient = pRecipient;
  }

  public String getSubject() {
    return mSubject;
  }

  public void setSubject(String pSubject) {
    mSubject = pSubject;
  }

  public String getBody() {
    return mBody;
  }

  public void setBody(String pBody) {
    mBody = pBody;
  }

  public String getContentType() {
    return mContentType;
  }

  public void setContentType(String pContentType) {
    mContentType = pContentType;
  }
}
