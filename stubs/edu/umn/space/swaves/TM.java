/*
 * Stand-in for the TM telemetry library, with the calls that the demos make. It reads a stream's
 * CCSDS space packets, back to back, from the file that the system property tm.<stream> names.
 */
package edu.umn.space.swaves;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.CharBuffer;
import java.nio.IntBuffer;

public class TM
{
    private static final int STREAM_ERROR = 1, END_OF_STREAM = 2, NO_EVENT = 3, NO_ITEM = 4, NO_QUERY = 5;

    // Name and description of each error, indexed by its code.
    private static final String[][] ERRORS =
    {
        {"TM_SUCCESS", "No error"},
        {"TM_STREAM_ERROR", "Stream cannot be opened or read"},
        {"TM_END_OF_STREAM", "No more events in stream"},
        {"TM_NO_EVENT", "No current event"},
        {"TM_NO_ITEM", "No such item"},
        {"TM_NO_QUERY", "No such error stack query"}
    };

    private String stream;
    private RandomAccessFile in;
    private byte[] event;
    private int code;
    private String message = "";

    public int TM_Select_Domain(IntBuffer chan, String mission, String spacecraft, String experiment, String format)
    {
        chan.put(0, 1);
        return 0;
    }

    public int TM_Select_Stream(int domain, String stream)
    {
        this.stream = stream;
        event = null;
        try
        {
            in = new RandomAccessFile(System.getProperty("tm." + stream, ""), "r");
            return 0;
        }
        catch (IOException e)
        {
            in = null;
            return fail(STREAM_ERROR, stream);
        }
    }

    public int TM_Find_Event(int domain)
    {
        event = null;
        if (in == null)
            return fail(STREAM_ERROR, stream);
        try
        {
            long start = in.getFilePointer();
            byte[] head = new byte[6];
            if (!waitFor(start + 6))
                return fail(END_OF_STREAM, stream);
            in.readFully(head);
            in.seek(start + 7 + ((head[4] & 0xff) << 8 | head[5] & 0xff));
            if (!waitFor(in.getFilePointer()))
                return fail(END_OF_STREAM, stream);
            event = head;
            return 0;
        }
        catch (IOException | InterruptedException e)
        {
            return fail(STREAM_ERROR, stream);
        }
    }

    public int TM_Get_Item_I4(int domain, String item, IntBuffer buf, int size, IntBuffer status)
    {
        int stat = !item.equals("CCSDS_APID") ? fail(NO_ITEM, item) : event == null ? fail(NO_EVENT, item) : 0;
        if (stat == 0)
            buf.put(0, (event[0] & 7) << 8 | event[1] & 0xff);
        status.put(0, stat);
        return stat;
    }

    public int TM_Error_Stack(int domain, String query, CharBuffer msg, int cmax, IntBuffer status)
    {
        String text = switch (query)
        {
            case "name" -> ERRORS[code][0];
            case "description" -> ERRORS[code][1];
            case "message" -> message;
            case "code" -> String.valueOf(code);
            default -> null;
        };
        int stat = text == null ? fail(NO_QUERY, query) : 0;
        if (stat == 0)
            msg.clear().put(text, 0, Math.min(text.length(), cmax)).flip();
        status.put(0, stat);
        return stat;
    }

    // At the file's end only the realtime stream waits for more, as a live feed does.
    private boolean waitFor(long end) throws IOException, InterruptedException
    {
        while (in.length() < end)
        {
            if (!stream.equals("realtime"))
                return false;
            Thread.sleep(100);
        }
        return true;
    }

    private int fail(int code, String what)
    {
        this.code = code;
        message = ERRORS[code][1] + ": " + what;
        return code;
    }
}
