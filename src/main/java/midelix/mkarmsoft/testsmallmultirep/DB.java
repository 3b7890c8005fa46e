/*
 * Keeps one shared SQLite connection, opened by init, and turns query results into flat separator
 * text that the rest of the app reads back with GetF. ExeMulti and ExeMultiFull apply SQL batches
 * split on S1, each in one transaction, and report failure by returning false instead of throwing.
 * The number helpers first map Arabic-Indic digits to ASCII through CleanNo, then round half-up to
 * three decimals. The date helpers cut yyyyMMddHHmmssSSS stamps into display text. init must run
 * before any query method, because every one of them uses the static db field; the synchronized
 * methods share the class lock, so a service and a screen never query at the same moment.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The local database (one SQLite file, schema in assets/schema.sql), the separators and cipher
 * shared with the server, number/date formatting and a few file helpers. Everything is static.
 */
public class DB {

    // ------------------------------------------------------------ separators (shared with the server)
    // S1 > S2 > ... > S7. Single characters that are no regex metacharacter and that no input holds.
    public static final String S1 = "\u00A6"; // ¦
    public static final String S2 = "\u00A4"; // ¤
    public static final String S3 = "\u00A7"; // §
    public static final String S4 = "\u00AC"; // ¬
    public static final String S5 = "\u00B6"; // ¶
    public static final String S6 = "\u00A8"; // ¨
    public static final String S7 = "\u00AF"; // ¯
    // Stands for a line break in stored and sent text.
    public static final String LF = "\u00B0LF\u00B0"; // °LF°

    // ------------------------------------------------------------ build settings
    public static String Path = "http://localhost:8080/";
    /**
     * Filled by init from the app_name string and used as the default dialog title; it stays empty
     * if that lookup throws.
     */
    public static String AppTitle = "";
    /**
     * Connect timeout in milliseconds, applied by downloadFile.
     */
    public static int timeoutConnection = 30000;
    /**
     * Read timeout in milliseconds, applied by downloadFile, so a stalled download fails after two
     * minutes without data.
     */
    public static int timeoutSocket = 120000;
    public static boolean FullDataAtStartup = true;
    public static boolean Company = true;
    /**
     * Folder under external storage where a visit's attached files are gathered; ClearFolder
     * empties it, and Main copies from it and saves downloads into it.
     */
    public static String FilesVisitPath = ".MRepVFTmp";
    public static int WorkYear = 2020;
    public static String Print = "Mkarm";
    // 0: document numbers come from the Serial table; N: block RepId*N+1 .. (RepId+1)*N
    public static int AutoSaleSerial = 0;
    public static int AutoPaySerial = 0;
    public static int AutoOrderSerial = 0;
    public static int AutoReturnPaySerial = 0;
    public static int AutoReturnSerial = 0;
    public static int AutoInvSerial = 0;
    public static int AutoAdvSerial = 0;
    public static int AutoMedSerial = 0;

    // ------------------------------------------------------------ features: the build's values (IsMedicalVer: FillFeatures)
    public static boolean Tax = true;
    public static boolean IsMedicalVer = false;
    public static boolean IsSmall = false;
    public static boolean ForNK = true;
    public static boolean ForBC = false;
    public static boolean ForSaudi = false;
    public static String SType = "0";
    public static boolean HaveSaleItemCode = true;
    public static boolean InvoiceCash = true;
    public static boolean InvoiceCashOnly = false;
    public static boolean PrintAllInOne = false;
    public static boolean PrintPayOnDay = false;
    public static boolean CheckOrderWharehouse = true;
    public static boolean OrderShowStock = true;
    public static boolean SelfLoad = true;
    public static boolean ReturnInMain = false;
    public static boolean RedSearchInClients = true;
    public static boolean AllowCheques = true;
    public static boolean ClientDevice = true;
    public static boolean ClientAccountNo = true;

