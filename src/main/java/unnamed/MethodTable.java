/*
 * Splits a host command name at its first underscore, matches the part before it against the group
 * names and the rest against that group's method names, and returns both positions; "hero_move"
 * gives {3, 7}.
 */
package unnamed;

/**
 * Maps a host command's name to the group and case number that ScriptRunner.execute switches on.
 */
public final class MethodTable {

    /**
     * A group's position here is the first number lookup returns, and its row in methods must sit
     * at the same position.
     */
    private static final String[] groups = { "map", "sprite", "boss", "hero", "speak", "screen" };

    private static final String[][] methods = {
            { "useMap" },
            { "loadSprite" },
            { "identificateSprite", "setFrame", "setPosition", "setFrameSequence", "nextFrame", "attack",
                    "setDefaultFrameSequence" },
            { "setFrame", "setPosition", "setFrameSequence", "nextFrame", "getX", "getY", "setDefaultFrameSequence",
                    "move" },
            { "show", "hide", "herospeak", "speak" },
            { "go", "move", "finish", "position" } };

    /**
     * "boss_attack" gives {2, 5}; a name outside the table gives {-1, -1}.
     */
    public final int[] lookup(String name) {
        // Only the first underscore splits. A name without one gives -1, which never equals a
        // group name's length, so it falls through to {-1, -1}.
        int split = name.indexOf('_');
        for (int group = 0; group < groups.length; group++) {
            // The length check together with startsWith makes the prefix exactly the group name,
            // so "heroX_move" does not match "hero".
            if (split == groups[group].length() && name.startsWith(groups[group])) {
                for (int index = 0; index < methods[group].length; index++) {
                    if (methods[group][index].equals(name.substring(split + 1))) {
                        return new int[] { group, index };
                    }
                }
            }
        }
        return new int[] { -1, -1 };
    }
}
