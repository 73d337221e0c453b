/*
 * Handles "defineItem" script lines, whose arguments are name, description, type, slot and then
 * attack pairs. A definition is used only while its packed slot and type are still listed in
 * ObjectLoader's filter, so ObjectLoader.load must set that filter and the item list before the
 * script runs. Each matching definition becomes an item of the class chosen by type and is
 * appended to ObjectLoader's item list.
 */
package unnamed;

import java.util.Vector;

final class ItemDefinitionParser implements NamedItemCollection {
	
	private ItemDefinitionParser(byte unused) {
	super();
	}

	ItemDefinitionParser() {
	this((byte) 0);
	}

	public final void add(String name, 
						  Arguments arguments) {
	if (!("defineItem".equals(name))) {
		return ;
	}
	// Each pass claims one filter entry, which sets it to -1. The check at the end of the pass
	// looks again without claiming, so the loop repeats only if the same key appears in the filter
	// once more. For example, a filter holding 0x00020003 twice yields two copies of the item.
	while (true) {
		if (!("defineItem".equals(name)) ||
		!claimSlot(Integer.parseInt(arguments.values[3]), 
					   Integer.parseInt(arguments.values[2]), 
					   true)) {
			break ;
		}
		Group		  item		= null;
		Vector			  attacks	= new Vector();
		String			  itemName	= arguments.values[0];
		String			  itemDesc	= arguments.values[1];
		int				  type		= Integer.parseInt(arguments.values[2]);
		int				  slot		= Integer.parseInt(arguments.values[3]);
		// Arguments from the fifth onward are read as pairs, each becoming an Attack with a zero
		// third field; for example, "5" and "2" give Attack(5, 2, 0).
		for (int i = 4; i < arguments.values.length; i += 2) {
		attacks.addElement(new Attack(Integer.parseInt(arguments.values[i]), 
					   Integer.parseInt(arguments.values[i + 1]), 
					   (byte) 0));
		}
		Attack[]		  bonuses		= new Attack[attacks.size()];
		attacks.copyInto(bonuses);
		// A type outside 1 to 4 leaves item null.
		switch (type) {
		case 1:
		item = new CommandOption(itemName, bonuses, slot);
		break ;
		case 2:
		item = new PartGroup(itemName, bonuses, slot);
		break ;
		case 3:
		item = new TextEntry(itemName, bonuses, slot);
		break ;
		case 4:
		item = new Boss(itemName, bonuses, slot);
		break ;
		}
		item.description = itemDesc;
		ObjectLoader.getItems().addElement(item);
		if (!claimSlot(Integer.parseInt(arguments.values[3]), 
					   Integer.parseInt(arguments.values[2]), 
					   false)) {
		break ;
		}
	}
	}

	// filter entries hold the slot in the low and the item type in the high 16 bits
	private static boolean claimSlot(int slot, int type, boolean release) {
	// The key packs type into the high 16 bits and slot into the low ones, so slot 3 of type 2
	// matches 0x00020003. With release set, the first match is overwritten by -1 so it cannot
	// match again.
	for (int i = 0; i < ObjectLoader.getFilter().length; i++) {
		if (ObjectLoader.getFilter()[i] == (slot | type << 16)) {
		if (release) {
			ObjectLoader.getFilter()[i] = -1;

		}
		return	true;
		}
	}
	return	false;
	}

	/**
	 * Nothing is left to do at the end of the script, since items are stored as each line is read.
	 */
	public final void finish() {
	}

}
