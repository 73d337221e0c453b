/*
 * Collects Function children in a Vector until freeze copies them into the snapshot array and
 * drops the Vector.
 */
package unnamed;

import com.velneren.parsing.interpretating.exceptions.AccessChangedException;

import java.util.Vector;

public abstract class ComponentList extends Callable {
	public Vector children=new Vector();
	public Function[] snapshot;
	public boolean dirty;
	public synchronized void addChild(Function ec) throws AccessChangedException {
		children.addElement(ec);
	}
	/**
	 * Call addChild only before this: afterwards children is null.
	 */
	public final void freeze() {
		snapshot=new Function[children.size()];
		children.copyInto(snapshot);
		children.removeAllElements();
		children=null;
	}
}
