/*
 * Exercises the static DB helpers against a real database under Robolectric: field lookup in
 * records with GetF, whole-result and single-value queries, batches run as one transaction, the
 * Encrypt/Decrypt pair, and the number formatting and classification helpers. setUp runs before
 * every test, so each test starts from the rows seeded by CreateSetting. Results are strings
 * throughout: ExeQuery joins records with S2, and batches are built by joining statements with S1.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    @Before
    public void setUp() {
        // CreateSetting runs after init on the Robolectric application and seeds rows that later
        // tests read, such as MyPost's max id of 0.
        DB.init(RuntimeEnvironment.getApplication());
        DB.CreateSetting();
    }

    /**
     * A missing field must surface as a StringIndexOutOfBoundsException whose message carries
     * 2000000000, not as a null or empty result; the fail call turns a silent return into a test
     * failure.
     */
    private static void assertGetFMissing(String rec, String field) { // the marker 27 catch sites test
        try {
            DB.GetF(rec, field, 1);
            fail("GetF found " + field);
        } catch (StringIndexOutOfBoundsException e) {
            assertTrue(e.getMessage().contains("2000000000"));
        }
    }

    // ---------------------------------------------------------------- GetF
    @Test
    public void getFPrefersLng2ColumnByPresenceAndFallsBackToTheField() {
        // Record 1 has an empty NameLNG2 and record 2 a filled one, so language 2 is checked both
        // with an empty second-language value and with a set one.
        assertTrue(DB.ExeMulti("insert into Unit (Id,Name,NameLNG2) values (1,'علبة','')" + DB.S1
                + "insert into Unit (Id,Name,NameLNG2) values (2,'كرتون','Carton')"));
        String[] r = DB.ExeQuery("select * from Unit order by Id").split(DB.S2);
        assertEquals(2, r.length);
        assertEquals("علبة", DB.GetF(r[0], "Name", 1));
        assertEquals("", DB.GetF(r[0], "Name", 2));           // column present, value empty
        assertEquals("Carton", DB.GetF(r[1], "Name", 2));
        assertEquals("Carton", DB.GetF(r[1], "NameLNG2", 2)); // NameLNG2LNG2 absent
        // A query that returns only Name has no NameLNG2 column, so language 2 falls back to Name
        // itself.
        String onlyName = DB.ExeQuery("select Name from Unit where Id=2");
        assertEquals("كرتون", DB.GetF(onlyName, "Name", 2));
    }

    @Test
    public void getFMatchesExactNamesAndMarksMissingFields() {
        assertTrue(DB.ExeMulti("insert into ItemFull (SaleItem_Id,Name,UnitName,Tax_Id,Tax,TaxName) values (7,'A','U',3,16,'T')"));
        // The aliases put Id2 and Client_Id beside Id, and UnitName beside Name, so a lookup by
        // prefix or substring would return the wrong column; the asserts expect exact names only.
        String rec = DB.ExeQuery("select SaleItem_Id as Id2, 5 as Client_Id, 9 as Id, UnitName, Name, Tax_Id, TaxName, Tax from ItemFull");
        assertEquals("9", DB.GetF(rec, "Id", 1));
        assertEquals("A", DB.GetF(rec, "Name", 1));
        assertEquals("16", DB.GetF(rec, "Tax", 1));
        // Client is only a prefix of Client_Id and Nam only a prefix of Name, and the empty record
        // has no fields; all three must be reported missing.
        assertGetFMissing(rec, "Client");
        assertGetFMissing(rec, "Nam");
        assertGetFMissing("", "Id");
    }

    // ---------------------------------------------------------------- ExeQuery / ExeWithValue
    @Test
    public void emptyResultsAndNumbersReadBackAsTheCodeTestsThem() {
        // With no rows, ExeQuery gives an empty string and a count gives 0; an aggregate over no
        // rows is NULL in SQL and also reads back as an empty string.
        assertEquals("", DB.ExeQuery("select * from Bank"));
        assertEquals("0", DB.ExeWithValue("select count(*) from Bank"));
        assertEquals("", DB.ExeWithValue("select max(Id) from Bank"));
        assertEquals("0", DB.ExeWithValue("select max(id) from MyPost"));       // seeded by CreateSetting
        assertEquals("0", DB.ExeWithValue("select HighLightNonBuyersDays from Setting where Id=1"));
        // Rows of 0.0 and 2.5 are inserted, then the 2.5 row is raised to 4.0; the trailing S1
        // leaves an empty last statement, which the batch accepts.
        assertTrue(DB.ExeMulti("insert into WarehouseItem (Representative_Id,SaleItem_Id,Quantity) values (1,1,0.0)" + DB.S1
                + "insert into WarehouseItem (Representative_Id,SaleItem_Id,Quantity) values (1,1,2.5)" + DB.S1
                + "update WarehouseItem set Quantity=Quantity+1.5 where Quantity=2.5" + DB.S1));
        // Whole-number reals come back without a decimal part: 0.0 reads as 0, and the sum 0.0 +
        // 4.0 reads as 4.
        assertEquals("0", DB.ExeWithValue("select Quantity from WarehouseItem order by Quantity"));
        assertEquals("4", DB.ExeWithValue("select sum(Quantity) from WarehouseItem"));
        // A malformed statement must throw rather than return an empty value that would look like
        // a NULL result.
        try {
            DB.ExeWithValue("select Name from Bank where Id=");
            fail("SQL error swallowed");
        } catch (RuntimeException expected) {
        }
    }

    // ---------------------------------------------------------------- ExeMulti / ExeMultiFull
    @Test
    public void exeMultiRollsBackTheWholeBatchOnABadStatement() {
        // The first insert succeeds before the second one names a missing table; false plus a
        // count of 0 shows the whole batch was rolled back, not just the failing statement.
        assertFalse(DB.ExeMulti("insert into Bank (Id,Name) values (1,'B')" + DB.S1 + "insert into NoSuchTable values (1)" + DB.S1));
        assertEquals("0", DB.ExeWithValue("select count(*) from Bank"));
        assertTrue(DB.ExeMulti(DB.S1 + "insert into Bank (Id,Name) values (1,'B')" + DB.S1 + " " + DB.S1 + "insert into MyPost values(1)"));
        assertEquals("1", DB.ExeWithValue("select count(*) from Bank"));
        assertEquals("1", DB.ExeWithValue("select max(id) from MyPost"));
    }

    @Test
    public void exeMultiFullImportsReplacesAndKeepsMyPost() throws Exception {
        // Each table is cleared before its insert, so running the batch twice still leaves one
        // client; the batch ends with the ###@@@### marker.
        String data = "delete from ClientType" + DB.S1 + "insert into ClientType (Id,Name,NameLNG2) values (4,'صيدلية','Pharmacy')" + DB.S1
                + "delete from Client" + DB.S1
                + "insert into Client (Id,Id2,Name,NameLNG2,ClientType_Id,Active,Representative1_Id) values (11,'x','عميل','Client A',4,1,2)" + DB.S1
                + "delete from MyPost" + DB.S1 + "###@@@###";
        assertTrue(DB.ExeMultiFull(data));
        assertTrue(DB.ExeMultiFull(data));
        // ClientFull joins each client to its type, and the filter on lower-cased Search finds the
        // client by its second-language name.
        String rec = DB.ExeQuery("select * from ClientFull where Active=1 and Representative1_Id=2 and Lower(Search) like '%client a%'");
        assertEquals("11", DB.GetF(rec, "Id", 1));
        assertEquals("Pharmacy", DB.GetF(rec, "TypeName", 2));
        // Even though the batch deletes from MyPost, the seeded value still reads as 0, not as
        // empty.
        assertEquals("0", DB.ExeWithValue("select max(id) from MyPost"));
        // A bad column after the delete makes ExeMultiFull return false, and the count staying at
        // 1 shows that the delete was rolled back too.
        assertFalse(DB.ExeMultiFull("delete from Client" + DB.S1 + "insert into Client (Nope) values (1)" + DB.S1));
        assertEquals("1", DB.ExeWithValue("select count(*) from Client"));
    }

    // ---------------------------------------------------------------- cipher
    @Test
    public void decryptReversesEncryptAndRejectsForeignText() throws Exception {
        String text = "OK" + DB.S1 + "رمز" + DB.S1 + "12" + DB.S1 + "###@@@###";
        String enc = DB.Encrypt(text);
        assertEquals(text, DB.Decrypt(enc));
        char[] c = enc.toCharArray();
        // Changing one character of a valid ciphertext must be detected, not decrypted into
        // altered text.
        c[20] = c[20] == 'A' ? 'B' : 'A';
        // Empty input, an error marker, well-formed Base64 that Encrypt did not produce, and the
        // tampered ciphertext must each throw.
        for (String foreign : new String[]{"", "###ERROR###", "SGVsbG8gd29ybGQsIHRoaXMgaXMgbm90IG91ciB0ZXh0IQ==", new String(c)}) {
            try {
                DB.Decrypt(foreign);
                fail("Decrypt accepted " + foreign);
            } catch (Exception expected) {
            }
        }
    }

    // ---------------------------------------------------------------- numbers
    @Test
    public void moneyAndQuantityTextIsPlainAsciiUnderArabicLocale() {
        Locale old = Locale.getDefault();
        // Formatting that follows an Arabic default locale could emit Arabic-Indic digits or
        // separators; the asserts expect plain ASCII digits with a dot.
        Locale.setDefault(new Locale("ar"));
        try {
            assertEquals("0", DB.RM2(0));
            // A tiny negative rounds to 0 with no minus sign, 0.1 + 0.2 (0.30000000000000004)
            // reads as 0.3, and a large value keeps its three decimals with no grouping or
            // exponent.
            assertEquals("0", DB.RM2(-0.0001));
            assertEquals("0.3", DB.RM2(0.1 + 0.2));
            assertEquals("1234567.125", DB.RM2(1234567.125));
            assertEquals("2.5", DB.RQ2(2.50));
            assertEquals("-1.25", DB.RQ2(-1.25));
            // Arabic-Indic digits with the Arabic decimal separator are read as 2.50 and written
            // back as 2.5; empty input stays empty.
            assertEquals("2.5", DB.RQ4("٢٫٥٠"));
            assertEquals("", DB.RM4(""));
            assertEquals(Double.valueOf(3.75), DB.RQ3("3.750"));
        } finally {
            // Restoring the default keeps the Arabic locale from leaking into later tests in the
            // same JVM.
            Locale.setDefault(old);
        }
    }

    @Test
    public void wTypeClassifiesInput() {
        // WType gives 1 for a positive number, 0 for zero, -1 for a negative and 3 for text that
        // is not a number, including a comma decimal such as 1,5.
        assertEquals("1", DB.WType("5"));
        assertEquals("0", DB.WType("0"));
        assertEquals("-1", DB.WType("-2"));
        assertEquals("3", DB.WType("abc"));
        assertEquals("3", DB.WType("1,5"));
        // Empty input is classed as neither text nor negative; the test only pins what it is not.
        assertNotEquals("3", DB.WType(""));
        assertNotEquals("-1", DB.WType(""));
        // CleanData turns the padded Arabic-Indic three into input that WType classes as positive.
        assertEquals("1", DB.WType(DB.CleanData(" ٣ ")));
    }
}
