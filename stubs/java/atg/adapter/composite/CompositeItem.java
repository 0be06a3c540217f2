// Stand-in for the application server's atg.adapter.composite.CompositeItem.
package atg.adapter.composite;

import atg.repository.RepositoryItem;

/**
 * An item put together from the items of several repositories. The in-memory repositories
 * hold no such items.
 */
public interface CompositeItem extends RepositoryItem {
}
