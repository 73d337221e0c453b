/*
 * Synchronized map from each Literal's name to that Literal; registering the same name again
 * replaces the earlier entry.
 */
package unnamed;

import java.util.Hashtable;

public final class ItemRegistry
{
   private Hashtable items = new Hashtable();
   public final synchronized void register(Literal obj)
   { items.put(obj.name, obj); }
   public final synchronized Literal find(String key) {
      return (Literal) items.get(key);
   }
   public final synchronized boolean contains(String key) {
      return items.containsKey(key);
   }
}
