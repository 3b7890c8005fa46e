// Stand-in for the company's server (the real one can't be had). It answers every page the app
// calls, on its own demo data (demo.sql next to this file), with the app's request shape:
// D = DB.Encrypt(fields joined by DB.S1 + DB.S1 + "###@@@###").
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import midelix.mkarmsoft.testsmallmultirep.DB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class StandInServer {
    static final String S1 = DB.S1, S2 = DB.S2, S3 = DB.S3, S4 = DB.S4, S5 = DB.S5, END = "###@@@###";
    // Tables whose rows belong to one representative (Representative_Id); the data file carries
    // only the signed-in representative's (and the ones he supervises) and the main warehouse's (0).
    static final Set<String> REP_TABLES = new HashSet<>(Arrays.asList(
            "ExpectedDialyVisit", "WarehouseItem", "Serial"));

    private HttpServer http;
    // table -> rows; a row maps a column to its SQL literal ('text', 12.5 or NULL)
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> dataFiles = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Set<String> posted = new HashSet<>();
    // a posted visit's Id2 -> the form fields its upload carried (Sign, PicK, RecK, FileK + FileNameK in Base64)
    private final Map<String, Map<String, String>> attached = new HashMap<>();
    private final Map<String, List<String[]>> fixes = new HashMap<>();
    // a client's Id2 -> the form fields of each AddClient / AddClientPic upload with photos (Pic1..PicK in Base64)
    private final Map<String, List<Map<String, String>>> clientPics = new HashMap<>();
    private String plannedDay = ""; // the day (yyyyMMdd) planToday last made the expected visits of

    public static void main(String[] a) throws Exception {
        int Port = new StandInServer().start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Server stand-in at http://localhost:" + Port + "/");
    }

    // 0 takes a free port; returns the port.
    public synchronized int start(int port) throws Exception {
        if (tables.isEmpty()) load(readDemo()); // a restart keeps what the server holds
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    // Every request a page got: its form fields, with D decrypted.
    public synchronized List<Map<String, String>> received(String page) {
        return new ArrayList<>(received.getOrDefault(page, new ArrayList<>()));
    }

    // The rows the server now holds in a table, values as plain text.
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : t(table)) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String c : r.keySet()) m.put(c, v(r, c));
            l.add(m);
        }
        return l;
    }

    // ------------------------------------------------------------ demo data
    // (the path is the project's: tests and the README's start command run there)
    private String readDemo() throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/demo.sql").toPath()), StandardCharsets.UTF_8);
    }

    // INSERT INTO T (c1,c2,..) VALUES (v1,v2,..)[,(..)]; with '' inside quotes; "--" lines are comments
    private void load(String sql) {
        sql = sql.replaceAll("(?m)^\\s*--.*$", "");
        Matcher m = Pattern.compile("(?i)insert\\s+into\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*values\\s*").matcher(sql);
        int p = 0;
        while (m.find(p)) {
            String[] Cols = m.group(2).split(",");
            p = m.end();
            while (p < sql.length() && sql.charAt(p) == '(') {
                Map<String, String> r = new LinkedHashMap<>();
                p++;
                for (int i = 0; i < Cols.length; i++) {
                    while (Character.isWhitespace(sql.charAt(p))) p++;
                    int s = p;
                    if (sql.charAt(p) == '\'') {
                        for (p++; !(sql.charAt(p) == '\'' && sql.charAt(p + 1) != '\''); p++)
                            if (sql.charAt(p) == '\'') p++;
                        p++;
                    } else while (sql.charAt(p) != ',' && sql.charAt(p) != ')') p++;
                    r.put(Cols[i].trim(), sql.substring(s, p).trim());
                    while (sql.charAt(p) != ',' && sql.charAt(p) != ')') p++;
                    p++;
                }
                t(m.group(1)).add(r);
                while (p < sql.length() && (Character.isWhitespace(sql.charAt(p)) || sql.charAt(p) == ',')) p++;
            }
        }
    }

    // ------------------------------------------------------------ store helpers
    private List<Map<String, String>> t(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    private static String val(String lit) {
        if (lit == null || lit.equalsIgnoreCase("NULL")) return "";
        if (lit.startsWith("'")) return lit.substring(1, lit.length() - 1).replace("''", "'");
        return lit;
    }

    private static String v(Map<String, String> r, String col) { return r == null ? "" : val(r.get(col)); }

    private static double d(Map<String, String> r, String col) { return num(v(r, col)); }

    private static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    private static String fmt(double x) {
        return new BigDecimal(x).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String q(String s) { return "'" + s.replace("'", "''") + "'"; }

    private List<Map<String, String>> find(String table, Predicate<Map<String, String>> p) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : t(table)) if (p.test(r)) l.add(r);
        return l;
    }

    private Map<String, String> first(String table, Predicate<Map<String, String>> p) {
        List<Map<String, String>> l = find(table, p);
        return l.isEmpty() ? null : l.get(0);
    }

    private Map<String, String> byId(String table, String id) { return first(table, r -> v(r, "Id").equals(id)); }

    private String nextId(String table) {
        long Max = 0;
        for (Map<String, String> r : t(table)) Max = Math.max(Max, (long) d(r, "Id"));
        return String.valueOf(Max + 1);
    }

    // Sets a column the way the table's first row holds it: text quoted, anything else a number.
    // A column that row lacks is left out. The first row of an empty table quotes what is not a number.
    private void set(String table, Map<String, String> r, Object... kv) {
        Map<String, String> Tpl = t(table).isEmpty() ? r : t(table).get(0);
        for (int i = 0; i < kv.length; i += 2) {
            String c = (String) kv[i], x = String.valueOf(kv[i + 1]);
            if (!Tpl.containsKey(c) && Tpl != r) continue;
            String Old = Tpl.get(c);
            boolean Text = Old == null ? !x.matches("-?\\d+(\\.\\d+)?") : Old.startsWith("'");
            r.put(c, Text ? q(x) : x.matches("-?\\d{1,18}") ? String.valueOf(Long.parseLong(x)) : fmt(num(x)));
        }
    }

    // A new row: every column of the table's first row ('' or 0), then kv.
    private Map<String, String> add(String table, Object... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        if (!t(table).isEmpty())
            for (Map.Entry<String, String> e : t(table).get(0).entrySet())
                r.put(e.getKey(), e.getValue().startsWith("'") ? "''" : "0");
        set(table, r, kv);
        t(table).add(r);
        return r;
    }

    // <P>Year..<P>MSecond and <P> (epoch ms) from a yyyyMMddHHmmssSSS stamp
    private void setDate(String table, Map<String, String> r, String p, String ts) {
        ts = (ts + "00000000000000000").substring(0, 17);
        String[] N = {"Year", "Month", "Day", "Hour", "Minute", "Second", "MSecond"};
        int[] At = {0, 4, 6, 8, 10, 12, 14, 17};
        for (int i = 0; i < 7; i++) set(table, r, p + N[i], ts.substring(At[i], At[i + 1]));
        try {
            set(table, r, p, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).parse(ts).getTime());
        } catch (Exception e) {
        }
    }

    private static String stamp(Map<String, String> r, String p) {
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d%03d", (int) d(r, p + "Year"), (int) d(r, p + "Month"),
                (int) d(r, p + "Day"), (int) d(r, p + "Hour"), (int) d(r, p + "Minute"), (int) d(r, p + "Second"), (int) d(r, p + "MSecond"));
    }

    private static boolean inRange(Map<String, String> r, String p, String From, String To) {
        String s = stamp(r, p);
        return s.compareTo(From) >= 0 && s.compareTo(To) <= 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new java.util.Date());
    }

    private static String insert(String table, Map<String, String> r) {
        return "insert into " + table + " (" + String.join(",", r.keySet()) + ") values (" + String.join(",", r.values()) + ")";
    }

    // The client by Id, or by Id2 for a client added on a device (Id 0).
    private Map<String, String> client(String Id, String Id2) {
        if (!Id.equals("0") && !Id.equals("")) return byId("Client", Id);
        return first("Client", r -> v(r, "Id2").equals(Id2));
    }

    // Today's expected visits from each representative's visit plan (ServerVisitPlan.WeekDays holds
    // the Calendar.DAY_OF_WEEK digits 1 = Sunday .. 7 = Saturday), once a day.
    private void planToday() {
        Calendar c = Calendar.getInstance();
        String Day = String.valueOf(c.get(Calendar.DAY_OF_WEEK)), Ts = now().substring(0, 8);
        if (Ts.equals(plannedDay)) return;
        plannedDay = Ts;
        for (Map<String, String> p : t("ServerVisitPlan")) {
            Map<String, String> Cl = byId("Client", v(p, "Client_Id"));
            if (Cl == null || !v(p, "WeekDays").contains(Day) || expected(v(p, "Representative_Id"), v(Cl, "Id"), v(Cl, "Id2"), Ts) != null)
                continue;
            Map<String, String> e = add("ExpectedDialyVisit", "Id", nextId("ExpectedDialyVisit"), "Id2", UUID.randomUUID(),
                    "Representative_Id", v(p, "Representative_Id"), "Client_Id", v(Cl, "Id"), "Client_Id2", v(Cl, "Id2"), "IsVisited", 0);
            setDate("ExpectedDialyVisit", e, "TheDate", Ts);
        }
    }

    private Map<String, String> expected(String Rep, String Id, String Id2, String Ts) {
        return first("ExpectedDialyVisit", r -> v(r, "Representative_Id").equals(Rep) && stamp(r, "TheDate").startsWith(Ts.substring(0, 8))
                && (Id.equals("0") || Id.equals("") ? v(r, "Client_Id2").equals(Id2) : v(r, "Client_Id").equals(Id)));
    }

    // ------------------------------------------------------------ HTTP
    private synchronized void handle(HttpExchange ex) {
        byte[] Out;
        int Status = 200;
        String Path = ex.getRequestURI().getPath(), Page = Path.substring(Path.lastIndexOf('/') + 1).replace(".aspx", "");
        try {
            planToday();
            if (Path.startsWith("/SiteData/Tmp/")) {
                Out = dataFiles.get(Path.substring("/SiteData/Tmp/".length()));
            } else if (ex.getRequestMethod().equals("GET")) {
                Out = page(Page, ex.getRequestURI().getQuery());
            } else {
                Map<String, String> Form = new LinkedHashMap<>();
                for (String kv : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) Form.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
                }
                String D = DB.Decrypt(Form.get("D"));
                if (!D.endsWith(END)) throw new IllegalArgumentException("no end marker");
                Form.put("D", D);
                received.computeIfAbsent(Page, k -> new ArrayList<>()).add(Form);
                Out = DB.Encrypt(answer(Page, D.split(S1, -1), Form) + S1 + END).getBytes(StandardCharsets.UTF_8);
            }
            if (Out == null) { // no such data file or page
                Status = 404;
                Out = new byte[0];
            }
        } catch (Exception e) {
            Status = 400;
            Out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", Path.startsWith("/SiteData/") || Path.endsWith("/AdminDownloadVFile.aspx")
                    ? "application/octet-stream" : ex.getRequestMethod().equals("GET") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(Status, Out.length == 0 ? -1 : Out.length);
            OutputStream o = ex.getResponseBody();
            o.write(Out);
            o.close();
        } catch (Exception e) {
        }
        ex.close();
    }

    // The browser pages: MobileShowVisitSign/Pic/Rec.aspx?Id=<company, 2 digits><Id2><Id3> show what a visit's upload
    // carried, MobileShowClientPic.aspx?Id=<company, 2 digits><Id2><Id3> the photos a client's AddClient / AddClientPic uploads carried;
    // ar/AdminDownloadVFile.aspx?id=<No>&c=<company>&i2=<Id2> is a visit's file No. null: no such page.
    private byte[] page(String Page, String Query) {
        Map<String, String> Q = new HashMap<>();
        for (String kv : (Query == null ? "" : Query).split("&"))
            if (kv.indexOf('=') > 0) Q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        if (Page.equals("AdminDownloadVFile")) {
            String F = attached.getOrDefault(Q.get("i2"), new HashMap<>()).get("File" + Q.get("id"));
            return F == null ? null : Base64.getDecoder().decode(F);
        }
        String Id = Q.getOrDefault("Id", "");
        if (Page.equals("MobileGetUnachievedClientsLoc") || Page.equals("MobileRepLoc")) return listPage(Page, Id);
        String Id2 = Id.length() < 38 ? "" : Id.substring(2, 38);
        StringBuilder b = new StringBuilder("<html><body>");
        if (Page.equals("MobileShowClientPic")) {
            Map<String, String> C = client("0", Id2);
            if (C == null || !clientPics.containsKey(Id2)) return null;
            b.append("<h3>").append(v(C, "Name")).append("</h3><ul>");
            for (Map<String, String> Form : clientPics.get(Id2))
                for (int g = 1; Form.containsKey("Pic" + g); g++) b.append("<li><img src=\"data:image/jpeg;base64,").append(Form.get("Pic" + g)).append("\"></li>");
            b.append("</ul>");
        } else {
            Map<String, String> A = attached.get(Id2);
            if (A == null || !Page.startsWith("MobileShowVisit")) return null;
            String K = Page.substring("MobileShowVisit".length());
            String Tag = K.equals("Rec") ? "<audio controls src=\"data:audio/3gpp;base64," : K.equals("Pic")
                    ? "<img src=\"data:image/jpeg;base64," : "<img src=\"data:image/png;base64,";
            if (K.equals("Sign") && A.containsKey("Sign")) b.append(Tag).append(A.get("Sign")).append("\">");
            for (int g = 1; A.containsKey(K + g); g++) b.append(Tag).append(A.get(K + g)).append("\">");
        }
        return b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    // MobileGetUnachievedClientsLoc.aspx?Id=rep-company-code-device-lat-lng-lang: the rep's clients planned today and not
    // yet visited, nearest first from lat,lng (0,0: no fix, plan order); MobileRepLoc.aspx?Id=rep-company-code-device-lang-<rep>-<rep>..:
    // each listed rep's last fix.
    private byte[] listPage(String Page, String Id) {
        String[] x = Id.split("-", 5); // rep, company, code, device, the rest
        if (x.length < 5 || !x[2].equals(codes.get(x[0]))) return null;
        StringBuilder b = new StringBuilder("<html><body>");
        if (Page.equals("MobileRepLoc")) {
            String[] Rs = x[4].split("-"); // lang, the reps
            b.append("<ul>");
            for (int i = 1; i < Rs.length; i++) {
                String[] F = locations(new String[]{Rs[i]}).split(S2); // RepId, time, lat, lng, speed
                b.append("<li>").append(v(byId("Representative", Rs[i]), "Name")).append(": ").append(F.length < 5 ? "-" : F[2] + ", " + F[3] + " (" + F[1] + ")").append("</li>");
            }
        } else {
            Matcher At = Pattern.compile("(-?[^-]+)-(-?[^-]+)-(\\w*)").matcher(x[4]);
            if (!At.matches()) return null;
            double Lat = num(At.group(1)), Lng = num(At.group(2));
            boolean Fix = Lat != 0 || Lng != 0;
            String Today = now().substring(0, 8);
            List<Map<String, String>> Cs = new ArrayList<>();
            for (Map<String, String> e : find("ExpectedDialyVisit", r -> v(r, "Representative_Id").equals(x[0])
                    && stamp(r, "TheDate").startsWith(Today) && !v(r, "IsVisited").equals("1"))) {
                Map<String, String> C = client(v(e, "Client_Id"), v(e, "Client_Id2"));
                if (C != null) Cs.add(C);
            }
            java.util.function.ToDoubleFunction<Map<String, String>> Km = C ->
                    111.2 * Math.hypot(d(C, "Latitude") - Lat, (d(C, "Longitude") - Lng) * Math.cos(Math.toRadians(Lat)));
            if (Fix) Cs.sort(java.util.Comparator.comparingDouble(Km));
            b.append("<h3>").append(Fix ? Lat + ", " + Lng : "-").append("</h3><ul>");
            for (Map<String, String> C : Cs)
                b.append("<li>").append(v(C, At.group(3).equals("2") ? "NameLNG2" : "Name")).append(": ").append(v(C, "Latitude")).append(", ")
                        .append(v(C, "Longitude")).append(Fix ? String.format(Locale.US, " (%.2f km)", Km.applyAsDouble(C)) : "").append("</li>");
        }
        return b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] Buf = new byte[8192];
        for (int n; (n = in.read(Buf)) > 0; ) b.write(Buf, 0, n);
        in.close();
        return b.toByteArray();
    }

    private static String ok(String payload) { return "OK" + S1 + payload; }

    private static String no(String why) { return "NO" + S1 + why; }

    // The answer before its final S1 + end marker. Form: the request's form fields (a MobilePostData's attachments).
    private String answer(String Page, String[] f, Map<String, String> Form) throws Exception {
        switch (Page) {
            case "MobileGetCompany": // Ver, Lang
                List<String> Cs = new ArrayList<>();
                for (Map<String, String> r : t("Company")) Cs.add(v(r, "Id") + S3 + v(r, "Name"));
                return ok(String.join(S2, Cs));
            case "MobileLogin": // Ver, Company, DeviceId, DeviceInfo, User, Password
                return login(f);
            case "MobileGetData": // Ver, Company, DeviceId, Code, DeviceInfo, Full
                return prepare(f);
            case "MobileOldData": { // Ver, Company, DeviceId, the saved records each followed by S1
                // each record is applied as MobilePostData applies it, at most once (the same record sent again is skipped)
                for (int i = 3; i < f.length - 1; i++) {
                    String Err = applyOnce(f[i], f[i], new HashMap<>());
                    if (Err != null) return Err;
                }
                return ok(String.valueOf(f.length - 4));
            }
        }
        // The pages after sign-in: Ver, Company, DeviceId, RepId, Code, then the page's own fields.
        if (f.length < 6 || !f[4].equals(codes.get(f[3]))) return no("Not signed in");
        String Rep = f[3];
        switch (Page) {
            case "MobilePostData": { // N, DataTime, the record (it holds no S1)
                // a record sent again (same N and DataTime) is applied once; a new install counts N from 1 again
                String Err = applyOnce(Rep + "/" + f[5] + "/" + f[6], f[7], Form);
                return Err != null ? Err : ok(f[5]);
            }
            case "MobilePostGps": // N, "lat,lng,accuracy,speed,yyyyMMddHHmmssSSS"
                if (posted.add(Rep + "/Gps" + f[5] + "/" + f[6])) fixes.computeIfAbsent(Rep, k -> new ArrayList<>()).add(f[6].split(","));
                return ok(f[5]);
            case "MobileLastPrice": // X, ClientId, Type
                return ok(lastPrices(f[6]));
            case "MobileDownloadFile": { // FileId
                Map<String, String> F = first("ServerFile", r -> v(r, "TranFile_Id").equals(f[5]));
                if (F == null) return no("No such file");
                return ok(Base64.getEncoder().encodeToString(v(F, "Content").getBytes(StandardCharsets.UTF_8)));
            }
            case "MobileRepLocation": // RepIds joined by S2
                return ok(locations(f[5].split(S2)));
            case "MobileSummary": // RepId, Date1, Date2
                return ok(summary(f[5], f[6], f[7]));
            case "MobileSummaryItem": // RepId, Date1, Date2
                return ok(summaryItem(f[5], f[6], f[7]));
            case "MobilePrintType": // RepId, Date1, Date2, Type
                return ok(printType(f[5], f[6], (int) num(f[8])));
            case "MobileWarehouse": { // RepId
                List<String> l = new ArrayList<>();
                for (Map<String, String> r : find("WarehouseItem", r -> v(r, "Representative_Id").equals(f[5])))
                    l.add(v(r, "SaleItem_Id") + S3 + v(r, "AdvItem_Id") + S3 + v(r, "Quantity") + S3 + v(r, "Reserved") + S3 + v(r, "Returned"));
                return ok(String.join(S2, l));
            }
            case "MobileWarehouseRequest": { // "ItemId,Quantity" joined by S3: kept for the main warehouse
                List<String[]> Items = new ArrayList<>();
                for (String It : f[5].split(S3)) {
                    String[] p = It.split(",");
                    if (p.length != 2 || byId("SaleItem", p[0]) == null || num(p[1]) <= 0) return no("Bad item " + It);
                    Items.add(p);
                }
                String Time = now();
                for (String[] p : Items)
                    add("ServerWarehouseRequest", "Representative_Id", Rep, "SaleItem_Id", p[0], "Quantity", p[1], "TheDate", Time);
                return ok("");
            }
        }
        return no("Unknown page " + Page);
    }

    // ------------------------------------------------------------ sign-in and the data file
    private String login(String[] f) {
        Map<String, String> U = first("ServerUser", r -> v(r, "UserName").equals(f[4]) && v(r, "Password").equals(f[5]));
        if (U == null || !v(U, "DeviceId").equals(f[2])) return no("Wrong user, password or device");
        if (!f[1].equals("0") && byId("Company", f[1]) == null) return no("No such company");
        String Rep = v(U, "Representative_Id");
        if (v(U, "Stopped").equals("1") || !v(byId("Representative", Rep), "Active").equals("1")) return "STOP";
        return ok(codes.computeIfAbsent(Rep, k -> UUID.randomUUID().toString().replace("-", "")) + S1 + Rep);
    }

    // Answer: OK, the data file's name, "1" (gzip), the server time. The file is
    // header ("Data" S1 yyyyMMddHHmmssSSS S1 RepId), "####", then per table "delete from T" and the
    // representative's rows as INSERT statements, all separated by S1.
    private String prepare(String[] f) throws Exception {
        String Rep = null;
        for (Map.Entry<String, String> e : codes.entrySet()) if (e.getValue().equals(f[3])) Rep = e.getKey();
        final String R = Rep;
        if (R == null || first("ServerUser", u -> v(u, "Representative_Id").equals(R) && v(u, "DeviceId").equals(f[2])) == null)
            return no("Not signed in");
        Set<String> Reps = new HashSet<>(Arrays.asList(R));
        for (Map<String, String> Ag : find("Representative", r -> v(r, "IsAgent").equals("1") && v(r, "Representative_Id").equals(R)))
            for (Map<String, String> s : find("SupervisorRepresentative", s -> v(s, "Agent_Id").equals(v(Ag, "Id"))))
                Reps.add(v(s, "Representative_Id"));
        boolean SeeAll = v(byId("Representative", R), "SeeAllClient").equals("1");
        String Time = now();
        StringBuilder b = new StringBuilder("Data" + S1 + Time + S1 + R + S1 + "####");
        Map<String, Set<String>> Kept = new HashMap<>();
        for (String T : tables.keySet()) {
            if (T.startsWith("Server")) continue;
            b.append("delete from ").append(T).append(S1);
            Set<String> Ids = new HashSet<>();
            Kept.put(T, Ids);
            for (Map<String, String> r : t(T)) {
                boolean In;
                if (T.endsWith("Detail")) {
                    String M = T.replace("Detail", "Master");
                    In = !Kept.containsKey(M) || Kept.get(M).contains(v(r, M + "_Id"));
                } else if (r.containsKey("Representative1_Id")) {
                    In = SeeAll;
                    boolean None = true;
                    for (int i = 1; i <= 5; i++) {
                        String x = v(r, "Representative" + i + "_Id");
                        In |= Reps.contains(x);
                        None &= x.equals("0") || x.equals("");
                    }
                    In |= None;
                } else if (REP_TABLES.contains(T) || T.endsWith("Master"))
                    In = v(r, "Representative_Id").equals("0") || Reps.contains(v(r, "Representative_Id"))
                            || Reps.contains(v(r, "DistributeRepresentative_Id"));
                else In = true;
                if (!In) continue;
                Ids.add(v(r, "Id"));
                if (T.equals("Setting")) { // the company's own values (ServerSetting) over the row
                    r = new LinkedHashMap<>(r);
                    for (Map<String, String> o : find("ServerSetting", x -> v(x, "Company_Id").equals(f[1])))
                        for (String c : o.keySet()) if (!c.equals("Company_Id")) r.put(c, o.get(c));
                }
                b.append(insert(T, r)).append(S1);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        GZIPOutputStream g = new GZIPOutputStream(z);
        g.write(b.toString().getBytes(StandardCharsets.UTF_8));
        g.close();
        String Name = "Data" + Time;
        dataFiles.put(f[1] + "-" + R + "-" + Name + ".txt", z.toByteArray());
        return ok(Name + S1 + "1" + S1 + Time);
    }

    // ------------------------------------------------------------ uploaded records
    // Applies a record unless Key was applied before; the record itself is kept as applied too, so that
    // MobileOldData skips it. null, or the refusal when the record can't be applied.
    private String applyOnce(String Key, String Record, Map<String, String> Form) {
        if (!posted.add(Key)) return null;
        try {
            apply(Record.split(S2, -1), Form);
            posted.add(Record);
            return null;
        } catch (Exception e) {
            posted.remove(Key);
            return no("Bad record: " + e);
        }
    }

    // f: the record's fields; Form: the upload's form fields, with its attachments
    private void apply(String[] f, Map<String, String> Form) {
        switch (f[0]) {
            case "AddVisit":
                visit(f, Form);
                break;
            case "AddInvoiceNK": // Id1, Id2, Id3, time, RepId, the sale section: sold from the main warehouse (0)
                sale(f[5], "0", client(f[1], f[2]), f[4], f[6]);
                break;
            case "LoadWarehouse": // RepId, time, "ItemId,Quantity" joined by S3, SaleItem or AdvItem
                for (String It : f[3].split(S3)) {
                    String[] p = It.split(",");
                    stock(f[1], f[4] + "_Id", p[0], "Quantity", num(p[1]));
                }
                break;
            case "CancelDocument": { // SaleMaster Id, "1", CancelRecp Id
                Map<String, String> S = byId("SaleMaster", f[1]);
                if (S == null || v(S, "Stat").equals("3")) break;
                set("SaleMaster", S, "Stat", 3, "CancelRecp_Id", f[3]);
                for (Map<String, String> x : find("SaleDetail", r -> v(r, "SaleMaster_Id").equals(f[1])))
                    stock(v(S, "Representative_Id"), "SaleItem_Id", v(x, "SaleItem_Id"), "Quantity", d(x, "Quantity"));
                if (v(S, "IsCredit").equals("1")) balance(client(v(S, "Client_Id"), v(S, "Client_Id2")), -d(S, "Total"));
                break;
            }
            case "NewVisit2": { // Id1, Id2, Id3, yyyyMMdd, RepId, comment
                Map<String, String> C = client(f[1], f[2]);
                Map<String, String> e = add("ExpectedDialyVisit", "Id", nextId("ExpectedDialyVisit"), "Id2", UUID.randomUUID(),
                        "Representative_Id", f[5], "Client_Id", v(C, "Id"), "Client_Id2", v(C, "Id2"), "IsVisited", 0, "Comment", f[6]);
                setDate("ExpectedDialyVisit", e, "TheDate", f[4]);
                break;
            }
            case "SaveMap": // Id1, Id2, lat, lng, accuracy, time, speed, "1", Id3
            case "ResetMap": { // Id1, Id2, Id3
                Map<String, String> C = client(f[1], f[2]);
                boolean Save = f[0].equals("SaveMap");
                if (C != null) set("Client", C, "Latitude", Save ? f[3] : "0", "Longitude", Save ? f[4] : "0",
                        "Accuracy", Save ? f[5] : "0", "Speed", Save ? f[7] : "0", "Gps", Save ? 1 : 0);
                break;
            }
            case "AddClient": { // Id2, Name, ClassId, TypeId, RegionId, Address, Phone, Mobile, Manager, Email, Comment, RepId, time, PriceId, Id3
                String Id = nextId("Client");
                Map<String, String> C = add("Client", "Id", Id, "Id2", f[1], "Id3", f[15], "Stat", 2, "Active", 1, "AllowUploadFile", 1,
                        "AllowDownloadFile", 1, "CreditLimit", v(byId("Setting", "1"), "DefaultCreditLimit"));
                clientFields(C, Arrays.copyOfRange(f, 2, 15));
                add("ClientBalance", "Id", Id, "Id2", f[1], "Balance", 0, "Representative1_Id", f[12], "Active", 1);
                if (Form.containsKey("Pic1")) { // its photos, kept as AddClientPic keeps them
                    set("Client", C, "Pic", "1");
                    clientPics.computeIfAbsent(f[1], k -> new ArrayList<>()).add(Form);
                }
                break;
            }
            case "EditClient": { // Id1, Id2, Name, ClassId, TypeId, RegionId, Address, Phone, Mobile, Manager, Email, Comment, RepId, PriceId, Id3
                Map<String, String> C = client(f[1], f[2]);
                if (C == null) break;
                String[] x = Arrays.copyOfRange(f, 3, 16);
                x[12] = f[14];
                clientFields(C, x);
                break;
            }
            case "AddClientPic": { // Id1, Id2, Id3 (the photos come as Pic1..PicK): kept for the client's photos page
                Map<String, String> C = client(f[1], f[2]);
                if (C != null) set("Client", C, "Pic", "1");
                clientPics.computeIfAbsent(f[2], k -> new ArrayList<>()).add(Form);
                break;
            }
            case "AddDevice": { // client Id1, Id2, Id3, device Id2, DeviceId, SN, Location, Comment
                Map<String, String> C = client(f[1], f[2]);
                add("ClientDevice", "Id", nextId("ClientDevice"), "Id2", f[4], "Client_Id", v(C, "Id"), "Client_Id2", f[2],
                        "Device_Id", f[5], "SN", f[6], "Location", f[7], "LocationLNG2", f[7], "Comment", f[8], "CommentLNG2", f[8]);
                break;
            }
        }
    }

    // Name, ClassId, TypeId, RegionId, Address, Phone, Mobile, Manager, Email, Comment, RepId, (time), PriceId
    private void clientFields(Map<String, String> C, String[] x) {
        set("Client", C, "Name", x[0], "NameLNG2", x[0], "DocumentName", x[0], "DocumentNameLNG2", x[0], "ClientClass_Id", x[1],
                "ClientType_Id", x[2], "Region_Id", x[3], "Address", x[4], "Phone", x[5], "Mobile", x[6], "Manager", x[7],
                "Email", x[8], "Comment", x[9], "Representative1_Id", x[10], "PriceList_Id", x[12]);
    }

    // AddVisit: the fields ConfirmAddVisitFragment writes, joined by S2; Form: its upload's signature, photos, sound notes
    // and files (Sign, PicK, RecK, FileK + FileNameK), kept for the visit's pages and its files listed in ClientTransactionFile
    private void visit(String[] f, Map<String, String> Form) {
        String Rep = f[14], T1 = f[7], T2 = f[26];
        Map<String, String> C = client(f[1], f[2]);
        String Id = C == null ? f[1] : v(C, "Id"), Id2 = C == null ? f[2] : v(C, "Id2");
        if (!f[34].equals("1")) {
            Map<String, String> e = expected(Rep, Id, Id2, T1);
            if (e == null) {
                e = add("ExpectedDialyVisit", "Id", nextId("ExpectedDialyVisit"), "Id2", f[6], "Representative_Id", Rep,
                        "Client_Id", Id, "Client_Id2", Id2, "AddByRep", Rep, "IsTemp", 1);
                setDate("ExpectedDialyVisit", e, "TheDate", T1);
            }
            set("ExpectedDialyVisit", e, "IsVisited", 1);
        }
        if (C != null && v(C, "Representative1_Id").equals("0")) set("Client", C, "Representative1_Id", Rep);
        Map<String, String> V = add("ClientTransaction", "Id", nextId("ClientTransaction"), "Id2", f[4], "Id3", f[5],
                "Representative_Id", Rep, "Client_Id", Id, "Client_Id2", Id2, "Gps1", f[8], "Latitude1", f[9], "Longitude1", f[10],
                "Accuracy1", f[11], "Speed1", f[13], "Comment", f[25], "Gps2", f[27], "Latitude2", f[28], "Longitude2", f[29],
                "Accuracy2", f[30], "Speed2", f[32], "TotalSecond", f[33], "IsPhone", f[34], "HaveCompetitive", f[24].isEmpty() ? 0 : 1,
                "HaveComment", f[25].isEmpty() ? 0 : 1, "HaveDeliverySale", f[41], "DeliverySaleMaster_Id", num(f[42]));
        for (String R : f[15].split(","))
            if (!R.isEmpty()) add("ClientTransactionVisitReason", "Id", nextId("ClientTransactionVisitReason"), "ClientTransaction_Id",
                    v(V, "Id"), "ClientTransaction_Id2", f[4], "VisitReason_Id", R);
        for (String P : f[24].split(","))
            if (!P.isEmpty()) add("ClientTransactionCompetitiveProduct", "Id", nextId("ClientTransactionCompetitiveProduct"),
                    "ClientTransaction_Id", v(V, "Id"), "ClientTransaction_Id2", f[4], "CompetitiveProduct_Id", P);
        setDate("ClientTransaction", V, "TheDate1", T1);
        setDate("ClientTransaction", V, "TheDate2", T2);
        setDate("ClientTransaction", V, "LocDate1", f[12]);
        setDate("ClientTransaction", V, "LocDate2", f[31]);
        String[][] Flags = {{"16", "HaveReject", "ClientReject_Id"}, {"18", "HaveComplaint", "Complaint_Id"},
                {"20", "HaveRejectReceive", "RejectReceive_Id"}, {"22", "HaveClientSatisfaction", "ClientSatisfaction_Id"},
                {"50", "HaveRateVisit", "RateVisit_Id"}};
        for (String[] x : Flags) {
            int i = Integer.parseInt(x[0]);
            if (f[i].equals("true")) set("ClientTransaction", V, x[1], 1, x[2], num(f[i + 1]));
        }
        // the documents: Have flag, then Id S3 the section with its rows' S1 turned into S4
        String[][] Docs = {{"35", "Pay"}, {"37", "Sale"}, {"39", "Order"}, {"44", "Inv"}, {"46", "Adv"}, {"48", "Return"}, {"52", "Med"}};
        for (String[] x : Docs) {
            int i = Integer.parseInt(x[0]);
            if (!f[i].equals("1")) continue;
            String Sec = f[i + 1];
            set("ClientTransaction", V, "Have" + x[1], 1, x[1] + "Master_Id", num(Sec.split(S3)[0]));
            if (x[1].equals("Pay")) pay(Rep, C, T2, Sec);
            if (x[1].equals("Sale")) sale(Rep, Rep, C, T2, Sec);
            if (x[1].equals("Order")) order(Rep, C, T2, Sec);
            if (x[1].equals("Return")) ret(Rep, C, T2, Sec);
            String[] a = Sec.split(S3, -1);
            if (x[1].equals("Adv") && a.length > 2) // Id, comment, "AdvItemId,Quantity" joined by S4
                for (String It : a[2].split(S4))
                    if (It.contains(",")) stock(Rep, "AdvItem_Id", It.split(",")[0], "Quantity", -num(It.split(",")[1]));
            if (x[1].equals("Inv") || x[1].equals("Adv") || x[1].equals("Med")) slip(x[1], Rep, C, T2, a);
        }
        if (f[41].equals("1")) { // delivery of an invoice the server assigned: Id, receiver
            Map<String, String> S = byId("SaleMaster", f[42]);
            if (S != null) {
                set("SaleMaster", S, "Delivered", 1, "Receiver", f[43]);
                for (Map<String, String> x : find("SaleDetail", r -> v(r, "SaleMaster_Id").equals(f[42])))
                    stock(Rep, "SaleItem_Id", v(x, "SaleItem_Id"), "Reserved", -d(x, "Quantity"));
            }
        }
        attached.put(f[4], Form);
        set("ClientTransaction", V, "Sign", Form.containsKey("Sign") ? 1 : 0, "Pic", Form.containsKey("Pic1") ? "1" : "",
                "RecAudio", Form.containsKey("Rec1") ? "1" : "", "HaveFile", Form.containsKey("File1") ? 1 : 0);
        for (int g = 1; Form.containsKey("File" + g); g++)
            add("ClientTransactionFile", "Id", nextId("ClientTransactionFile"), "ClientTransaction_Id", v(V, "Id"),
                    "ClientTransaction_Id2", f[4], "FileName", Form.get("FileName" + g), "No", g);
    }

    // Inv: Id S3 Comment S3 rows "ItemId,0,Quantity,Expire(yyyyMMdd000000000),Batch"; Adv: Id S3 Comment S3 rows
    // "AdvItemId,Quantity"; Med: Id S3 HaveWrite S3 HavePresentationResult S3 HaveFreeSample S3 Comment S3 rows
    // "ItemId,Quantity,Write,HavePresentationResult,PresentationResultId,HaveFreeSample" (rows joined by S4)
    private void slip(String K, String Rep, Map<String, String> C, String Ts, String[] a) {
        int c = K.equals("Med") ? 4 : 1;
        if (a.length <= c || byId(K + "Master", a[0]) != null) return;
        Map<String, String> M = master(K + "Master", a[0], Rep, C, Ts, "Comment", a[c], "PrintCount", 0, "Agent_Id", 0, "CancelRecp_Id", 0);
        if (c == 4) set("MedMaster", M, "HaveWrite", a[1], "HavePresentationResult", a[2], "HaveFreeSample", a[3]);
        if (a.length <= c + 1) return;
        for (String Row : a[c + 1].split(S4)) {
            String[] r = Row.split(",", -1);
            if (r.length < 2) continue;
            boolean Adv = K.equals("Adv");
            Map<String, String> It = byId(Adv ? "AdvItem" : "SaleItem", r[0]), Un = byId("Unit", v(It, "Unit_Id"));
            Map<String, String> x = add(K + "Detail", "Id", nextId(K + "Detail"), K + "Master_Id", a[0], Adv ? "AdvItem_Id" : "SaleItem_Id", r[0],
                    "ItemName", v(It, "Name"), "ItemNameLNG2", v(It, "NameLNG2"), "UnitName", v(Un, "Name"), "UnitNameLNG2", v(Un, "NameLNG2"));
            if (K.equals("Inv") && r.length > 4) {
                set("InvDetail", x, "Quantity", r[2], "BatchNo", r[4]);
                setDate("InvDetail", x, "ExpireDate", r[3]);
            }
            if (Adv) set("AdvDetail", x, "Quantity", r[1]);
            if (c == 4 && r.length > 5) {
                set("MedDetail", x, "Quantity", r[1], "HaveWrite", r[2], "HavePresentationResult", r[3], "PresentationResult_Id", r[4], "HaveFreeSample", r[5]);
                if (num(r[1]) != 0) stock(Rep, "SaleItem_Id", r[0], "Quantity", -num(r[1]));
            }
        }
    }

    private Map<String, String> master(String table, String Id, String Rep, Map<String, String> C, String Ts, Object... kv) {
        Map<String, String> m = add(table, "Id", Id, "Client_Id", v(C, "Id"), "Client_Id2", v(C, "Id2"), "Representative_Id", Rep,
                "ClientName", v(C, "DocumentName"), "ClientNameLNG2", v(C, "DocumentNameLNG2"), "Stat", 0);
        set(table, m, kv);
        setDate(table, m, "TheDate", Ts);
        return m;
    }

    // Rows joined by S4 of ItemId S5 0 S5 TaxId S5 Tax S5 Quantity S5 Price S5 TotalBefore S5 Total S5 Name S5 Unit
    private List<String[]> details(String Kind, String Id, String Rows) {
        List<String[]> l = new ArrayList<>();
        for (String Row : Rows.split(S4)) {
            String[] r = Row.split(S5, -1);
            if (r.length < 10) continue;
            Map<String, String> It = byId("SaleItem", r[0]);
            add(Kind + "Detail", "Id", nextId(Kind + "Detail"), Kind + "Master_Id", Id, "SaleItem_Id", r[0], "AdvItem_Id", 0,
                    "Tax_Id", r[2], "TaxPercent", r[3], "Quantity", r[4], "Price", r[5], "TotalBefore", r[6], "Total", r[7],
                    "ItemName", r[8], "UnitName", r[9], "ItemNameLNG2", v(It, "NameLNG2"),
                    "UnitNameLNG2", v(byId("Unit", v(It, "Unit_Id")), "NameLNG2"));
            l.add(r);
        }
        return l;
    }

    // Id S3 TotalBefore S3 Tax S3 Total S3 Comment S3 IsCredit S3 Receiver S3 DiscountInput S3 Discount S3 FreeTax S3 rows [S3 offers]
    // Store: the warehouse (representative) the stock is taken from
    private void sale(String Rep, String Store, Map<String, String> C, String Ts, String Sec) {
        String[] s = Sec.split(S3, -1);
        if (s.length < 11 || byId("SaleMaster", s[0]) != null) return;
        master("SaleMaster", s[0], Rep, C, Ts, "TotalBefore", s[1], "Tax", s[2], "Total", s[3], "Comment", s[4], "IsCredit", s[5],
                "Receiver", s[6], "DiscountPercent", s[7], "Discount", s[8], "IsFreeTax", s[9], "Delivered", 1);
        for (String[] r : details("Sale", s[0], s[10])) stock(Store, "SaleItem_Id", r[0], "Quantity", -num(r[4]));
        if (s[5].equals("1")) balance(C, num(s[3]));
        if (C != null) setDate("Client", C, "LastSaleDate", Ts);
    }

    // Id S3 TotalBefore S3 Tax S3 Total S3 Comment S3 DiscountInput S3 Discount S3 FreeTax S3 PayTypeId S3 rows S3 offers
    private void order(String Rep, Map<String, String> C, String Ts, String Sec) {
        String[] s = Sec.split(S3, -1);
        if (s.length < 10 || byId("OrderMaster", s[0]) != null) return;
        master("OrderMaster", s[0], Rep, C, Ts, "TotalBefore", s[1], "Tax", s[2], "Total", s[3], "Comment", s[4],
                "DiscountPercent", s[5], "Discount", s[6], "IsFreeTax", s[7], "PayTypeId", s[8]);
        details("Order", s[0], s[9]);
    }

    // Id S3 Cash S3 Comment S3 ("0" | "1" S3 cheques "No,BranchId,yyyyMMdd000000000,Amount" joined by S4)
    private void pay(String Rep, Map<String, String> C, String Ts, String Sec) {
        String[] s = Sec.split(S3, -1);
        if (s.length < 4 || byId("PayMaster", s[0]) != null) return;
        double Total = num(s[1]);
        if (Total != 0) add("PayDetail", "Id", nextId("PayDetail"), "PayMaster_Id", s[0], "PayTypeId", 1, "Total", s[1]);
        if (s[3].equals("1") && s.length > 4)
            for (String Ch : s[4].split(S4)) {
                String[] c = Ch.split(",");
                Map<String, String> Br = byId("BankBranch", c[1]), Bk = byId("Bank", v(Br, "Bank_Id"));
                Map<String, String> P = add("PayDetail", "Id", nextId("PayDetail"), "PayMaster_Id", s[0], "PayTypeId", 2, "Total", c[3],
                        "ChequeNo", c[0], "BankBranch_Id", c[1], "BankName", v(Bk, "Name"), "BankBranchName", v(Br, "Name"),
                        "BankNameLNG2", v(Bk, "NameLNG2"), "BankBranchNameLNG2", v(Br, "NameLNG2"));
                setDate("PayDetail", P, "ChequeDate", c[2]);
                Total += num(c[3]);
            }
        master("PayMaster", s[0], Rep, C, Ts, "Total", Total, "Comment", s[2]);
        balance(C, -Total);
    }

    // Id S3 Comment S3 Process S3 FreeTax S3 TotalBefore S3 Tax S3 Total S3 rows joined by S4 of
    // ItemId,0,Quantity,Expire(yyyyMMdd000000000),Batch,WarehouseSection,TaxId,Tax,Price,TotalBefore,Total
    private void ret(String Rep, Map<String, String> C, String Ts, String Sec) {
        String[] s = Sec.split(S3, -1);
        if (s.length < 8 || byId("ReturnMaster", s[0]) != null) return;
        master("ReturnMaster", s[0], Rep, C, Ts, "Comment", s[1], "IsProcessed", s[2], "IsFreeTax", s[3], "TotalBefore", s[4],
                "Tax", s[5], "Total", s[6]);
        for (String Row : s[7].split(S4)) {
            String[] r = Row.split(",", -1);
            if (r.length < 11) continue;
            Map<String, String> It = byId("SaleItem", r[0]), Un = byId("Unit", v(It, "Unit_Id"));
            Map<String, String> x = add("ReturnDetail", "Id", nextId("ReturnDetail"), "ReturnMaster_Id", s[0], "SaleItem_Id", r[0],
                    "Quantity", r[2], "BatchNo", r[4], "WarehouseSection", r[5], "Tax_Id", r[6], "TaxPercent", r[7], "Price", r[8],
                    "TotalBefore", r[9], "Total", r[10], "ItemName", v(It, "Name"), "ItemNameLNG2", v(It, "NameLNG2"),
                    "UnitName", v(Un, "Name"), "UnitNameLNG2", v(Un, "NameLNG2"));
            setDate("ReturnDetail", x, "ExpireDate", r[3]);
            stock(Rep, "SaleItem_Id", r[0], r[5].equals("0") ? "Quantity" : "Returned", num(r[2]));
        }
        if (s[2].equals("1")) balance(C, -num(s[6]));
    }

    private void stock(String Rep, String Col, String Item, String Field, double Delta) {
        Map<String, String> w = first("WarehouseItem", r -> v(r, "Representative_Id").equals(Rep) && v(r, Col).equals(Item));
        if (w == null) w = add("WarehouseItem", "Id", nextId("WarehouseItem"), "Representative_Id", Rep, Col, Item);
        set("WarehouseItem", w, Field, d(w, Field) + Delta);
    }

    private void balance(Map<String, String> C, double Delta) {
        Map<String, String> b = C == null ? null : first("ClientBalance", r -> v(r, "Id2").equals(v(C, "Id2")));
        if (b != null) set("ClientBalance", b, "Balance", d(b, "Balance") + Delta);
    }

    // ------------------------------------------------------------ the pages' answers
    // Fill2 reads [1]: ClientId S1 the client's last sale price per item (newest invoice first) as
    // ItemId S3 Price joined by S2 S1 their count (so that [1] is there when it is empty).
    private String lastPrices(String ClientId) {
        Map<String, String> C = ClientId.length() == 36 ? client("0", ClientId) : client(ClientId, "");
        List<Map<String, String>> Sales = find("SaleMaster", r -> C != null && !v(r, "Stat").equals("3")
                && (v(r, "Client_Id2").equals(v(C, "Id2")) || v(r, "Client_Id").equals(v(C, "Id"))));
        Sales.sort((a, b) -> stamp(b, "TheDate").compareTo(stamp(a, "TheDate")));
        Map<String, String> Price = new LinkedHashMap<>();
        for (Map<String, String> S : Sales)
            for (Map<String, String> x : find("SaleDetail", r -> v(r, "SaleMaster_Id").equals(v(S, "Id"))))
                if (d(x, "Price") > 0) Price.putIfAbsent(v(x, "SaleItem_Id"), v(x, "Price"));
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, String> e : Price.entrySet()) l.add(e.getKey() + S3 + e.getValue());
        return ClientId + S1 + String.join(S2, l) + S1 + l.size();
    }

    // The newest GPS fix of each representative: RepId S2 time S2 lat S2 lng S2 speed, joined by S3.
    private String locations(String[] Reps) {
        List<String> l = new ArrayList<>();
        for (String R : Reps) {
            String[] Best = null;
            for (String[] x : fixes.getOrDefault(R, new ArrayList<>()))
                if (x.length > 4 && (Best == null || x[4].compareTo(Best[4]) > 0)) Best = x;
            if (Best != null) l.add(R + S2 + Best[4] + S2 + Best[0] + S2 + Best[1] + S2 + Best[3]);
        }
        return String.join(S3, l);
    }

    private List<Map<String, String>> docs(String Kind, String Rep, String From, String To) {
        return find(Kind + "Master", r -> v(r, "Representative_Id").equals(Rep) && !v(r, "Stat").equals("3") && inRange(r, "TheDate", From, To));
    }

    private List<Map<String, String>> lines(String Kind, Map<String, String> M) {
        return find(Kind + "Detail", r -> v(r, Kind + "Master_Id").equals(v(M, "Id")));
    }

    // RepId S1 time S1 cash invoices S1 credit invoices S1 cash total S1 credit total S1 cash receipts S1 cheque receipts S1
    // certified orders S1 other orders S1 their totals (2) S1 receipts S1 cheques S1 visited S1 not visited S1 sold S1 returned
    private String summary(String Rep, String From, String To) {
        double[] n = new double[17];
        for (Map<String, String> S : docs("Sale", Rep, From, To)) {
            int k = v(S, "IsCredit").equals("1") ? 1 : 0;
            n[2 + k]++;
            n[4 + k] += d(S, "Total");
            for (Map<String, String> x : lines("Sale", S)) n[16] += d(x, "Quantity");
        }
        for (Map<String, String> P : docs("Pay", Rep, From, To)) {
            n[12]++;
            for (Map<String, String> x : lines("Pay", P)) {
                boolean Cheque = v(x, "PayTypeId").equals("2");
                n[Cheque ? 7 : 6] += d(x, "Total");
                if (Cheque) n[13]++;
            }
        }
        for (Map<String, String> O : docs("Order", Rep, From, To)) {
            int k = d(O, "CertifyDateYear") > 0 ? 0 : 1;
            n[8 + k]++;
            n[10 + k] += d(O, "Total");
        }
        for (Map<String, String> R : docs("Return", Rep, From, To))
            for (Map<String, String> x : lines("Return", R)) n[0] += d(x, "Quantity");
        for (Map<String, String> e : find("ExpectedDialyVisit", r -> v(r, "Representative_Id").equals(Rep)
                && stamp(r, "TheDate").substring(0, 8).compareTo(From.substring(0, 8)) >= 0
                && stamp(r, "TheDate").substring(0, 8).compareTo(To.substring(0, 8)) <= 0))
            n[v(e, "IsVisited").equals("1") ? 14 : 15]++;
        StringBuilder b = new StringBuilder(Rep + S1 + now());
        for (int i = 2; i <= 16; i++) b.append(S1).append(fmt(n[i]));
        return b.append(S1).append(fmt(n[0])).toString();
    }

    // RepId S1 time S1 count S1 records joined by S2 of ItemId S3 sold S3 of it bonus S3 returned
    private String summaryItem(String Rep, String From, String To) {
        Map<Long, double[]> Items = new TreeMap<>();
        for (String Kind : new String[]{"Sale", "Return"})
            for (Map<String, String> M : docs(Kind, Rep, From, To))
                for (Map<String, String> x : lines(Kind, M)) {
                    double[] a = Items.computeIfAbsent((long) d(x, "SaleItem_Id"), k -> new double[3]);
                    if (Kind.equals("Return")) a[2] += d(x, "Quantity");
                    else {
                        a[0] += d(x, "Quantity");
                        if (d(x, "Price") == 0) a[1] += d(x, "Quantity");
                    }
                }
        List<String> l = new ArrayList<>();
        for (Map.Entry<Long, double[]> e : Items.entrySet())
            l.add(e.getKey() + S3 + fmt(e.getValue()[0]) + S3 + fmt(e.getValue()[1]) + S3 + fmt(e.getValue()[2]));
        return Rep + S1 + now() + S1 + l.size() + S1 + String.join(S2, l);
    }

    // SQL statements (S1) that replace the local copies of the day's documents of one kind
    // (1-3 invoices, 4 receipts, 5 returns) of the representative with the server's.
    private String printType(String Rep, String Date1, int Type) {
        String K = Type == 4 ? "Pay" : Type == 5 ? "Return" : "Sale";
        int y = (int) num(Date1.substring(0, 4)), m = (int) num(Date1.substring(4, 6)), dd = (int) num(Date1.substring(6, 8));
        String Where = " where Representative_Id=" + (long) num(Rep) + " and TheDateYear=" + y + " and TheDateMonth=" + m + " and TheDateDay=" + dd;
        StringBuilder b = new StringBuilder("delete from " + K + "Detail where " + K + "Master_Id in (select Id from " + K + "Master" + Where + ")")
                .append(S1).append("delete from ").append(K).append("Master").append(Where);
        String Day = Date1.substring(0, 8);
        for (Map<String, String> M : find(K + "Master", r -> v(r, "Representative_Id").equals(Rep) && stamp(r, "TheDate").startsWith(Day))) {
            b.append(S1).append(insert(K + "Master", M));
            for (Map<String, String> x : lines(K, M)) b.append(S1).append(insert(K + "Detail", x));
        }
        return b.toString();
    }
}
