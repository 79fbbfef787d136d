/*
 * Reports whether a named process appears more than once in the system process list. It uses
 * `tasklist` on Windows and `ps` elsewhere. Any failure gives false.
 */
package art.library.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Processes
{
	public static boolean exist(String name)
	{
		try
		{
			int matchings = 0;
		  // The Windows path is built first and replaced with `ps` when the OS name lacks
		  // "windows", so windir is used only on Windows.
		  String command = System.getenv("windir") +"/system32/"+"tasklist";
		  if(System.getProperty("os.name").toLowerCase().contains("windows")==false) command="ps -e";
		 
		  Process p = Runtime.getRuntime().exec(command);
		  BufferedReader reader =new BufferedReader(new InputStreamReader(p.getInputStream()));
		  String line = null;
		  while ( (line = reader.readLine()) != null)
		  {
		    // Only the output line is lower-cased, so name must already be lower-case to match.
		    if (line.toLowerCase().contains(name))
		    {
		      matchings++;
		      // At least two matching lines are required; a single match returns false.
		      if(matchings > 1)
		      {
		        reader.close();
		        p.destroy();
		        return true;
		      }
		    }
		  }
		  reader.close();
		  return false;
		 }catch (Exception e){}
		return false;
	}
}
