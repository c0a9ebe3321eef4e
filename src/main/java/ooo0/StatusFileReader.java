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

        String s0 = "";
        Hashtable ht = null;

        try (BufferedReader inp = new BufferedReader(new FileReader(statusFile))) {
            while ( ( s0= inp.readLine()) != null) {

                if( s0.trim().equals("") || s0.trim().substring(0,1).equals("#")) {

                    //check first line.
                    if( !s0.trim().equals("") && s0.trim().substring(0,1).equals("#"))
                    {
                        // the header line ends with a 13-digit timestamp and one trailing character
                        String s = s0.trim();
                        long cur = System.currentTimeMillis();

                        int last = s.length();
                        long theTime = Long.parseLong(s.substring(last-14,last-1));
                        if ( ( cur - theTime > 20000L ) || (cur - theTime < 0)  ) {
                            return null;
                        }

                    }

                    continue;

                }

                Vector cc = ConfigFiles.tokens( s0," ");
                if ( cc.size() == 2) {
                    try{


                        String serverName = (String) cc.elementAt(0);
                        String status =(String) cc.elementAt(1);

                        boolean isStarted = false;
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

                        if (ht == null ) {
                            ht = new Hashtable();
                        }

                        ht.put(serverName, new Boolean(isStarted));

                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }


                }
            }

            return ht;
        } catch (Exception e) {
        }

        return null;

    }


}