    // Money and quantities: 3 decimals (dinar / fils).
    private static final int Digits = 3;
    /**
     * Text added to GetF's exception message when a column is absent.
     */
    private static final String GetFMissing = "index=2000000000";
    /**
     * AES key for Encrypt and Decrypt; its 16 bytes make SecretKeySpec an AES-128 key.
     */
    private static final byte[] Key = "FieldRepLocalKey".getBytes(StandardCharsets.UTF_8);

    /**
     * Application context that the open db belongs to; init compares against it to skip reopening.
     */
    private static Context Ctx = null;
    /**
     * The shared connection, null until an init succeeds.
     */
    private static SQLiteDatabase db = null;

    // ============================================================ database
    public static synchronized void init(Context c) {
        // The application context outlives any single activity or service, so screens and services
        // all share one database; the original context is used only when there is no application
        // context.
        Context a = c.getApplicationContext();
        if (a == null) a = c;
        // Each activity and service calls init, so once the database is open for the same
        // application context, later calls return at once.
        if (db != null && a == Ctx) return;
        // A different context closes the old connection before the database is opened again.
        if (db != null) db.close();
        db = null;
        try {
            AppTitle = a.getString(R.string.app_name);
        } catch (Exception e) {
        }
        String Schema;
        try {
            // A missing schema asset is rethrown unchecked, so init fails loudly and db stays
            // null.
            Schema = ReadAll(a.getAssets().open("schema.sql"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The file is created on the first run and opened as it is afterwards.
        SQLiteDatabase d = a.openOrCreateDatabase("MRep.db", Context.MODE_PRIVATE, null);
        // The whole schema runs in one transaction, so a failing statement undoes all of it and
        // the exception leaves init before db is set.
        d.beginTransaction();
        try {
            // Every schema statement runs on each init, so each must be safe to rerun on an
            // existing database; splitting on every ';' also means no statement may hold a ';'
            // inside a string or trigger body.
            for (String Sql : Schema.split(";"))
                if (Sql.trim().length() > 0) d.execSQL(Sql);
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        // These fields are set only after success, so a failed init leaves db null and the next
        // init tries again.
        Ctx = a;
        db = d;
    }

    // the schema without its "--" comment lines
    private static String ReadAll(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String L;
        // Only lines that start with "--" after trimming are dropped; a "--" after code on the
        // same line stays in the SQL.
        while ((L = r.readLine()) != null)
            if (!L.trim().startsWith("--")) sb.append(L).append('\n');
        r.close();
        return sb.toString();
    }

    // Rows every screen expects: Setting Id=1 and at least one MyPost row.
    private static final String[] Seed = {
            "insert into Setting (Id,HighLightNonBuyersDays,RepCreditLimit,DefaultCreditLimit) select 1,0,0,0 where not exists (select 1 from Setting where Id=1)",
            "insert into MyPost (Id) select 0 where not exists (select 1 from MyPost)"};

    /**
     * Both seed statements are guarded by "not exists", so repeated calls add no duplicates; any
     * failure, such as a missing table, is ignored.
     */
    public static synchronized void CreateSetting() {
        try {
            for (String Sql : Seed) db.execSQL(Sql);
        } catch (Exception e) {
        }
    }

    // The company's Setting row says whether it runs the medical version.
    public static synchronized void FillFeatures() {
        try {
            // An empty result (no row, or NULL) keeps the build's IsMedicalVer; any value other
            // than "1" turns it off.
            String V = ExeWithValue("select IsMedicalVer from Setting where Id=1");
            if (!V.equals("")) IsMedicalVer = V.equals("1");
        } catch (Exception e) {
        }
    }

    // A cell as text: NULL -> "", a whole FLOAT -> "5" (not "5.0").
    private static String Cell(Cursor c, int i) {
        int T = c.getType(i);
        if (T == Cursor.FIELD_TYPE_NULL) return "";
        if (T == Cursor.FIELD_TYPE_FLOAT) {
            double d = c.getDouble(i);
            // The 1e15 bound keeps the long cast exact; values that are not whole, and whole
            // values that large, go through getString.
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        }
        return c.getString(i);
    }

    // Rows joined by S2; a row is name S4 value S3 name S4 value ...
    // Args: values for the ? placeholders of the SQL (none for the SQL the screens build themselves)
    public static synchronized String ExeQuery(String Sql, String... Args) {
        // When there are no Args, null is passed as the argument array, so the SQL must then hold
        // no "?" placeholder.
        Cursor c = db.rawQuery(Sql, Args.length == 0 ? null : Args);
        try {
            StringBuilder sb = new StringBuilder();
            String[] Names = c.getColumnNames();
            while (c.moveToNext()) {
                // S2 goes only between rows, so no rows give "" and one row has no S2 at all; when
                // callers take split(S2)[0] of an empty result, they get "", and GetF on that
                // throws.
                if (sb.length() > 0) sb.append(S2);
                for (int i = 0; i < Names.length; i++) {
                    if (i > 0) sb.append(S3);
                    // Values are written unescaped, so a value holding S3 or S4 would break later
                    // parsing; CleanData removes them from user input for this reason.
                    sb.append(Names[i]).append(S4).append(Cell(c, i));
                }
            }
            return sb.toString();
        } finally {
            c.close();
        }
    }

    public static synchronized String ExeWithValue(String Sql, String... Args) {
        Cursor c = db.rawQuery(Sql, Args.length == 0 ? null : Args);
        try {
            // First column of the first row, through Cell; "" stands for both no row and NULL.
            if (c.moveToFirst() && c.getColumnCount() > 0) return Cell(c, 0);
            return "";
        } finally {
            c.close();
        }
    }

    // Start of the value of column Name in Rec, or -1.
    private static int Find(String Rec, String Name) {
        String K = Name + S4;
        if (Rec.startsWith(K)) return K.length();
        // Away from the start, the name must follow S3, so a search for "Name" does not match the
        // tail of "ClientName"; the +1 steps over that one-character S3.
        int p = Rec.indexOf(S3 + K);
        return p < 0 ? -1 : p + 1 + K.length();
    }

    private static String Field(String Rec, String Name) {
        int p = Find(Rec, Name);
        if (p < 0) return null;
        // The value runs to the next S3, or to the end of the record for the last column.
        int e = Rec.indexOf(S3, p);
        return e < 0 ? Rec.substring(p) : Rec.substring(p, e);
    }

    // Lang 1 reads Field; any other Lang reads Field+"LNG2" when the row has that column.
    public static String GetF(String Rec, String Field, int Lang) {
        String V = null;
        // Example: Lang 2 with Field "Name" reads NameLNG2 when the row has it, and otherwise
        // falls back to Name.
        if (Lang != 1) V = Field(Rec, Field + "LNG2");
        if (V == null) V = Field(Rec, Field);
        // A missing column throws instead of giving "", so callers never mistake an absent column
        // for an empty value.
        if (V == null) throw new StringIndexOutOfBoundsException("GetF " + Field + ": " + GetFMissing);
        return V;
    }

    public static synchronized boolean ExeMulti(String Sql) {
        try {
            db.beginTransaction();
            try {
                // Empty pieces between separators are skipped; any failing statement undoes the
                // whole batch and returns false. beginTransaction is inside the outer try, so its
                // own failure also returns false.
                for (String S : Sql.split(S1))
                    if (S.trim().length() > 0) db.execSQL(S);
                db.setTransactionSuccessful();
                return true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            return false;
        }
    }

    // The downloaded data: SQL statements separated by S1, maybe ending with "###@@@###".
    public static synchronized boolean ExeMultiFull(String Data) throws Exception {
        // The marker (9 characters) ends the data only when nothing but whitespace follows it;
        // otherwise End is the full length. Example: "A S1 B S1 ###@@@###" runs A and B, and the
        // blank piece before the marker is skipped.
        int End = Data.lastIndexOf("###@@@###");
        if (End < 0 || Data.substring(End + 9).trim().length() > 0) End = Data.length();
        try {
            db.beginTransaction();
            try {
                int p = 0;
                while (p < End) {
                    int e = Data.indexOf(S1, p);
                    // When there is no further S1, or the next one lies past End, the statement
                    // stops at End, so the marker itself is never executed.
                    if (e < 0 || e > End) e = End;
                    String S = Data.substring(p, e);
                    if (S.trim().length() > 0) db.execSQL(S);
                    // The +1 steps over the one-character S1.
                    p = e + 1;
                }
                // The seeds run inside the same transaction, so the required Setting and MyPost
                // rows exist after the download; a seed failure also undoes the download.
                for (String Sql : Seed) db.execSQL(Sql);
                db.setTransactionSuccessful();
                return true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized String GetBalance(String Id, String Id2) {
        String V;
        // A real Id (neither "0" nor "") is used; otherwise the client is looked up by Id2. No row
        // gives "0".
        if (!Id.equals("0") && !Id.equals(""))
            V = ExeWithValue("select Balance from ClientBalance where Id=?", Id);
        else
            V = ExeWithValue("select Balance from ClientBalance where Id2=?", Id2);
        return V.equals("") ? "0" : V;
    }

    // Balance total of the representative's clients; Setting.RepCreditLimit 1..5 counts only that slot.
    public static synchronized Double RepCredit(String RepId) {
        String Slot = ExeWithValue("select RepCreditLimit from Setting where Id=1");
        String V;
        // RepCreditLimit is pasted into the column name only when it is exactly one digit from 1
        // to 5; any other value, including empty or 0, sums over all five representative columns.
        if (Slot.matches("[1-5]"))
            V = ExeWithValue("select sum(Balance) from ClientBalance where Representative" + Slot + "_Id=?", RepId);
        else
            V = ExeWithValue("select sum(Balance) from ClientBalance where Representative1_Id=? or Representative2_Id=? or Representative3_Id=? or Representative4_Id=? or Representative5_Id=?",
                    RepId, RepId, RepId, RepId, RepId);
        // With no matching client, sum is NULL, so ExeWithValue gives "" and the result is 0.0.
        return V.equals("") ? 0.0 : RM3(V);
    }

    // ============================================================ text
    public static String CleanNo(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Arabic-Indic digits (from U+0660) and extended Arabic-Indic digits (from U+06F0) map
            // to ASCII by offset, e.g. U+0663 becomes '3'; U+066B, the Arabic decimal separator,
            // becomes '.'.
            if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + (c - '\u0660'));
            else if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + (c - '\u06F0'));
            else if (c == '\u066B') c = '.';
            sb.append(c);
        }
        return sb.toString();
    }

    // Trimmed, ASCII digits, without separators or single quotes.
    public static String CleanData(String s) {
        if (s == null) return "";
        // Removing the separators keeps user text from breaking the S1..S7 framing of stored and
        // sent records.
        for (String x : new String[]{S1, S2, S3, S4, S5, S6, S7, "'"}) s = s.replace(x, "");
        return CleanNo(s).trim();
    }

    // "1" a number > 0, "0" zero, "-1" negative, "3" not a number, "2" empty.
    public static String WType(String s) {
        // CleanNo lets Arabic-Indic digits count. Num rounds to 3 decimals before the sign is
        // taken, so "0.0004" gives "0", and "abc" throws and gives "3".
        if (s == null || CleanNo(s).trim().equals("")) return "2";
        try {
            int Sign = Num(s).signum();
            return Sign > 0 ? "1" : Sign == 0 ? "0" : "-1";
        } catch (Exception e) {
            return "3";
        }
    }

    // Jordanian numbers: landline 0[2356] + 7 digits, mobile 07[789] + 7 digits. "" when invalid.
    public static String CheckPhone(String s) {
        // Spaces and hyphens are dropped first: "06 555-1234" becomes "065551234", which matches
        // 0, then 6, then 7 digits.
        String N = CleanNo(s).replaceAll("[ -]", "");
        return N.matches("0[2356][0-9]{7}") ? N : "";
    }

    public static String CheckMobile(String s) {
        String N = CleanNo(s).replaceAll("[ -]", "");
        // Example: "079 123 4567" becomes "0791234567": 07, 9, then 7 digits.
        return N.matches("07[789][0-9]{7}") ? N : "";
    }

    // ============================================================ numbers (money and quantities)
    // Parsed and rounded to Digits; throws NumberFormatException on text that is no number.
    private static BigDecimal Num(String s) {
        // BigDecimal accepts plain and exponent forms but no grouping, so "1,000" throws; "2.3455"
        // rounds half-up to 2.346.
        return new BigDecimal(CleanNo(s).trim()).setScale(Digits, RoundingMode.HALF_UP);
    }

    // NaN and infinities (a division by zero) count as 0.
    private static BigDecimal Num(double v) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1 and
        // not its long binary expansion.
        if (Double.isNaN(v) || Double.isInfinite(v)) v = 0;
        return BigDecimal.valueOf(v).setScale(Digits, RoundingMode.HALF_UP);
    }

    // ASCII digits, no grouping, no trailing zeros: 0 -> "0", 2.50 -> "2.5".
    private static String Plain(BigDecimal b) {
        if (b.signum() == 0) return "0";
        // stripTrailingZeros turns 1000.000 into 1E+3, and toPlainString prints it back as "1000".
        return b.stripTrailingZeros().toPlainString();
    }

    /**
     * The result is a double for further arithmetic, already rounded: 1.23456 gives 1.235.
     */
    public static Double RM1(double v) {
        return Num(v).doubleValue();
    }

    public static String RM2(double v) {
        return Plain(Num(v));
    }

    /**
     * Unlike RM4, this throws NumberFormatException on text that is no number.
     */
    public static Double RM3(String s) {
        return Num(s).doubleValue();
    }

    /**
     * Text that is no number comes back unchanged, so display code never fails on it.
     */
    public static String RM4(String s) {
        try {
            return Plain(Num(s));
        } catch (Exception e) {
            return s;
        }
    }

    // Printed money: fixed 3 decimals.
    public static String RMP2(double v) {
        // Trailing zeros stay for printing: 2.5 gives "2.500".
        return Num(v).toPlainString();
    }

    public static String RMP4(String s) {
        try {
            return Num(s).toPlainString();
        } catch (Exception e) {
            return s;
        }
    }

    // Quantities keep the money's precision.
    public static Double RQ1(double v) {
        return RM1(v);
    }

    public static String RQ2(double v) {
        return RM2(v);
    }

    public static Double RQ3(String s) {
        return RM3(s);
    }

    public static String RQ4(String s) {
        return RM4(s);
    }

    // Whole dinars of a money text.
    public static String GetMoney1(String s) {
        try {
            // DOWN truncates toward zero: 12.345 gives "12" and -12.345 gives "-12"; text that is
            // no number gives "0".
            return Num(s).setScale(0, RoundingMode.DOWN).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    // Fils of a money text (0..999).
    public static String GetMoney2(String s) {
        try {
            BigDecimal b = Num(s);
            // The whole part is subtracted and the fraction is shifted three places: 12.345 gives
            // 345, 12.05 gives "50", and abs makes -12.345 give 345 as well.
            return b.subtract(b.setScale(0, RoundingMode.DOWN)).movePointRight(Digits).abs().toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    public static String Round2(double v, int Places) {
        // Unlike Num there is no CleanNo and no NaN guard, so NaN or infinity makes valueOf throw;
        // Round2(1234.5, 0) gives "1235".
        return BigDecimal.valueOf(v).setScale(Places, RoundingMode.HALF_UP).toPlainString();
    }

    public static int RoundF(float f) {
        // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(f);
    }

    // Great-circle distance in metres.
    public static double distance(double Lat1, double Lng1, double Lat2, double Lng2) {
        double dLat = Math.toRadians(Lat2 - Lat1);
        double dLng = Math.toRadians(Lng2 - Lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(Lat1)) * Math.cos(Math.toRadians(Lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula with a mean Earth radius of 6,371,000 m on degree inputs; one degree
        // of latitude comes to about 111,195 m.
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ============================================================ dates
    private static String P2(String s) {
        s = CleanNo(s).trim();
        // One character is padded to two ("5" gives "05"); empty or longer text is left as it is.
        return s.length() == 1 ? "0" + s : s;
    }

    private static int I(String s) {
        try {
            // Empty or non-numeric parts become 0.
            return Integer.parseInt(CleanNo(s).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // yyyyMMddHHmmssSSS -> dd/MM/yyyy  HH:mm
    public static String FormatDate(String t) {
        t = CleanNo(t).trim();
        // Text shorter than 12 characters is returned cleaned but not formatted.
        if (t.length() < 12) return t;
        return FormatDate4(t.substring(0, 4), t.substring(4, 6), t.substring(6, 8), t.substring(8, 10), t.substring(10, 12));
    }

    public static String FormatDate2(String Y, String M, String D, String H, String Mi, String S, String MS) {
        // Seconds and milliseconds are accepted but not shown.
        return FormatDate4(Y, M, D, H, Mi);
    }

    public static String FormatDate3(String Y, String M, String D) {
        return P2(D) + "/" + P2(M) + "/" + CleanNo(Y).trim();
    }

    public static String FormatDate4(String Y, String M, String D, String H, String Mi) {
        return FormatDate3(Y, M, D) + "  " + P2(H) + ":" + P2(Mi);
    }

    // Month 1-12, as stored.
    public static Date FormatDate5(String Y, String M, String D, String H, String Mi, String S, String MS) {
        // Unreadable parts become 0, and GregorianCalendar is lenient by default, so a month of 0
        // gives index -1 and rolls back into the previous year.
        GregorianCalendar c = new GregorianCalendar(I(Y), I(M) - 1, I(D), I(H), I(Mi), I(S));
        c.set(Calendar.MILLISECOND, I(MS));
        return c.getTime();
    }

    // yyyyMMdd... -> dd/MM/yyyy
    public static String FormatDate8(String t) {
        t = CleanNo(t).trim();
        if (t.length() < 8) return t;
        return FormatDate3(t.substring(0, 4), t.substring(4, 6), t.substring(6, 8));
    }

    // yyyyMMddHHmmssSSS -> dd/MM/yyyy  HH:mm:ss
    public static String FormatDate9(String t) {
        t = CleanNo(t).trim();
        // Text of 12 or 13 characters has no seconds and is formatted as FormatDate does; anything
        // shorter goes through FormatDate as well.
        if (t.length() < 14) return FormatDate(t);
        return FormatDate(t) + ":" + t.substring(12, 14);
    }

    // Month 0-11 (Calendar).
    public static Date getDate(int Y, int M, int D) {
        // The time part is midnight in the default time zone.
        return new GregorianCalendar(Y, M, D).getTime();
    }

    public static Date AddDays(Date d, int Days) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(d);
        // Calendar.add carries across month and year ends; a negative Days goes back.
        c.add(Calendar.DAY_OF_MONTH, Days);
        return c.getTime();
    }

    public static String SecondToText(int s) {
        // Example: 3725 gives "01:02:05"; hours are not capped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    // ============================================================ files and device
    private static byte[] ReadBytes(InputStream in) throws IOException {
        // Reads until read stops returning data, and closes the given stream too.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[65536];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    public static String GetFileText2(String FileName) {
        try {
            // Any failure, including a missing file, gives "", so an empty file cannot be told
            // apart from a missing one.
            return new String(ReadBytes(new FileInputStream(FileName)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // Deletes the files in external storage/Name, keeps the folder.
    public static void ClearFolder(String Name) {
        try {
            File[] Files = new File(Environment.getExternalStorageDirectory() + "/" + Name).listFiles();
            // listFiles gives null when the folder is missing; subfolders are left alone.
            if (Files != null)
                for (File f : Files)
                    if (f.isFile()) f.delete();
        } catch (Exception e) {
        }
    }

    public static void downloadFile(String Url, String FileName) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(Url).openConnection();
        con.setConnectTimeout(timeoutConnection);
        con.setReadTimeout(timeoutSocket);
        try {
            // A non-200 answer throws before the target file is opened, so FileName is created
            // only once the server has answered OK; a failure during the copy leaves whatever was
            // already written.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + con.getResponseCode() + " " + Url);
            InputStream in = con.getInputStream();
            OutputStream out = new FileOutputStream(FileName);
            try {
                byte[] b = new byte[65536];
                int n;
                while ((n = in.read(b)) > 0) out.write(b, 0, n);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            con.disconnect();
        }
    }

    // The text of a gzip file, or of the first entry of a zip file (plain text is returned as is).
    public static String decompress(String FileName) throws Exception {
        byte[] b = ReadBytes(new FileInputStream(FileName));
        // The type is detected from the first two bytes: 1F 8B is gzip and "PK" is zip; a zip with
        // no entries throws, and anything else is decoded as UTF-8 text.
        if (b.length > 1 && b[0] == (byte) 0x1F && b[1] == (byte) 0x8B)
            b = ReadBytes(new GZIPInputStream(new ByteArrayInputStream(b)));
        else if (b.length > 1 && b[0] == 'P' && b[1] == 'K') {
            ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(b));
            if (z.getNextEntry() == null) throw new IOException("empty zip " + FileName);
            b = ReadBytes(z);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    // AES-GCM with a fixed key; Base64 of (12-byte IV + cipher text + tag).
    public static String Encrypt(String s) throws Exception {
        byte[] Iv = new byte[12];
        // A new random 12-byte IV on each call makes the same text encrypt differently each time;
        // Decrypt reads the IV back from the front.
        new SecureRandom().nextBytes(Iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Key, "AES"), new GCMParameterSpec(128, Iv));
        // doFinal appends the 128-bit tag to the cipher text.
        byte[] Enc = c.doFinal(s.getBytes(StandardCharsets.UTF_8));
        byte[] Out = new byte[Iv.length + Enc.length];
        System.arraycopy(Iv, 0, Out, 0, Iv.length);
        System.arraycopy(Enc, 0, Out, Iv.length, Enc.length);
        return Base64.getEncoder().encodeToString(Out);
    }

    // Throws on any text Encrypt did not make.
    public static String Decrypt(String s) throws Exception {
        byte[] In = Base64.getDecoder().decode(s.trim());
        // 12 IV bytes plus a 16-byte tag are the shortest valid input, which is an encrypted empty
        // text.
        if (In.length < 12 + 16) throw new IllegalArgumentException("not encrypted text");
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Key, "AES"), new GCMParameterSpec(128, In, 0, 12));
        // doFinal checks the tag and throws if any byte was changed or the key differs.
        return new String(c.doFinal(In, 12, In.length - 12), StandardCharsets.UTF_8);
    }

    // Saved records not yet sent: some .androd/d<N> after the last sent number (.androd/udi).
    public static boolean CheckOldData() {
        try {
            String Dir = Environment.getExternalStorageDirectory() + "/.androd";
            int Pos = 0;
            try {
                // udi holds the encrypted last sent number; if it is missing or unreadable, the
                // probe starts after 0.
                Pos = Integer.parseInt(Decrypt(GetFileText2(Dir + "/udi").trim()));
            } catch (Exception e) {
            }
            // Only the 100 numbers after the last sent one are checked.
            for (int i = Pos + 1; i <= Pos + 100; i++)
                if (new File(Dir + "/d" + i).exists()) return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static long GetSpace() throws Exception {
        // Bytes divided by 1048576 (1024*1024) give whole MiB, rounded down.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() / 1048576L;
    }

    public static long GetFullSpace() throws Exception {
        // Total size of external storage in whole MiB, rounded down.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes() / 1048576L;
    }

    public static void WriteErr(String Where, Exception ex) {
        try {
            File Dir = new File(Environment.getExternalStorageDirectory() + "/.MErr");
            if (!Dir.exists()) Dir.mkdir();
            FileWriter f = new FileWriter(Dir + "/Err3.txt", true);
            // Each entry is a timestamp, the place, the exception text and a dash line; any
            // failure here is ignored, so logging never throws.
            f.write(new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + " " + Where + ":\r\n" + ex + "\r\n------------------------\r\n");
            f.close();
        } catch (Exception e) {
        }
    }
}
