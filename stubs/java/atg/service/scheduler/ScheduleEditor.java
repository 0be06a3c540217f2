// Stand-in for the application server's property editor of atg.service.scheduler.Schedule.
package atg.service.scheduler;

import java.beans.PropertyEditorSupport;

/**
 * Lets a component property of type Schedule be configured with its text
 * (found by the container through <code>PropertyEditorManager</code>).
 */
public class ScheduleEditor extends PropertyEditorSupport {

  public void setAsText(String pText) {
    setValue(pText == null || pText.trim().length() == 0 ? null : new Schedule(pText));
  }
}
