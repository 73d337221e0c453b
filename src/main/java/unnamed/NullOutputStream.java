/*
 * Output stream whose write ignores every byte, discarding all output.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
   public final void write( int b ) {
   }
}
