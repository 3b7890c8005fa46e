package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    /**
     * Builds the label-printer command list for a payment receipt voucher. PrintLang 1 gives the
     * Arabic layout and any other value gives the English one. If any step throws, the commands
     * built so far are returned, without the leading SIZE line.
     */
    public static List<Object> Murouj_Pay(Main AC,Boolean ReprintCopy, String RecPay,String RecClient,String[] RecDetail) {//Print Receipt Voucher Payment
        int Lang = AC.PrintLang;
        if (Lang==1) {
            List<Object> cmds = new ArrayList<>();
            try {
                // YInit adds up the paper height in mm, and the SIZE line is built from it. YFinal
                // is the vertical drawing position passed to each block, bar and box.
                int YInit = 0;
                int YFinal = 10;
                cmds.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                        "GAP 0 mm,0\n",
                        "DIRECTION 0\n",
                        "CLS\n"));
                // The logo goes at the top, so the text starts 170 lower, at YFinal 180.
                cmds.add("PUTBMP 190 ," + YFinal + ",\"logo.BMP\"");
                cmds.add("\n");
                YInit = YInit + 25;
                YFinal = YFinal + 170;

                cmds.add(getBlock(0,YFinal,568,100,"arial.TTF",0,15,15,0,2,"شركة الواحة للأغذية"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;

                cmds.add(getBlock(0,YFinal,568,50,"arial.TTF",0,7,7,0,2,"خدمة العملاء 0500000001 - 0500000002"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 0;

                cmds.add(getBlock(0,YFinal,568,50,"arial.TTF",0,7,7,0,2,"الرقم الضريبي: 300000000000003"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                // After the three header lines, YFinal has gone 180, 240, 290, so the separator is
                // drawn at 290.
                cmds.add(getBar(0,YFinal,568,2));
                cmds.add("\n");
                YInit = YInit + 1;

                YFinal = YFinal + 10 + 10;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,566,100,"arial.TTF",0,12,12,0,2,"سند قبض"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;

                // The date and voucher number share one row, each in a half-width column. The
                // Arabic layout puts the date on the left.
                cmds.add(getBlock(0,YFinal,282,50,"arial.TTF",0,9,9,0,3,"التاريخ: "+ DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang),DB.GetF(RecPay,"TheDateMonth",Lang),DB.GetF(RecPay,"TheDateDay",Lang),DB.GetF(RecPay,"TheDateHour",Lang),DB.GetF(RecPay,"TheDateMinute",Lang))));
                cmds.add(getBlock(284,YFinal,282,50,"arial.TTF",0,9,9,0,3,"رقم السند: "+DB.GetF(RecPay,"Id",Lang)));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                // Amount cell labels and box bottoms sit at fixed positions
                cmds.add(getBlock(142,484,140,50,"arial.TTF",0,10,10,0,2,"ريال"));
                cmds.add(getBox(142,YFinal,284,510,2));
                cmds.add(getBlock(284,484,140,50,"arial.TTF",0,10,10,0,2,"هللة"));
                cmds.add(getBox(284,YFinal,426,510,2));
                YInit = YInit + 2;
                YInit = YInit + 5;

                // The value row starts at 480 + 29 = 509, which overlaps the header box by one and
                // keeps the rule shared.
                YFinal = YFinal + 25 + 4;

                // Value boxes span 509 to 539 and the text sits 4 below their top, at 513. Riyals
                // and halalas both come from the same Total field.
                cmds.add(getBlock(142,513,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));
                cmds.add(getBox(142,YFinal,284,539,2));
                cmds.add(getBlock(284,513,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))));
                cmds.add(getBox(284,YFinal,426,539,2));
                YInit = YInit + 2;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,3,"وصلنا من السادة: "+DB.GetF(RecPay,"ClientName",Lang)));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                // The client's address is looked up through the Region_Id on RecClient, then
                // through that region's City_Id. Each id is joined straight into the SQL text.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String City = DB.ExeWithValue("select Name from City where Id="+CityId);
                String Text = "العنوان: "+City + " - " + Region;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,3,Text));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,3,"مبلغ وقدره "+DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))+" ريال سعودي و "+DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))+" هللة"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,3,"وذلك دفعة من الحساب"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                YFinal = YFinal + 25 + 5;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,282,50,"arial.TTF",0,10,10,0,2,"التوقيع"));
                cmds.add(getBlock(284,YFinal,282,50,"arial.TTF",0,10,10,0,3,"المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+ DB.GetF(RecPay,"Representative_Id",Lang))));
                // EndOfPaper is computed but not used by any command. The page length comes only
                // from YInit.
                int EndOfPaper = YFinal + 50;
                YInit = YInit + 1;
                YInit = YInit + 5;

                // Adjust the print height
                YInit = YInit + 12;

                // A reprint prints two copies and a first print prints one.
                cmds.add(getPrint(ReprintCopy?2:1)); // 2 copies when reprinting
                // SIZE is inserted at index 0 only now, because its height depends on the total
                // YInit gathered above.
                cmds.add(0,"SIZE 71 mm,"+ YInit + " mm\n");

            } catch (Exception e) {}
            return cmds;
        } else {
            List<Object> cmds = new ArrayList<>();
            try {
                int YInit = 0;
                int YFinal = 10;
                cmds.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                        "GAP 0 mm,0\n",
                        "DIRECTION 0\n",
                        "CLS\n"));
                cmds.add("PUTBMP 190 ," + YFinal + ",\"logo.BMP\"");
                cmds.add("\n");
                YInit = YInit + 25;
                YFinal = YFinal + 170;

                cmds.add(getBlock(0,YFinal,568,100,"arial.TTF",0,15,15,0,2,"شركة الواحة للأغذية"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;

                cmds.add(getBlock(0,YFinal,568,50,"arial.TTF",0,7,7,0,2,"خدمة العملاء 0500000001 - 0500000002"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 0;

                // The English header has no tax-number line, so the separator is drawn at YFinal
                // 290 and every row below sits 50 higher than in the Arabic layout.
                cmds.add(getBar(0,YFinal,568,2));
                cmds.add("\n");
                YInit = YInit + 1;

                YFinal = YFinal + 10 + 10;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,566,100,"arial.TTF",0,12,12,0,2,"Receipt Voucher"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;

                // The columns are swapped from the Arabic layout. The date goes in the right half
                // and the number in the left half, with the last argument set to 1 instead of 3.
                cmds.add(getBlock(284,YFinal,282,50,"arial.TTF",0,9,9,0,3,"Date: "+ DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang),DB.GetF(RecPay,"TheDateMonth",Lang),DB.GetF(RecPay,"TheDateDay",Lang),DB.GetF(RecPay,"TheDateHour",Lang),DB.GetF(RecPay,"TheDateMinute",Lang))));
                cmds.add(getBlock(0,YFinal,282,50,"arial.TTF",0,9,9,0,1,"No.: "+DB.GetF(RecPay,"Id",Lang)));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                // Amount cell labels and box bottoms sit at fixed positions
                cmds.add(getBlock(142,434,140,50,"arial.TTF",0,10,10,0,2,"Riyal"));
                cmds.add(getBox(142,YFinal,284,460,2));
                cmds.add(getBlock(284,434,140,50,"arial.TTF",0,10,10,0,2,"Halalas"));
                cmds.add(getBox(284,YFinal,426,460,2));
                YInit = YInit + 2;
                YInit = YInit + 5;

                YFinal = YFinal + 25 + 4;

                // Value boxes span 459 to 489, and the text sits at 463.
                cmds.add(getBlock(142,463,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));
                cmds.add(getBox(142,YFinal,284,489,2));
                cmds.add(getBlock(284,463,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))));
                cmds.add(getBox(284,YFinal,426,489,2));
                YInit = YInit + 2;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,1,"We received from: "+DB.GetF(RecPay,"ClientName",Lang)));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String City = DB.ExeWithValue("select Name from City where Id="+CityId);
                String Text = "Address: "+City + " - " + Region;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,1,Text));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,1,"An Amount of "+DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))+" SAR and "+DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))+" Halalas"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,1,"Amount Paid On Account"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                YFinal = YFinal + 25 + 5;
                YInit = YInit + 3;

                // Receiver and Signature swap halves compared with the Arabic layout.
                cmds.add(getBlock(0,YFinal,282,50,"arial.TTF",0,10,10,0,1,"Receiver: "+DB.ExeWithValue("select Name from Representative where Id="+ DB.GetF(RecPay,"Representative_Id",Lang))));
                cmds.add(getBlock(284,YFinal,282,50,"arial.TTF",0,10,10,0,2,"Signature"));
                int EndOfPaper = YFinal + 50;

                // Adjust the print height
                YInit = YInit + 12;

                cmds.add(getPrint(ReprintCopy?2:1)); // 2 copies when reprinting
                cmds.add(0,"SIZE 71 mm,"+ YInit + " mm\n");

            } catch (Exception e) {}
            return cmds;
        }
    }
}
