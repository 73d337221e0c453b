package unnamed;

final class DropCommandHandler implements NamedItemCollection {
    private DropCommandHandler(byte unused) {
    }

    /**
     * Handles only "addDrop"; the first value must be in knownIds, otherwise the line is ignored.
     */
    public final void add(String name, Arguments args) {
        if (name.equals("addDrop")) {
            int value = Integer.parseInt(args.values[0]);
            boolean found = false;

            int idx;
            for(idx = 0; idx < DropTable.itemIds.length; ++idx) {
                if (value == DropTable.itemIds[idx]) {
                    found = true;
                    break;
                }
            }

            if (found) {
                found = false;

                // Entries join the table whose total matches the id, or a new table is added;
                // values 3 and 2 are passed swapped.
                for(idx = 0; idx < DropTable.loadedItems.size(); ++idx) {
                    DropTable2 table;
                    if ((table = (DropTable2) DropTable.loadedItems.elementAt(idx)).total == value) {
                        found = true;
                        table.addEntry(Integer.parseInt(args.values[1]), Integer.parseInt(args.values[3]), Integer.parseInt(args.values[2]));
                        break;
                    }
                }

                if (!found) {
                    DropTable2 table;
                    (table = new DropTable2(value)).addEntry(Integer.parseInt(args.values[1]), Integer.parseInt(args.values[3]), Integer.parseInt(args.values[2]));
                    DropTable.loadedItems.addElement(table);
                }
            }
        }

    }

    public final void finish() {
    }

    DropCommandHandler() {
        this((byte) 0);
    }
}
