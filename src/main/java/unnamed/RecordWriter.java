package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class RecordWriter
{
  OutputStream out;
  public RecordWriter(OutputStream output)
  { out = output; }
  /**
   * Writes one line per item, "label {v1, v2}" followed by CR LF, and labels must be at least as
   * long as items. A failed write ends the writing and reaches the caller.
   */
  public final void writeRows(String[] labels, Arguments[] items) throws IOException
  { int rowIndex = 0;
    for(; rowIndex < items.length; ++rowIndex) {
       String label = labels[rowIndex]; Arguments values = items[rowIndex];
       out.write(label.getBytes("UTF-8"));
    	     out.write(' ');
    		 out.write('{');  // {
    		 if(values != null) {
    			 // write values
    			 int index = 0;
    			 for(; index < values.values.length; ++index) {
    				 // A value containing a comma is wrapped in double quotes so it reads back as
    				 // one field; quotes inside it are left as they are.
    				 out.write((
    						 values.values[index].indexOf(',') != -1 ? '"' + values.values[index] + '"' : values.values[index]
    						 ).getBytes("UTF-8"));
    				 if(index + 1 != values.values.length) {
    					 out.write(',');
    					 out.write(' ');
    				 }
    			 }
    		 }
    		 out.write('}');  // }
    		 out.write(13);
    		 out.write(10);
     }
  }
}
