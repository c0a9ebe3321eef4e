/*
 * Joins a command and its parameters into one space-separated line, and appends lines to cmd.txt
 * in the working directory; buildCommand's result can be passed to writeCommand.
 */
package ooo0;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class CommandWriter {

    private static final String COMMAND_FILE = "cmd.txt";


    public CommandWriter() {
    }


    public static void main(String[] args) {
        CommandWriter t = new CommandWriter();

    }


    /**
     * 向命令文件中写进命令行.
     */
    public void writeCommand(String cmd) throws IOException
    {

        // The second argument opens the file in append mode, so earlier lines are kept; each call
        // opens and closes the file itself.
        PrintWriter writeStream = new PrintWriter(
                       new FileWriter(COMMAND_FILE, true), true);

        writeStream.println(cmd);
        writeStream.flush();
        writeStream.close();

    }

    public String buildCommand(String cmd, Vector param) {
        if ( cmd == null) return null;

        if ( param == null ) return null;

        String cmdHeader = cmd;

        // Each element is added with one leading space, e.g. "ls" with ["-l", "/tmp"] gives "ls -l
        // /tmp"; an empty vector returns cmd unchanged.
        for (int i=0;i<param.size();i++) {

            cmdHeader += (" " + param.elementAt(i));

        }
        return cmdHeader;
    }

}
