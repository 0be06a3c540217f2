// Stand-in for the application server's class atg.service.perfmonitor.PerformanceMonitor.
package atg.service.perfmonitor;

import java.util.ArrayList;

/**
 * Times nested operations per thread. On when the system property
 * <code>atg.perfmonitor.enabled</code> is true; each ended operation is then
 * printed with its time.
 */
public class PerformanceMonitor {

  static boolean sEnabled = Boolean.getBoolean("atg.perfmonitor.enabled");

  static ThreadLocal sStack = new ThreadLocal() {
    protected Object initialValue() {
      return new ArrayList();
    }
  };

  public static boolean isEnabled() {
    return sEnabled;
  }

  public static void startOperation(String pOperation, String pParameter) {
    ((ArrayList) sStack.get()).add(new Object[] { pOperation, pParameter,
                                                  Long.valueOf(System.nanoTime()) });
  }

  public static void endOperation(String pOperation, String pParameter)
    throws PerfStackMismatchException
  {
    ArrayList stack = (ArrayList) sStack.get();
    if (stack.isEmpty())
      throw new PerfStackMismatchException("no operation started: " + pOperation);
    Object[] top = (Object[]) stack.remove(stack.size() - 1);
    if (!top[0].equals(pOperation) ||
        (top[1] == null ? pParameter != null : !top[1].equals(pParameter)))
      throw new PerfStackMismatchException("ending " + pOperation + " " + pParameter +
                                           " while " + top[0] + " " + top[1] + " runs");
    long micros = (System.nanoTime() - ((Long) top[2]).longValue()) / 1000;
    System.out.println("**** perf\t" + pOperation + "\t" + pParameter + "\t" + micros + " us");
  }
}
