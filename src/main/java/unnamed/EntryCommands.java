/*
 * Turns addEntry commands from a parsed script into TileEntry objects in the shared
 * ItemParser.entries list.
 */
package unnamed;

public final class EntryCommands implements NamedItemCollection {
    EntryCommands(byte b) {
    }

    public final void add(String name, Arguments arguments) {
        // Only "addEntry" is acted on; any other name is silently ignored.
        if (name.equalsIgnoreCase("addEntry")) {
            int[] params = new int[4];
            for (int i = 0; i < params.length; i++)
                params[i] = Integer.parseInt(arguments.values[i]);
            // The third and fourth arguments are swapped, and the index is the list size before
            // insertion, e.g. 0 for the first entry.
            ItemParser.entries.addElement(new TileEntry(params[0], params[1], params[3], params[2], ItemParser.entries.size()));
        }
    }

    public final void finish() {
    }

    EntryCommands() {
        this((byte) 0);
    }
}
