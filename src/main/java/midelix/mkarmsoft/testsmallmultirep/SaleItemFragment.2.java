package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SaleItemFragment extends Fragment {
    TextView LBLTotal;
    ListView LSTItem;
    /**
     * All LST lists are parallel and indexed by the same z. Every add or remove must touch each of
     * them, or the get calls in Fill and Save go out of range.
     */
    List<String> LSTFull = new ArrayList<String>();
    List<String> LSTNo = new ArrayList<String>();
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
    boolean SaleIsFreeTax = false;
    public boolean NormalExit = false;
    List<String> LSTOfferId = new ArrayList<String>();
    List<String> LSTOfferName = new ArrayList<String>();
    List<String> LSTOfferQuantity = new ArrayList<String>();
    List<String> LSTOfferDesc = new ArrayList<String>();
    Main AC = (Main)getActivity();
    Double DV = 0.0;
    Double DP = 0.0;
    boolean DVAT = false;
    boolean HaveTD = false;

    public void Fill() {
        LSTFull.clear();
        Double Total = 0.0;
        Double TotalBefore = 0.0;

        for (int z=0; LSTNo.size()>z; z++) {
            String Tmp = "\n" + LSTName.get(z) + " " + LSTUnit.get(z) + "\n";
            Tmp += getString(R.string.Price) + " " + DB.RM4(LSTPrice.get(z));
            // Tax details are shown only when tax is enabled and this sale is not tax-free.
            // Otherwise the pre-tax total is shown as the total.
            if (DB.Tax && !SaleIsFreeTax) {
                Tmp += " " + getString(R.string.Tax) + " " + DB.RM4(LSTTax.get(z)) + "%";
            }
            Tmp += "\n" + getString(R.string.Quantity) + " " + DB.RQ4(LSTQuantity.get(z));
            // This is a string comparison, so a bonus stored as "0" or "0.00" still shows up as a
            // bonus.
            if (!LSTBouns.get(z).equals("0.0")) {
                Tmp += " " + getString(R.string.Bonus) + " " + DB.RQ4(LSTBouns.get(z));
            }
            Tmp += "\n";
            if (DB.Tax && !SaleIsFreeTax) {
                Tmp += getString(R.string.Total_Before_Tax) + " " + DB.RM4(LSTTotalBefore.get(z)) + " ";
            }
            if (DB.Tax && !SaleIsFreeTax) {
                Tmp += getString(R.string.Total) + " " + DB.RM4(LSTTotal.get(z));
            } else {
                Tmp += getString(R.string.Total) + " " + DB.RM4(LSTTotalBefore.get(z));
            }
            LSTFull.add(Tmp);

            // The per-line totals are summed here and rounded once after the loop. Save, by
            // contrast, rounds after every addition.
            Total += DB.RM3(LSTTotal.get(z));
            TotalBefore += DB.RM3(LSTTotalBefore.get(z));
        }

        String[] arr = new String[LSTFull.size()];
        String[] arr1 = LSTFull.toArray(arr);
        LSTItem.setAdapter(new ListAdapter(AC, arr1));

        Total = DB.RM1(Total);
        TotalBefore = DB.RM1(TotalBefore);
        // An empty item list leaves the label at "0" and skips all discount handling.
        LBLTotal.setText("0");
        if (LSTNo.size()>0) {
            if (DB.Tax && AC.GetValue("Visit", "SaleIsFreeTax").equals("false")) {
                Double D = 0.0;
                Double P = 0.0;
                Double PP = 0.0;
                Double VV = 0.0;
                // DV, DP and DVAT are cleared before HaveTotalDiscount runs. This stops values
                // from an earlier Fill carrying into this pass or into Save.
                DV = 0.0;
                DP = 0.0;
                DVAT = false;
                HaveTD = HaveTotalDiscount(TotalBefore, Total);

                if (HaveTD) {
                    if (DP>0) {
                        P = DP;
                        D = (P * TotalBefore) / 100; D = DB.RM1(D);
                    }
                    // When both a percentage and a value are present, the value branch runs second
                    // and overwrites D and P.
                    if (DV>0) {
                        D = DV;
                        if (D>0) {
                            if (!DVAT) {
                                // Worked example: a value discount D = 50 on a pre-tax total of
                                // 1000 gives P = 5, before rounding. The same P is then applied to
                                // the tax-inclusive Total below.
                                P = (D / TotalBefore) * 100;
                                P = DB.RM1(P);
                            } else {
                                // Here the value discount is taken from the tax-inclusive Total,
                                // then turned back into a pre-tax D. For example, D = 50 on Total
                                // = 1150 gives P ≈ 4.35 and D ≈ 43.5 on 1000, before rounding.
                                P = (D / Total) * 100;
                                P = DB.RM1(P);
                                D = (P * TotalBefore) / 100;
                                D = DB.RM1(D);
                            }
                        }
                    }
                } else {
                    if (AC.GetValue("Visit", "IsSaleDiscountPercent").equals("true") && !AC.GetValue("Visit", "SaleDiscount").equals("0")) {
                        PP = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                        P = PP;
                        D = (P * TotalBefore) / 100; D = DB.RM1(D);
                    }
                    // A value discount overrides a percentage discount read just above, because it
                    // assigns D last.
                    if (AC.GetValue("Visit", "IsSaleDiscountValue").equals("true")) {
                        VV = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                        D = VV;
                        if (D>0) {
                            // This key name must match the one written in Save exactly. Its "true"
                            // means the value applies before tax.
                            if (AC.GetValue("Visit", "IsSaleDiscountValue\u0650Before").equals("true")) {
                                P = (D / TotalBefore) * 100;
                                P = DB.RM1(P);
                            } else {
                                P = (D / Total) * 100;
                                P = DB.RM1(P);
                                D = (P * TotalBefore) / 100;
                                D = DB.RM1(D);
                            }
                        }
                    }
                }

                TotalBefore -= D;
                TotalBefore = DB.RM1(TotalBefore);

                // The same percentage P reduces Total, so the tax-inclusive and pre-tax totals
                // stay in proportion. For example, P = 5 on Total = 1150 gives 1092.5.
                Total = (1.0 - P / 100.0) * Total;
                Total = DB.RM1(Total);

                DB.RM1(Total - TotalBefore);

                LBLTotal.setText(DB.RM2(Total));
            } else {
                // On the tax-free path both totals start from the pre-tax sum. The discount comes
                // only off that sum.
                Total = TotalBefore;
                Double D = 0.0;
                Double VV = 0.0;
                Double PP = 0.0;
                DV = 0.0;
                DP = 0.0;
                DVAT = false;
                HaveTD = HaveTotalDiscount(TotalBefore, Total);
                if (HaveTD) {
                    if (DP>0) {
                        // Without tax, a percentage discount is applied directly to the pre-tax
                        // total. For example, 10 on 500 gives D = 50.
                        D = (DP * Total) / 100; D = DB.RM1(D);
                    }
                    if (DV>0) {
                        D = DV;
                    }
                } else {
                    if (AC.GetValue("Visit", "IsSaleDiscountPercent").equals("true") && !AC.GetValue("Visit", "SaleDiscount").equals("0")) {
                        PP = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                        D = (PP * Total) / 100; D = DB.RM1(D);
                    }
                    if (AC.GetValue("Visit", "IsSaleDiscountValue").equals("true")) {
                        VV = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                        D = VV;
                    }
                }

                TotalBefore -= D;
                TotalBefore = DB.RM1(TotalBefore);

                Total = TotalBefore;

                LBLTotal.setText(DB.RM2(Total));
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving without NormalExit saves the items with Pause set, so Save does not call
        // onBackPressed while the fragment is already pausing.
        if (!NormalExit) {
            Save(true);
        }
        super.onPause();
    }
    private void Save(boolean Pause) {
        String Tmp1 = "", Tmp2 = "", Tmp3 = "", Tmp4 = "", Tmp5 = "", Tmp6 = "", Tmp7 = "", Tmp8 = "", Tmp9 = "", Tmp10 = "", Tmp11 = "", Tmp12 = "", Tmp13 = "", Tmp14 = "", Tmp15 = "", Tmp16 = "", Tmp17 = "", Tmp18 = "";
        Double Total = 0.0;
        Double TotalBefore = 0.0;

        for (int z=0; LSTNo.size()>z; z++) {
            // Each field becomes a single string, with DB.S1 placed after every entry, including
            // the last one.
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
            Tmp14 += LSTFull.get(z) + DB.S1;
            Tmp15 += LSTOfferId.get(z) + DB.S1;
            Tmp16 += LSTOfferName.get(z) + DB.S1;
            Tmp17 += LSTOfferQuantity.get(z) + DB.S1;
            Tmp18 += LSTOfferDesc.get(z) + DB.S1;

            Total += DB.RM3(LSTTotal.get(z)); Total=DB.RM1(Total);
            TotalBefore += DB.RM3(LSTTotalBefore.get(z)); TotalBefore=DB.RM1(TotalBefore);
        }

        Total = DB.RM1(Total);
        TotalBefore = DB.RM1(TotalBefore);

        AC.WriteValue("Visit", "SaleItemId", Tmp1);
        AC.WriteValue("Visit", "SalePrice", Tmp2);
        AC.WriteValue("Visit", "SaleQuantity", Tmp3);
        AC.WriteValue("Visit", "SaleBouns", Tmp4);
        AC.WriteValue("Visit", "SaleName", Tmp5);
        AC.WriteValue("Visit", "SaleUnit", Tmp6);
        AC.WriteValue("Visit", "SaleUnitId", Tmp7);
        AC.WriteValue("Visit", "SaleTax", Tmp8);
        AC.WriteValue("Visit", "SaleTaxName", Tmp9);
        AC.WriteValue("Visit", "SaleTaxId", Tmp10);
        AC.WriteValue("Visit", "SaleAllQuantity", Tmp11);
        AC.WriteValue("Visit", "SaleTotalBefore", Tmp12);
        AC.WriteValue("Visit", "SaleTotal", Tmp13);
        // Newlines in the display text are replaced with DB.LF before storing.
        AC.WriteValue("Visit", "SaleFullItem", Tmp14.replace("\n", DB.LF));
        AC.WriteValue("Visit", "SaleOfferId", Tmp15);
        AC.WriteValue("Visit", "SaleOfferName", Tmp16);
        AC.WriteValue("Visit", "SaleOfferQuantity", Tmp17);
        AC.WriteValue("Visit", "SaleOfferDesc", Tmp18);

        AC.WriteValue("Visit", "SaleAllTotal", DB.RM2(Total));
        AC.WriteValue("Visit", "SaleAllTotalBefore", DB.RM2(TotalBefore));

        // Discount flags are rewritten only when a total discount was found. Otherwise the earlier
        // Visit settings stay as they are.
        if (HaveTD) {
            if (DP>0) {
                AC.WriteValue("Visit", "IsSaleDiscountPercent", "true");
                // Percentage and value both write the SaleDiscount key. If both DP and DV are
                // above zero, the DV written below is what remains stored.
                AC.WriteValue("Visit", "SaleDiscount", DB.RM2(DP));
            } else {
                AC.WriteValue("Visit", "IsSaleDiscountPercent", "false");
            }
            if (DV>0) {
                AC.WriteValue("Visit", "IsSaleDiscountValue", "true");
                AC.WriteValue("Visit", "SaleDiscount", DB.RM2(DV));
            } else {
                AC.WriteValue("Visit", "IsSaleDiscountValue", "false");
            }
            // DVAT is stored inverted. DVAT true means the value applies after tax, which is saved
            // as "Before" = "false".
            if (DVAT) {
                AC.WriteValue("Visit", "IsSaleDiscountValue\u0650Before", "false");
            } else {
                AC.WriteValue("Visit", "IsSaleDiscountValue\u0650Before", "true");
            }
        }

        // Only an explicit save leaves the screen. A pause-triggered save stays where it is.
        if (!Pause) {
            AC.onBackPressed();
        }
    }
}
