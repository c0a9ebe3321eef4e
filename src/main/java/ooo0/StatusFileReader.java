/*
 * Parses a status file of name and state lines into a table of server name to Boolean, where true
 * means started. Lines starting with # carry a timestamp that must be fresh, or the whole file is
 * rejected. Blank lines are skipped, and malformed entries are dropped one at a time.
 */
package ooo0;

import _0o0ooo.ConfigFiles;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Vector;

public class StatusFileReader {

    public StatusFileReader() {};

    /**
     * Reads the server status file. Returns null if the file is stale or unreadable.
     */
    public static Hashtable readStatus(String statusFile) {

        String line = "";
        // Stays null until the first valid entry, so a file with no valid lines yields null, not
        // an empty table.
        Hashtable states = null;

        try (BufferedReader inp = new BufferedReader(new FileReader(statusFile))) {
            while ( ( line= inp.readLine()) != null) {

                // Every line whose trimmed text starts with # is checked as a header, not only the
                // first one, and all such lines are then skipped.
                if( line.trim().equals("") || line.trim().substring(0,1).equals("#")) {

                    //check first line.
                    if( !line.trim().equals("") && line.trim().substring(0,1).equals("#"))
                    {
                        // the header line ends with a 13-digit timestamp and one trailing character
                        String s = line.trim();
                        long cur = System.currentTimeMillis();

                        int last = s.length();
                        // The 13 characters before the last one are parsed as milliseconds; a
                        // header shorter than 14 characters, or with non-digits there, throws, and
                        // the outer catch then returns null.
                        long theTime = Long.parseLong(s.substring(last-14,last-1));
                        // A header more than 20000 ms old, or dated after the current clock,
                        // rejects the file: with cur 30000 ms past theTime the method returns
                        // null.
                        if ( ( cur - theTime > 20000L ) || (cur - theTime < 0)  ) {
                            return null;
                        }

                    }

                    continue;

                }

                // Only lines that split into exactly two tokens are used; other lines are skipped
                // silently.
                Vector words = ConfigFiles.tokens( line," ");
                if ( words.size() == 2) {
                    try{


                        String serverName = (String) words.elementAt(0);
                        String status =(String) words.elementAt(1);

                        boolean isStarted = false;
                        // The state word is compared case-insensitively, so Started and STOPPED
                        // are accepted; any other word throws into the inner catch, which prints
                        // it and skips only that line.
                        if ( status.trim().toLowerCase().equals("started")) {
                            isStarted = true;
                        }
                        else if ( status.trim().toLowerCase().equals("stopped")) {
                            isStarted = false;
                        }
                        else
                        {
                            throw new Exception("unknown status");
                        }

                        if (states == null ) {
                            states = new Hashtable();
                        }

                        // A name listed twice keeps the state from its last line.
                        states.put(serverName, new Boolean(isStarted));

                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }


                }
            }

            return states;
        } catch (Exception e) {
        }

        // Any failure opening or reading the file, such as a missing file, also ends here with
        // null.
        return null;

    }


}
