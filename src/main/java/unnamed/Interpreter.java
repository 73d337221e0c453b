/*
 * Runs a parsed script tree. executeBlock walks a block's elements in order: it calls resolved
 * functions, runs assignments, and recurses into conditional, loop and plain nested blocks.
 * callStack holds the blocks being executed, so a break can unwind to the nearest WhileStatement,
 * marking each block on the way dirty to stop its iteration. The constructor builds a
 * ScopedResolver over the constants and a ScriptReturn context that links back to this
 * interpreter, then registers the built-in function entries and the version constant.
 */
package unnamed;

import com.velneren.parsing.interpretating.exceptions.AccessChangedException;
import com.velneren.parsing.interpretating.exceptions.BadCalculateableException;
import com.velneren.parsing.interpretating.exceptions.BadScriptException;

import java.util.Stack;

public final class Interpreter {
   public ItemRegistry constants;
   public ExceptionListener scriptHost;
   private Registry functions;
   public EmptyCommand rootBlock;
   public ScopedResolver evaluator;
   private ScriptReturn evalContext;
   public ScriptRunner runner;
   public long startTime;
   Stack callStack;
   public Ticker pauseTicker;


   public Interpreter( ItemRegistry constants, ExceptionListener scriptHost, Registry functions, EmptyCommand rootBlock ) {
      this.callStack = new Stack();
      this.constants = constants;
      this.scriptHost = scriptHost;
      this.functions = functions;
      this.rootBlock = rootBlock;
      this.evaluator = new ScopedResolver( constants, new RootScope() );
      this.evalContext = new ScriptReturn( this.evaluator, functions );
      this.evalContext.interpreter = this;
      // The entries differ by name and second argument; rand is registered twice, with 0 and with
      // 1.
      this.functions.register( new Assignment( "println", 1 ) );
      this.functions.register( new Assignment( "exit", 0 ) );
      this.functions.register( new Assignment( "destroy", 1 ) );
      this.functions.register( new Assignment( "rand", 0 ) );
      this.functions.register( new Assignment( "rand", 1 ) );
      this.functions.register( new Assignment( "time", 0 ) );
      this.functions.register( new Assignment( "sleep", 1 ) );
      this.functions.register( new Assignment( "pause", 0 ) );
      this.constants.register( new Literal( "version", "1" ) );
   }

   public final void executeBlock( ComponentList block ) throws AccessChangedException, BadCalculateableException, BadScriptException, ScriptException {
      this.callStack.push( block );

      // The element count comes from children when present and from snapshot otherwise, but
      // elements are always read from snapshot.
      for( int index = 0; index < (block.children == null ? block.snapshot.length : block.children.size()); ++index ) {
         Function element = block.snapshot[index];
         // A break below this block sets dirty, which skips the remaining elements.
         if( block.dirty ) {
            break;
         }

         if( element instanceof OverloadedFunctionRef ) {
            OverloadedFunctionRef reference = (OverloadedFunctionRef)element;
            Assignment function = (Assignment)reference.resolve( this.evalContext );
            function.call( this.evalContext, reference.signature );
         } else if( element instanceof VariableAssignment ) {
            ((VariableAssignment)element).execute( this.evalContext );
         } else if( element instanceof BreakStatement ) {
            ComponentList enclosing;
            // Pops each non-loop block and marks it dirty until a WhileStatement is popped. If the
            // stack empties first, there is no loop to break and a BadScriptException is thrown.
            for( enclosing = (ComponentList)this.callStack.pop(); !(enclosing instanceof WhileStatement); enclosing = (ComponentList)this.callStack.pop() ) {
               enclosing.dirty = true;
               if( this.callStack.isEmpty() ) {
                  throw new BadScriptException( "Breaking out of cycles" );
               }
            }

            // Marking the loop dirty makes its evaluate return false, ending the while loop below.
            enclosing.dirty = true;
            break;
         } else if( element instanceof ComponentList ) {
            if( element instanceof ValueRef ) {
               ValueRef branch = (ValueRef)element;
               // ValueRef blocks run once when their expression is true.
               if( branch.expression.evaluate( this.evalContext ) ) {
                  this.executeBlock( (ComponentList)element );
               }
            } else if( element instanceof WhileStatement ) {
               WhileStatement loop = (WhileStatement)element;
               while( loop.evaluate( this.evalContext ) ) {
                  this.executeBlock( loop );
               }
            } else {
               this.executeBlock( (ComponentList)element );
            }
         }
      }

      // After a break this block has already been popped, so it is popped only if it is still on
      // top.
      if( this.callStack.peek() == block ) {
         this.callStack.pop();
      }
   }
}
