/*
 * Parses an item script through ItemDefinitionParser and returns the items whose packed slot and
 * type appear in wanted. Each call resets the static list and filter that the parser reads through
 * getItems and getFilter. On any failure it logs the error, reports it to RecordStorage and
 * returns null.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import menu.First;

public final class ObjectLoader implements Describable {
	
	private static ObjectLoader 	   instance 	= new ObjectLoader();
	
	private static Vector			   items;
	private static int[]			   filter;
	
	public static Vector load(InputStream inStream, int[] wanted) {
		items	=	new Vector();
		// This is the caller's array itself, so entries the parser claims become -1 in it.
		filter	=	wanted;
		try {
			ScriptRunner.parseScript(inStream, 
							   new ItemDefinitionParser());
		} catch (Exception	 e) {
			First.logger.logError(e, instance);
			RecordStorage.reportFailure();
			return	null;
		}
		
		return	items;
	}
	
	public	final	String			   getTag() {
		return	"ILoader.class";
	}
	static	Vector	 		 		   getItems() {
		return	items;
	}
	static	int[]	 		 		   getFilter() {
		return	filter;
	}

}
