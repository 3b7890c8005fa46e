package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OrderItemFragment extends Fragment {

    ListView LSTItem;
    TextView LBLTotal;

    List<String> LSTFull = new ArrayList<String>();
    List<String> LSTNo = new ArrayList<String>();
    List<String> LSTCode = new ArrayList<String>();
    List<String> LSTPrice = new ArrayList<String>();
    List<String> LSTQuantity = new ArrayList<String>();
    List<String> LSTBouns = new ArrayList<String>();
    List<String> LSTName = new ArrayList<String>();
    List<String> LSTUnit = new ArrayList<String>();
    List<String> LSTUnitId = new ArrayList<String>();
    List<String> LSTTax = new ArrayList<String>();
    List<String> LSTTaxName = new ArrayList<String>();
    List<String> LSTTaxId = new ArrayList<String>();
    List<String> LSTAllQuantity = new ArrayList<String>();
    List<String> LSTTotalBefore = new ArrayList<String>();
    List<String> LSTTotal = new ArrayList<String>();
    boolean OrderIsFreeTax = false;
    public boolean NormalExit = false;
    List<String> LSTOfferId = new ArrayList<String>();
    List<String> LSTOfferName = new ArrayList<String>();
    List<String> LSTOfferQuantity = new ArrayList<String>();
    List<String> LSTOfferDesc = new ArrayList<String>();
    Main AC = (Main) getActivity();
    Double DV=0.0,DP=0.0;
    boolean DVAT=false,HaveTD=false;





    public void Fill(){
        LSTFull.clear();
        Double Total = 0.0;
        Double TotalBefore = 0.0;
        String Tmp;
        // All LST lists are parallel and indexed by z. Each must hold at least as many entries as
        // LSTNo, or get(z) throws.
        for(int z = 0 ;LSTNo.size()>z;z++){
            Tmp = "\n";
            if (DB.ForBC) {
                Tmp += LSTCode.get(z) + "\n";
            } else {
                Tmp += LSTName.get(z) + " " + LSTUnit.get(z) + "\n";
            }
            Tmp += getString(R.string.Price) + " " + DB.RM4(LSTPrice.get(z));
            if (DB.Tax&&!OrderIsFreeTax) Tmp += " " + getString(R.string.Tax) + " " + DB.RM4(LSTTax.get(z)) + "%";
            Tmp += "\n" + getString(R.string.Quantity) + " " + DB.RQ4(LSTQuantity.get(z));
            // Only the exact text "0.0" hides the bonus, so a stored "0" is still shown.
            if (!LSTBouns.get(z).equals("0.0")) {
                Tmp += " " + getString(R.string.Bonus)+ " " + DB.RQ4(LSTBouns.get(z));
            }
            Tmp += "\n";
            if (DB.Tax&&!OrderIsFreeTax) Tmp += getString(R.string.Total_Before_Tax) + " " + DB.RM4(LSTTotalBefore.get(z)) + " ";
            if (DB.Tax&&!OrderIsFreeTax) Tmp += getString(R.string.Total) + " " + DB.RM4(LSTTotal.get(z));
            else Tmp += getString(R.string.Total) + " " + DB.RM4(LSTTotalBefore.get(z));
            LSTFull.add(Tmp);
            Total += DB.RM3(LSTTotal.get(z));
            TotalBefore += DB.RM3(LSTTotalBefore.get(z));
        }
        String[] arr = new String[LSTFull.size()];
        arr = LSTFull.toArray(arr);
        LSTItem.setAdapter(new midelix.mkarmsoft.testsmallmultirep.ListAdapter(AC, arr));
        Total = DB.RM1(Total);
        TotalBefore = DB.RM1(TotalBefore);
        // The label stays at "0" when the order has no items, because the block below runs only
        // for a non-empty list.
        LBLTotal.setText("0");
        if (LSTNo.size() > 0) {

            if (DB.Tax&&AC.GetValue("Visit", "OrderIsFreeTax").equals("false")) {



                Double Discount = 0.0;
                Double DisPer = 0.0;
                // These fields are reset before HaveTotalDiscount runs because Save later reads
                // DP, DV, DVAT and HaveTD to persist the discount.
                DV=0.0;DP=0.0;DVAT=false;
                HaveTD = HaveTotalDiscount(TotalBefore, Total);
                if(HaveTD){
                    if (DP > 0.0) {
                        DisPer = DP;
                        Discount = DB.RM1(DisPer * TotalBefore / 100.0);
                    }
                    // This runs after the percentage branch, so a value discount replaces a
                    // percentage discount when both are set.
                    if (DV > 0.0) {
                        Discount = DV;
                        if (Discount > 0.0) {
                            if (!DVAT) {
                                DisPer = DB.RM1((Discount / TotalBefore) * 100.0);
                            } else {
                                // When the value is measured against the tax-inclusive total, it
                                // becomes a percentage and is then reapplied to the pre-tax total.
                                // For example, 23 off a Total of 230 gives 10%, which is 20 off a
                                // TotalBefore of 200.
                                DisPer = DB.RM1((Discount / Total) * 100.0);
                                Discount = DB.RM1(DisPer* TotalBefore/ 100.0);
                            }

                        }
                    }
                }else{



                    if (AC.GetValue("Visit", "IsOrderDiscountPercent").equals("true")&&!AC.GetValue("Visit", "OrderDiscount").equals("0")) {
                        DisPer = DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
                        Discount = DB.RM1(DisPer * TotalBefore / 100.0);
                    }

                    if (AC.GetValue("Visit", "IsOrderDiscountValue").equals("true")) {
                        Discount = DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
                        if (Discount > 0.0) {
                            // This key must match the one written in Save character for character,
                            // or the stored choice is never read back.
                            if (AC.GetValue("Visit", "IsOrderDiscountValue\u0650Before").equals("true")) {
                                DisPer = DB.RM1((Discount / TotalBefore) * 100.0);
                            } else {
                                DisPer = DB.RM1((Discount / Total) * 100.0);
                                Discount = DB.RM1(DisPer* TotalBefore/ 100.0);
                            }



                        }
                    }
                }
                TotalBefore -= Discount;
                TotalBefore = DB.RM1(TotalBefore);
                // The tax-inclusive total is scaled by the same percentage as the pre-tax total,
                // so the discount also reduces the tax. For example, TotalBefore 200, Total 230
                // and DisPer 10 give 180 and 207.
                Total = (1.0 - DisPer/100.0) * Total;
                Total = DB.RM1(Total);
                Double DisAmount = Total - TotalBefore;
                DisAmount = DB.RM1(DisAmount);



                LBLTotal.setText(DB.RM2(Total));







            } else {
                // Without tax, or when the order is tax free, both totals are the same, and any
                // discount is plain money taken off that single total.
                Total = TotalBefore;
                Double Discount = 0.0;
                Double DisPer = 0.0;
                DV=0.0;DP=0.0;DVAT=false;
                HaveTD = HaveTotalDiscount(TotalBefore, Total);
                if(HaveTD){
                    if (DP > 0.0) {
                        Discount = DB.RM1(DP * Total / 100.0);
                    }
                    if (DV > 0.0) {
                        Discount = DV;
                    }
                }else{
                    if (AC.GetValue("Visit", "IsOrderDiscountPercent").equals("true")&&!AC.GetValue("Visit", "OrderDiscount").equals("0")) {
                        Discount = DB.RM1(DB.RM3(AC.GetValue("Visit", "OrderDiscount")) * Total / 100.0);
                    }

                    if (AC.GetValue("Visit", "IsOrderDiscountValue").equals("true")) {
                        Discount = DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
                    }
                }
                TotalBefore = (TotalBefore - Discount);
                TotalBefore = DB.RM1(TotalBefore);
                Total = TotalBefore;
                Total = DB.RM1(Total);
                LBLTotal.setText(DB.RM2(Total));
            }

        }




    }

    @Override
    public void onPause() {
        // Leaving without NormalExit still saves the order. Save(true) skips onBackPressed so the
        // pause is not turned into a navigation.
        if(!NormalExit){
            Save(true);
        }
        super.onPause();
    }
    /**
     * Each field is stored as one string of entries, each followed by DB.S1, so the stored string
     * ends with a separator and is empty when there are no items.
     */
    private void Save(boolean Pause){
        String Tmp1 = "",Tmp2 = "",Tmp3 = "",Tmp4 = "",Tmp5 = "",Tmp6 = "",Tmp7 = "",Tmp8 = "",Tmp9 = "",Tmp10 = "",Tmp11 = "",Tmp12 = "",Tmp13 = "",Tmp14 = "",Tmp15 = "",Tmp16 = "",Tmp17 = "",Tmp18 = "",Tmp19 = "";
        Double Total = 0.0;
        Double TotalBefore = 0.0;
        for (int z = 0; LSTNo.size() > z; z++) {
            Tmp1 += LSTNo.get(z) + DB.S1;
            Tmp2 += LSTPrice.get(z) + DB.S1;
            Tmp3 += LSTQuantity.get(z) + DB.S1;
            Tmp4 += LSTBouns.get(z) + DB.S1;
            Tmp5 += LSTName.get(z) + DB.S1;
            Tmp6 += LSTUnit.get(z) + DB.S1;
            Tmp7 += LSTUnitId.get(z) + DB.S1;
            Tmp8 += LSTTax.get(z) + DB.S1;
            Tmp9 += LSTTaxName.get(z) + DB.S1;
            Tmp10 += LSTTaxId.get(z) + DB.S1;
            Tmp11 += LSTAllQuantity.get(z) + DB.S1;
            Tmp12 += LSTTotalBefore.get(z) + DB.S1;
            Tmp13 += LSTTotal.get(z) + DB.S1;
            // LSTFull is filled only by Fill, so Fill must have run for the current items before
            // saving, or this get(z) fails.
            Tmp14 += LSTFull.get(z) + DB.S1;
            Tmp15 += LSTOfferId.get(z) + DB.S1;
            Tmp16 += LSTOfferName.get(z) + DB.S1;
            Tmp17 += LSTOfferQuantity.get(z) + DB.S1;
            Tmp18 += LSTOfferDesc.get(z) + DB.S1;
            Tmp19 += LSTCode.get(z) + DB.S1;
            Total += DB.RM3(LSTTotal.get(z));
            // Here the running sums are rounded after every item, whereas Fill rounds only once at
            // the end, so the two totals can differ by rounding.
            Total = DB.RM1(Total);
            TotalBefore += DB.RM3(LSTTotalBefore.get(z));
            TotalBefore = DB.RM1(TotalBefore);
        }
        Total = DB.RM1(Total);
        TotalBefore = DB.RM1(TotalBefore);
        AC.WriteValue("Visit", "OrderItemId", Tmp1);
        AC.WriteValue("Visit", "OrderPrice", Tmp2);
        AC.WriteValue("Visit", "OrderQuantity", Tmp3);
        AC.WriteValue("Visit", "OrderBouns", Tmp4);
        AC.WriteValue("Visit", "OrderName", Tmp5);
        AC.WriteValue("Visit", "OrderUnit", Tmp6);
        AC.WriteValue("Visit", "OrderUnitId", Tmp7);
        AC.WriteValue("Visit", "OrderTax", Tmp8);
        AC.WriteValue("Visit", "OrderTaxName", Tmp9);
        AC.WriteValue("Visit", "OrderTaxId", Tmp10);
        AC.WriteValue("Visit", "OrderAllQuantity", Tmp11);
        AC.WriteValue("Visit", "OrderTotalBefore", Tmp12);
        AC.WriteValue("Visit", "OrderTotal", Tmp13);
        // Line breaks in the display text are replaced by DB.LF so the stored value holds no raw
        // newlines.
        AC.WriteValue("Visit", "OrderFullItem", Tmp14.replace("\n", DB.LF));
        AC.WriteValue("Visit", "OrderOfferId", Tmp15);
        AC.WriteValue("Visit", "OrderOfferName", Tmp16);
        AC.WriteValue("Visit", "OrderOfferQuantity", Tmp17);
        AC.WriteValue("Visit", "OrderOfferDesc", Tmp18);
        AC.WriteValue("Visit", "OrderAllTotal", DB.RM2(Total));
        AC.WriteValue("Visit", "OrderAllTotalBefore", DB.RM2(TotalBefore));

        // This writes the discount into the same Visit keys that Fill reads in its fallback
        // branch. DVAT true stores "Before" as false, which selects the tax-inclusive path there.
        if(HaveTD){
            if (DP > 0.0) {
                AC.WriteValue("Visit", "IsOrderDiscountPercent", "true");
                AC.WriteValue("Visit", "OrderDiscount", DB.RM2(DP));
            }else{
                AC.WriteValue("Visit", "IsOrderDiscountPercent", "false");
            }
            if (DV > 0.0) {
                AC.WriteValue("Visit", "IsOrderDiscountValue", "true");
                // OrderDiscount is shared by both kinds, so when both DP and DV are positive the
                // value overwrites the percentage.
                AC.WriteValue("Visit", "OrderDiscount", DB.RM2(DV));
            }else{
                AC.WriteValue("Visit", "IsOrderDiscountValue", "false");
            }
            if (DVAT) {
                AC.WriteValue("Visit", "IsOrderDiscountValue\u0650Before", "false");
            } else {
                AC.WriteValue("Visit", "IsOrderDiscountValue\u0650Before", "true");
            }
        }


        // Only an explicit save leaves the screen; a save triggered by a pause does not.
        if(!Pause) AC.onBackPressed();

    }


}
