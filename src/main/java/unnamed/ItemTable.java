/*
 * Global holder for the DropTable2 array, kept in a static field.
 */
package unnamed;

public final class ItemTable {
   public static DropTable2[] dropTables;
}
