package unnamed;

import java.io.InputStream;
import java.util.Vector;

import menu.First;

public final class DropTable implements Describable {
   static Vector loadedItems;
   static int[] itemIds;


   /**
    * The static list and ids are reset on each call. After a failure, the error is reported and
    * whatever loaded so far is returned.
    */
   public static Vector load( InputStream stream, int[] ids ) {
      loadedItems = new Vector();
      itemIds = ids;

      try {
         ScriptRunner.parseScript( stream, new DropCommandHandler() );
      } catch ( Exception e ) {
         First.logger.logError( e, new DropTable() );
         RecordStorage.reportFailure();
      }

      return loadedItems;
   }

   /**
    * This tag names the source when a load error is reported.
    */
   public final String getTag() {
      return "DILoader.class";
   }
}
