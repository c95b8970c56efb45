/*
 * Launches each demo as its own JVM on the compiled classes, points the stream it reads at a file
 * through a tm.<stream> system property, and compares its printed output with the expected text.
 * start merges stderr into stdout so error text is compared too. run reads the output until the
 * process closes it. The realtime test reads line by line instead, appends a packet while the demo
 * keeps running, and expects it to be reported.
 */
import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.junit.Test;

// Runs each demo as the README starts it.
public class DemosTest
{
    /**
     * Expected output for stubs/sample.tm: one line per packet, in file order.
     */
    private static final String SAMPLE_APIDS = "APID: 538\nAPID: 91\nAPID: 2032\n";

    private static Process start(String program, String stream, String file) throws IOException
    {
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", "target/classes", "-Dtm." + stream + "=" + file, program).redirectErrorStream(true).start();
    }

    private static String run(String program, String stream, String file) throws IOException
    {
        return new String(start(program, stream, file).getInputStream().readAllBytes());
    }

    /**
     * readLine blocks if the demo never prints, so the timeout bounds the test.
     */
    @Test(timeout = 30000)
    public void apidPrintsEachPacketOfTheRealtimeStreamAsItArrives() throws Exception
    {
        Path feed = Files.createTempFile("realtime", ".tm");
        // REPLACE_EXISTING is needed because createTempFile has already made the target file; the
        // copy keeps the appends away from the shared sample.
        Files.copy(Paths.get("stubs/sample.tm"), feed, StandardCopyOption.REPLACE_EXISTING);
        Process apid = start("apid_j", "realtime", feed.toString());
        try
        {
            BufferedReader out = new BufferedReader(new InputStreamReader(apid.getInputStream()));
            for (String line : SAMPLE_APIDS.split("\n"))
                assertEquals(line, out.readLine());
            // APID is (0x0b & 7) << 8 | 0x99, that is 3 * 256 + 153 = 921; a length field of 0
            // means one data byte after the six-byte header, so the seven bytes form one whole
            // packet.
            Files.write(feed, new byte[] {0x0b, (byte) 0x99, (byte) 0xc0, 3, 0, 0, 7}, StandardOpenOption.APPEND);
            assertEquals("APID: 921", out.readLine());
        }
        finally
        {
            // The realtime demo keeps waiting for more data, so it must be stopped here.
            apid.destroy();
            Files.delete(feed);
        }
    }

    @Test
    public void errorStackDescribesTheUnknownItem() throws Exception
    {
        assertEquals("Error = 4\nError Name: TM_NO_ITEM\nError Description: No such item\n"
                + "Error Message: No such item: aaaaTTTTxxxQ\nError Code: 4\n",
                run("errorstack_demo_j", "realtime", "stubs/sample.tm"));
    }

    @Test
    public void chooserPrintsEachPacketOnceThenEof() throws Exception
    {
        assertEquals(SAMPLE_APIDS + "EOF\n", run("chooser_demo", "chooser", "stubs/sample.tm"));
    }

    @Test
    public void chooserWithNoStreamPrintsOnlyEof() throws Exception
    {
        assertEquals("EOF\n", run("chooser_demo", "chooser", "stubs/no-such.tm"));
    }
}
