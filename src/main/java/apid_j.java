/*
 * Repeatedly finds an event on the realtime stream and prints its CCSDS_APID value; the loop has
 * no exit.
 */
import edu.umn.space.swaves.TM;

import java.nio.IntBuffer;

public class apid_j
{
    public static void main(String[] ignored)
    {
        IntBuffer chan   = IntBuffer.allocate(1);
        IntBuffer status = IntBuffer.allocate(1);
        IntBuffer cid    = IntBuffer.allocate(1);

        TM tm = new TM();

        tm.TM_Select_Domain(chan,
                            "stereo", "stereo_a", "swaves", "packet");

        // The select call hands back the domain handle through the one-element chan buffer.
        int domain = chan.get(0);
        
        tm.TM_Select_Stream(domain, "realtime");

        while(true)
        {
            tm.TM_Find_Event(domain);
            tm.TM_Get_Item_I4(domain, "CCSDS_APID", cid, 1, status);
            System.out.println(
                    "APID: " + cid.get(0));
        }
    }
}
