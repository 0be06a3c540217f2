// Stand-in for the application server's class atg.service.scheduler.Schedule.
package atg.service.scheduler;

import java.util.Locale;

/**
 * When a job runs: <code>every &lt;n&gt; &lt;unit&gt;</code>, the first time one
 * period after it is scheduled, then once a period. Units: <code>msec</code>,
 * <code>sec</code>, <code>min</code>, <code>hour</code>, <code>day</code>, each
 * also written out (<code>second</code>, <code>minute</code>, ...) and in the
 * plural, e.g. <code>every 1 hour</code>, <code>every 30 seconds</code>.
 * A component property of this type takes that text (see ScheduleEditor).
 */
public class Schedule {

  String mText;
  long mPeriod;

  /**
   * Parses the schedule text.
   *
   * @exception IllegalArgumentException if the text is not of the form above
   */
  public Schedule(String pText) {
    mText = pText.trim();
    String[] words = mText.toLowerCase(Locale.ENGLISH).split("\\s+");
    if (words.length != 3 || !words[0].equals("every"))
      throw new IllegalArgumentException("not a schedule (every <n> <unit>): " + pText);
    long count;
    try {
      count = Long.parseLong(words[1]);
    }
    catch (NumberFormatException e) {
      throw new IllegalArgumentException("not a number in the schedule: " + pText);
    }
    mPeriod = count * unit(words[2]);
    if (mPeriod <= 0)
      throw new IllegalArgumentException("the schedule's period is not positive: " + pText);
  }

  static long unit(String pUnit) {
    String unit = pUnit.endsWith("s") ? pUnit.substring(0, pUnit.length() - 1) : pUnit;
    if (unit.equals("msec") || unit.equals("millisecond"))
      return 1L;
    if (unit.equals("sec") || unit.equals("second"))
      return 1000L;
    if (unit.equals("min") || unit.equals("minute"))
      return 60 * 1000L;
    if (unit.equals("hour"))
      return 60 * 60 * 1000L;
    if (unit.equals("day"))
      return 24 * 60 * 60 * 1000L;
    throw new IllegalArgumentException("unknown unit in the schedule: " + pUnit);
  }

  /**
   * Milliseconds between two runs.
   */
  public long getPeriod() {
    return mPeriod;
  }

  public String toString() {
    return mText;
  }
}
