package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    // Builds the TSC printer commands for a sales return slip: Arabic layout when PrintLang is 1, English otherwise.
    public static List<Object> MG_Return(Main AC, Boolean rePrint, String RecReturn, String RecClient, String[] RecDetail) {
        int LogoHeight;
        int Lang = AC.PrintLang;
        List<Object> Lines;
        if(Lang==1)
        {
            Lines=new ArrayList<>();
            try {
                // TotalHeight counts paper length in mm for the SIZE command, and TicketPosY
                // counts the drawing position in printer dots; the two are kept separately and are
                // not converted into each other.
                int TotalHeight = 0; // Paper Height
                int TicketPosY = 10; // Increument Y
                // These set up the printer before drawing: UTF-8 so the Arabic text prints, no gap
                // between labels for continuous paper, normal direction, and a cleared image
                // buffer.
                Lines.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                // Logo
                Lines.add("PUTBMP 190 ," + TicketPosY + ",\"logo.BMP\"");
                Lines.add("\n");
                LogoHeight = 123;
                TotalHeight += 25;
                // The logo is assumed to be 123 dots tall; the extra 47 leaves a gap before the
                // company name. If the bitmap height changes, this value has to change with it.
                TicketPosY += LogoHeight + 47;

                // Company Name
                String Text = "مؤسسة الأفق المثالية";
                Lines.add(getBlock(0, TicketPosY, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 60;

                // Conatct us
                Text = "خدمة العملاء : 0500000001 - 0500000002";
                Lines.add(getBlock(0, TicketPosY, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // الرقم الضريبي
                Text = "الرقم الضريبي: 300000000000003";
                Lines.add(getBlock(0, TicketPosY, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Mobile
                Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                // Receiver
                Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                // The two half-width blocks start at 0 and 284, leaving a 2-dot gap between the
                // halves of the 568-dot line.
                Lines.add(getBlock(282 + 2, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Bar after header
                Lines.add(getBar(0, TicketPosY, 568, 2));
                Lines.add("\n");
                TotalHeight += 1;
                TicketPosY += 10;
                TicketPosY += 10;

                // Return slip
                TotalHeight += 3;
                Text = "مرتجع مبيعات";
                // IsFreeTax is compared as the string "1", so any other value, including an empty
                // one, prints the plain title.
                if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
                    Text += " معفي";
                }
                Lines.add(getBlock(0, TicketPosY, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 60;

                // Date and No.
                Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang), DB.GetF(RecReturn, "TheDateMonth", Lang), DB.GetF(RecReturn, "TheDateDay", Lang), DB.GetF(RecReturn, "TheDateHour", Lang), DB.GetF(RecReturn, "TheDateMinute", Lang));
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "رقم السند: " + DB.GetF(RecReturn, "Id", Lang);
                Lines.add(getBlock(282 + 2, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Customer
                Text = "السادة: " + DB.GetF(RecReturn, "ClientName", Lang);
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Address
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "العنوان: " + City + " - " + Region;
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;
                TicketPosY += 10;

                // Items Table Header
                TotalHeight += 3;
                // Column edges in dots across the 568-dot width; the Arabic table runs from right
                // to left, so the item name takes the widest right column (315 to 568) and the
                // total sits at the left.
                int S1 = 0, S2 = 105, S3 = 210, S4 = 315, S5 = 568;
                // The header text is placed at a fixed Y of 634 while its boxes use TicketPosY, so
                // if any header section above changes its spacing, the labels no longer sit inside
                // their boxes.
                Lines.add(getBlock(S1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                Lines.add(getBox(S1, TicketPosY, S2, TicketPosY + 30, 2));
                Lines.add(getBlock(S2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                Lines.add(getBox(S2, TicketPosY, S3, TicketPosY + 30, 2));
                Lines.add(getBlock(S3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                Lines.add(getBox(S3, TicketPosY, S4, TicketPosY + 30, 2));
                Lines.add(getBlock(S4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                Lines.add(getBox(S4, TicketPosY, S5, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25 - 4;

                // Items
                List<String> SaleItemId = new ArrayList<>();
                List<String> SaleName = new ArrayList<>();
                List<String> SaleUnit = new ArrayList<>();
                List<String> SaleAllQuantity = new ArrayList<>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                TotalHeight += 1;
                TicketPosY += 8;
                int X, XX;
                Double XXX = 0.0;

                // A SaleItem_Id seen before only adds its quantity to the first entry, so
                // ItemCount counts distinct items while ItemQuantity below counts every row; every
                // row is still printed as its own table line.
                for (int i = 0; i < RecDetail.length; i++) {

                    // Summaries
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos)); // convert string to number
                        // The running quantity is kept as a formatted string and parsed again on
                        // each repeat, so it is rounded by RQ2 at every step, not once at the end.
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount += 1;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    // Details
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // When tax is enabled and the slip is not tax free, the row shows the amount
                    // before tax, because the tax is printed as a separate line under the table;
                    // otherwise it shows the row total.
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    }
                    // Item height
                    X = ReportsTSC.Lines(Name);
                    // The row height in dots is 30 per wrapped line of the name, and the same
                    // height is used for all four cells so the boxes stay aligned. Example: 3
                    // lines give a row 90 dots tall.
                    XX = X * 30;
                    // Print
                    Lines.add(getBlock(S1, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    Lines.add(getBox(S1, TicketPosY, S2, TicketPosY + XX, 2));
                    Lines.add(getBlock(S2, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    Lines.add(getBox(S2, TicketPosY, S3, TicketPosY + XX, 2));
                    Lines.add(getBlock(S3, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    Lines.add(getBox(S3, TicketPosY, S4, TicketPosY + XX - 0, 2));
                    Lines.add(getBlock(S4, TicketPosY + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    Lines.add(getBox(S4, TicketPosY, S5, TicketPosY + XX - 0, 2));
                    // Each text line of the item name adds 3.75 mm of paper, so the paper length
                    // grows with wrapped names, not with the row count. Example: a name that wraps
                    // to 2 lines adds 7.5 mm.
                    XXX += (3.75 * X);
                    TicketPosY += XX;
                }
                // This assignment replaces everything TotalHeight gathered above the table, so the
                // header increments before it have no effect on the final paper size; the header
                // is covered by the fixed 23 + 64 instead. Example: three single-line items give 3
                // * 3.75 = 11.25, so 23 + 64 + 11 = 98 mm before the footer sections are added.
                TotalHeight = 23 + 64 + XXX.intValue();
                TicketPosY += 30;
                TotalHeight += 3;

                // Items Count
                Text = "مجموع الاصناف: " + ItemCount;
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                TotalHeight += 6;
                // The int += double compound assignment narrows to int, so adding 37.5 advances
                // TicketPosY by 37, not 37.5.
                TicketPosY += 37.5;

                // Total Quantities
                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;
                TicketPosY += 5;

                // Details
                // Total Before
                Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 5;
                // Tax
                Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 5;
                // Total
                Text = "ريال سعودي";
                Lines.add(getBlock(0, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(0, TicketPosY, 142, TicketPosY + 30, 2));
                Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 30;

                // Signatures
                TotalHeight += 3;
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                Lines.add(getBlock(282 + 2, TicketPosY, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang))));
                TotalHeight += 6;
                TicketPosY += 50;

                TotalHeight += 12;

                // Print
                Lines.add(getPrint(rePrint ? 2 : 1));
                // SIZE is inserted at index 0 only after the whole body is built, because the
                // paper height in mm is known only once every section has added to TotalHeight;
                // the printer needs SIZE before CLS and the drawing commands.
                Lines.add(0, "SIZE 71 mm," + TotalHeight + " mm\n");
            }
            catch (Exception ex) {
            }
        }
        else
        {
            Lines=new ArrayList<>();
            try {
                int TotalHeight = 0; // Paper Height
                int TicketPosY = 10; // Increument Y
                Lines.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                // Logo
                Lines.add("PUTBMP 190 ," + TicketPosY + ",\"logo.BMP\"");
                Lines.add("\n");
                LogoHeight = 123;
                TotalHeight += 25;
                TicketPosY += LogoHeight + 47;

                // Company Name
                String Text = "أفران الواحة الذهبية";
                Lines.add(getBlock(0, TicketPosY, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 60;

                // Conatct us
                Text = "خدمة العملاء 0500000003 - 0500000004";
                Lines.add(getBlock(0, TicketPosY, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Mobile
                Text = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                // English puts the mobile number on the right half and the receiver on the left,
                // the mirror of the Arabic layout.
                Lines.add(getBlock(284, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                // Receiver
                Text = "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Bar after header
                Lines.add(getBar(0, TicketPosY, 568, 2));
                Lines.add("\n");
                TotalHeight += 1;
                TicketPosY += 10;
                TicketPosY += 10;

                // Return slip
                TotalHeight += 3;
                Text = "Sales Return";
                if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
                    Text += " Exempt";
                }
                Lines.add(getBlock(0, TicketPosY, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 60;

                // Date and No.
                Text = "Date: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang), DB.GetF(RecReturn, "TheDateMonth", Lang), DB.GetF(RecReturn, "TheDateDay", Lang), DB.GetF(RecReturn, "TheDateHour", Lang), DB.GetF(RecReturn, "TheDateMinute", Lang));
                Lines.add(getBlock(284, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "Return No.: " + DB.GetF(RecReturn, "Id", Lang);
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Customer
                Text = "Customer: " + DB.GetF(RecReturn, "ClientName", Lang);
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Address
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "Address: " + City + " - " + Region;
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;
                TicketPosY += 10;

                // Items Table Header
                TotalHeight += 3;

                // The same column widths as the Arabic table, mirrored for left-to-right reading:
                // the item name takes 0 to 253 and the total takes the rightmost column.
                int S1 = 0, S2 = 253, S3 = 358, S4 = 463, S5 = 568;
                // The header labels use a fixed Y of 584, 50 less than the Arabic layout because
                // this branch has no tax number line; changing the header spacing above leaves
                // these labels out of line with their boxes.
                Lines.add(getBlock(S1, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                Lines.add(getBox(S1, TicketPosY, S2, TicketPosY + 30, 2));
                Lines.add(getBlock(S2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                Lines.add(getBox(S2, TicketPosY, S3, TicketPosY + 30, 2));
                Lines.add(getBlock(S3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                Lines.add(getBox(S3, TicketPosY, S4, TicketPosY + 30, 2));
                Lines.add(getBlock(S4, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                Lines.add(getBox(S4, TicketPosY, S5, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25 - 4;
                // Items
                List<String> SaleItemId = new ArrayList<>();
                List<String> SaleName = new ArrayList<>();
                List<String> SaleUnit = new ArrayList<>();
                List<String> SaleAllQuantity = new ArrayList<>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                TotalHeight += 1;
                TicketPosY += 8;
                int X, XX;
                Double XXX = 0.0;

                for (int i = 0; i < RecDetail.length; i++) {

                    // Summaries
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos)); // convert string to number
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount += 1;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    // Details
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    }
                    // Item height
                    X = ReportsTSC.Lines(Name);
                    XX = X * 30;
                    // Print
                    Lines.add(getBlock(S4, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    Lines.add(getBox(S4, TicketPosY, S5, TicketPosY + XX, 2));
                    Lines.add(getBlock(S3, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    Lines.add(getBox(S3, TicketPosY, S4, TicketPosY + XX, 2));
                    Lines.add(getBlock(S2, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    Lines.add(getBox(S2, TicketPosY, S3, TicketPosY + XX - 0, 2));
                    Lines.add(getBlock(S1, TicketPosY + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    Lines.add(getBox(S1, TicketPosY, S2, TicketPosY + XX - 0, 2));
                    XXX += (3.75 * X);
                    TicketPosY += XX;
                }
                // This replaces the earlier header increments, like the Arabic branch, but uses 58
                // instead of 64, so the English slip starts from 81 mm rather than 87 mm before
                // items. Example: two items of two lines each give 4 * 3.75 = 15, so 23 + 58 + 15
                // = 96 mm.
                TotalHeight = 23 + 58 + XXX.intValue();
                TicketPosY += 30;
                TotalHeight += 3;

                // Items Count
                Text = "Items Total: " + ItemCount;
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                TotalHeight += 6;
                // The compound assignment truncates 37.5 to 37 here as well.
                TicketPosY += 37.5;

                // Total Quantities
                Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;
                TicketPosY += 5;

                // Details
                // Total Before
                Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 5;
                // Tax
                Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 5;
                // Total
                Text = "SAR";
                // The currency, amount and label cells are mirrored from the Arabic total row, so
                // the label sits at the left.
                Lines.add(getBlock(426, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(426, TicketPosY, 568, TicketPosY + 30, 2));
                Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
                Lines.add(getBlock(284, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(284, TicketPosY, 426, TicketPosY + 30, 2));
                Lines.add(getBlock(0, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                Lines.add(getBox(0, TicketPosY, 284, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 30;

                // Signatures
                TotalHeight += 3;
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang))));
                Lines.add(getBlock(284, TicketPosY, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                TotalHeight += 6;
                TicketPosY += 50;

                TotalHeight += 12;

                // Print
                Lines.add(getPrint(rePrint ? 2 : 1));
                Lines.add(0, "SIZE 71 mm," + TotalHeight + " mm\n");
            }
            catch (Exception ex) {
            }
        }
        return Lines;
    }
}
