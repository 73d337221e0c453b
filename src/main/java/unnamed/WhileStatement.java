/*
 * A ComponentList loop body whose evaluate is true only while its condition holds and dirty is
 * unset; the & operator evaluates the condition even once dirty is set.
 */
package unnamed;

import com.velneren.parsing.interpretating.exceptions.AccessChangedException;
import com.velneren.parsing.interpretating.exceptions.BadCalculateableException;

public class WhileStatement extends ComponentList {
   private Condition condition;

   public WhileStatement() {
   }

   public boolean evaluate( ScriptReturn context ) throws AccessChangedException, BadCalculateableException, ScriptException {
      return this.condition.evaluate( context ) & !this.dirty;
   }

   public WhileStatement( Condition condition ) {
      this();
      this.condition = condition;
   }
}
