package unnamed;

final class DropCommandHandler implements NamedItemCollection {
    private DropCommandHandler(byte unused) {
    }

    /**
     * Handles only "addDrop"; the first value must be in monsterTypes, otherwise the line is ignored.
     */
    public final void add(String name, Arguments args) {
        if (name.equals("addDrop")) {
            int monsterType = Integer.parseInt(args.values[0]);
            boolean found = false;

            int idx;
            for(idx = 0; idx < DropTable.monsterTypes.length; ++idx) {
                if (monsterType == DropTable.monsterTypes[idx]) {
                    found = true;
                    break;
                }
            }

            if (found) {
                found = false;

                // Entries join the table of the same monster type, or a new table is added;
                // values 3 and 2 are passed swapped.
                for(idx = 0; idx < DropTable.tables.size(); ++idx) {
                    DropTable2 table;
                    if ((table = (DropTable2) DropTable.tables.elementAt(idx)).monsterType == monsterType) {
                        found = true;
                        table.addEntry(Integer.parseInt(args.values[1]), Integer.parseInt(args.values[3]), Integer.parseInt(args.values[2]));
                        break;
                    }
                }

                if (!found) {
                    DropTable2 table;
                    (table = new DropTable2(monsterType)).addEntry(Integer.parseInt(args.values[1]), Integer.parseInt(args.values[3]), Integer.parseInt(args.values[2]));
                    DropTable.tables.addElement(table);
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
