/*
 * Runs a script stream through a DropCommandHandler while the static tables and monsterTypes are
 * set for it; any exception is logged and reported, and tables is returned regardless.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import menu.First;

public final class DropTable implements Describable {
   static Vector tables;
   static int[] monsterTypes;


   public static Vector load( InputStream stream, int[] types ) {
      tables = new Vector();
      monsterTypes = types;

      try {
         ScriptRunner.parseScript( stream, new DropCommandHandler() );
      } catch ( Exception e ) {
         First.logger.logError( e, new DropTable() );
         RecordStorage.reportFailure();
      }

      return tables;
   }

   public final String getTag() {
      return "DILoader.class";
   }
}
