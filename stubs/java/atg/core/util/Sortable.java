// Stand-in for the application server's interface atg.core.util.Sortable.
package atg.core.util;

/**
 * An object that orders itself against another Sortable.
 */
public interface Sortable {
}
