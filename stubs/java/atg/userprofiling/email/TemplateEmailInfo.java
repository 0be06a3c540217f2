// Stand-in for the application server's class atg.userprofiling.email.TemplateEmailInfo.
package atg.userprofiling.email;

import java.util.HashMap;
import java.util.Map;

/**
 * What a template e-mail is made of: the template page (a path of the web
 * application the sender renders in), the parameters the page is rendered
 * with, the sender's address and the subject. Configured as a component it
 * gives the defaults that <code>copy()</code> hands on.
 */
public class TemplateEmailInfo {

  String mTemplateURL;
  Map mTemplateParameters;
  String mMessageFrom;
  String mMessageSubject;

  //-------------------------------------
  public String getTemplateURL() {
    return mTemplateURL;
  }

  public void setTemplateURL(String pTemplateURL) {
    mTemplateURL = pTemplateURL;
  }

  /**
   * The page parameters (name to value) the template is rendered with.
   */
  public Map getTemplateParameters() {
    return mTemplateParameters;
  }

  public void setTemplateParameters(Map pTemplateParameters) {
    mTemplateParameters = pTemplateParameters;
  }

  public String getMessageFrom() {
    return mMessageFrom;
  }

  public void setMessageFrom(String pMessageFrom) {
    mMessageFrom = pMessageFrom;
  }

  public String getMessageSubject() {
    return mMessageSubject;
  }

  public void setMessageSubject(String pMessageSubject) {
    mMessageSubject = pMessageSubject;
  }

  //-------------------------------------
  /**
   * A new info with the same values (its own copy of the parameters).
   */
  public TemplateEmailInfo copy() {
    TemplateEmailInfo copy = new TemplateEmailInfo();
    copy.mTemplateURL = mTemplateURL;
    copy.mTemplateParameters = mTemplateParameters == null ? null : new HashMap(mTemplateParameters);
    copy.mMessageFrom = mMessageFrom;
    copy.mMessageSubject = mMessageSubject;
    return copy;
  }
}
