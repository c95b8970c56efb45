/*
 * Asks the first realtime event for a bogus item to force an error, then prints the returned
 * status and four fields read back from the error stack.
 */
import edu.umn.space.swaves.TM;

import java.nio.CharBuffer;
import java.nio.IntBuffer;

public class errorstack_demo_j
{
    public static void main(String[] args)
    {
        int		stat;
        // Size of the msg buffer, passed alongside it to each error-stack query.
        int cmax =  2500;
        IntBuffer status ;
        IntBuffer buf = IntBuffer.allocate(1);
        IntBuffer chan ;
        CharBuffer msg ;
        TM tm;

        status = IntBuffer.allocate(1);
        chan   = IntBuffer.allocate(1);
        msg    = CharBuffer.allocate(cmax);
        tm = new TM();

        tm.TM_Select_Domain(chan,
                            "stereo", "stereo_a", "swaves", "packet");

        int domain = chan.get(0);
        
        tm.TM_Select_Stream(domain, "realtime");

        tm.TM_Find_Event(domain);

        // Request a nonexistent item to provoke an error
        stat = tm.TM_Get_Item_I4(domain, "aaaaTTTTxxxQ", buf, 1, status);
        if (stat != 0)
        {
            System.out.println("Error = " + stat);

            // Each query writes the field named by its second argument into the shared msg buffer,
            // so each print must come before the next query.
            tm.TM_Error_Stack(domain, "name", msg, cmax, status);
            System.out.println("Error Name: " + msg.toString());

            tm.TM_Error_Stack(domain, "description",  msg, cmax, status);
            System.out.println("Error Description: " + msg.toString());

            tm.TM_Error_Stack(domain, "message",  msg, cmax, status);
            System.out.println("Error Message: " + msg.toString());

            // The code is fetched as text into msg, like the other fields, not as an integer.
            tm.TM_Error_Stack(domain, "code",  msg, cmax, status);
            System.out.println("Error Code: " + msg.toString());
        }
    }
}
