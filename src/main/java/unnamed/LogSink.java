/*
 * Interface for receiving named, typed entries with attribute tables, character ranges of text,
 * and flush and close calls.
 */
package unnamed;

import java.util.Hashtable;

public interface LogSink
{
  public void writeElement(String name, String type, String info, Hashtable attrsMap);
  public void writeStart(String name, String type, String info);
  public void flush();
  public void close();
  public void writeText(char[] tBuf, int start, int remLength);
}
