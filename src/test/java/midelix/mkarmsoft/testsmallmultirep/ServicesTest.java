package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private static void Write(Context c, String file, String text) throws Exception {
        OutputStreamWriter w = new OutputStreamWriter(c.openFileOutput(file, Context.MODE_PRIVATE));
        w.write(text);
        w.close();
    }

    // A SaveMap record of client Id (Id2 from the demo data) at latitude Lat
    private static String SaveMap(int Id, String Lat) {
        // Fields are joined by DB.S2 and closed by the end marker. Only the client Id and the
        // latitude vary between records.
        return "SaveMap" + DB.S2 + Id + DB.S2 + "11111111-1111-4111-8111-00000000000" + Id + DB.S2 + Lat + DB.S2 + "35.9"
                + DB.S2 + "5" + DB.S2 + "20240115103000000" + DB.S2 + "0" + DB.S2 + "1" + DB.S2 + "1170000000000" + Id + DB.S2 + "###@@@###";
    }

    private static List<String> PostedIds() {
        List<String> l = new ArrayList<>();
        // Field 5 of each MobilePostData request's D value, split on DB.S1, is taken as the record
        // number sent.
        for (Map<String, String> f : Session.server.received("MobilePostData")) l.add(f.get("D").split(DB.S1)[5]);
        return l;
    }

    @Test
    public void postUploadsRecordsInOrderAndKeepsTheOrderOnFailure() throws Exception {
        Main m = Session.signedIn("rep1");
        String Code = m.GetMValue("Code");

        Post post = Robolectric.buildService(Post.class).get();
        Write(m, "Data1", SaveMap(1, "31.5"));
        Write(m, "DataTime1", "1705307400000,20240115103000000");
        // The MyPost row queues record 1 for Send.
        DB.ExeMulti("insert into MyPost values(1)");
        post.Send();
        assertEquals("1", post.GetFileText("UploadDataId"));
        assertEquals("", post.GetFileText("PostError"));
        assertEquals("1", DB.Decrypt(DB.GetFileText2(Environment.getExternalStorageDirectory() + "/.androd/udi").trim()));
        assertEquals("[1]", PostedIds().toString());
        String Lat = null;
        for (Map<String, String> r : Session.server.rows("Client"))
            if (r.get("Id").equals("1")) Lat = r.get("Latitude");
        // The server applied the record, so client 1's latitude is now 31.5.
        assertEquals(31.5, Double.parseDouble(Lat), 0.0001);

        // Two more records; the server refuses the first (wrong code): nothing moves, the error is kept
        Write(m, "Data2", SaveMap(1, "32.5"));
        Write(m, "Data3", SaveMap(2, "33.5"));
        DB.ExeMulti("insert into MyPost values(2)" + DB.S1 + "insert into MyPost values(3)");
        // With a wrong Code the server refuses record 2 with "Not signed in", and record 3 is not
        // sent.
        m.WriteMValue("Code", "wrong");
        post.Send();
        assertEquals("1", post.GetFileText("UploadDataId"));
        assertEquals("Not signed in", post.GetFileText("PostError"));
        assertEquals("[1, 2]", PostedIds().toString());

        // The server is down: the error code 1
        m.WriteMValue("Code", Code);
        // With the server stopped the request fails, and PostError holds 1.
        Session.server.stop();
        post.Send();
        assertEquals("1", post.GetFileText("UploadDataId"));
        assertEquals("1", post.GetFileText("PostError"));

        // Back up: 2 then 3
        Session.server.start(Session.port);
        post.Send();
        assertEquals("3", post.GetFileText("UploadDataId"));
        assertEquals("", post.GetFileText("PostError"));
        assertEquals("3", DB.Decrypt(DB.GetFileText2(Environment.getExternalStorageDirectory() + "/.androd/udi").trim()));
        assertEquals("[1, 2, 2, 3]", PostedIds().toString());
    }
}
