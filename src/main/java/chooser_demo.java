/*
 * Reads events from the chooser stream of the packet domain and prints each one's CCSDS_APID, then
 * prints EOF once a call returns a nonzero status.
 */
import edu.umn.space.swaves.TM;

import java.nio.IntBuffer;

/**
 * A simple chooser app that prints APIDs from the SWAVES chooser stream
 */
public class chooser_demo
{
    public static void main(String[] ignored)
    {
        IntBuffer chan   = IntBuffer.allocate(1);
        IntBuffer status = IntBuffer.allocate(1);
        IntBuffer cid    = IntBuffer.allocate(1);

        TM tm = new TM();

        tm.TM_Select_Domain(chan,
                            "stereo", "stereo_a", "swaves", "packet");

        int domain = chan.get(0);
        
        int stat = tm.TM_Select_Stream(domain, "chooser");
        // Zero means success, so a failed stream selection skips the loop and goes straight to
        // EOF.
        while(stat == 0)
        {
            stat = tm.TM_Find_Event(domain);
            // Breaking here keeps a failed find from printing the previous event's APID a second
            // time.
            if (stat != 0) break;
            tm.TM_Get_Item_I4(domain, "CCSDS_APID", cid, 1, status);
            System.out.println(
                    "APID: " + cid.get(0));
        }

        System.out.println("EOF");
    }
}
