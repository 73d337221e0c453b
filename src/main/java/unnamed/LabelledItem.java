/*
 * A Literal built from a name and a value, adding nothing.
 */
package unnamed;

public final class LabelledItem extends Literal
{
  public LabelledItem(String name, String value)
  { super(name, value); }
}
