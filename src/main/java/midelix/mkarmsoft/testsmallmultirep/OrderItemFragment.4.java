package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Builds lists of sale items for an order and checks whether a representative may be used.
public class OrderItemFragment extends Fragment {

    /**
     * AC supplies Lang, which selects the language columns, and GetMValue. Every method below
     * reads it.
     */
    Main AC =  (Main) getActivity();

    /**
     * PriceListId defaults to "0" and is placed directly into the queries. RecRep is only read by
     * AllowRep.
     */
    String RecRep, PriceListId = "0";
    /**
     * Builds one DB.S2-terminated row per distinct SaleItem_Id. Each row holds SaleItem_Id, Name,
     * UnitName, Q, J, "0", Tax_Id, Unit_Id, TaxName, Tax and Price, separated by DB.S1. A non-"0"
     * Id takes precedence, and GroupId is only looked at when Id is "0". When nothing matches, the
     * result is "".
     */
    public String AllBounsItem(String Id, String GroupId, String Q, int J){
        // Id = SaleItem_Id or 0
        // GroupId = SaleItemGroup_Id or 0
        // Q, J: written into every row after the unit name
        String Ids = ""; List<String> MyIds = new ArrayList<String>();
        if(!Id.equals("0")) {
            // The count is checked first, so an empty result is never split into a blank row. The
            // row query that follows has no PriceList_Id condition, unlike this count.
            if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" + PriceListId +
                    " and SaleItem_Id<>0 and SaleItem_Id=" + Id).equals("0")) {
                String[] Rec = DB.ExeQuery(
                        "select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," + (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," + (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 " +
                                "and SaleItem_Id<>0 and SaleItem_Id=" + Id).split(DB.S2);
                for (int i = 0; i < Rec.length; i++) {
                    if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + Q +
                                DB.S1 + J + DB.S1 + "0" + DB.S1 + DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                    }
                }
            }
        }
        else if(!GroupId.equals("0") && !DB.ExeWithValue("select count(Id) from SaleItemGroup where Id=" + GroupId).equals("0")){
            // Only the first row is used, so the group Id is expected to match one SaleItemGroup
            // row.
            String Recs = DB.ExeQuery("select * from SaleItemGroup where Id=" + GroupId).split(DB.S2)[0];
            // AllSaleItem, SaleItemIds and ClassIds are separate checks, not alternatives. The
            // result is the union of every criterion that is set, with duplicates removed through
            // MyIds.
            if(DB.GetF(Recs,"AllSaleItem",AC.Lang).equals("1")){
                // This branch reads every active item, with no PriceList_Id condition.
                if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0").equals("0")) {
                    String[] Rec = DB.ExeQuery(
                            "select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," + (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," + (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 " +
                                    "and SaleItem_Id<>0").split(DB.S2);
                    for (int i = 0; i < Rec.length; i++) {
                        if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + Q +
                                    DB.S1 + J + DB.S1 + "0" + DB.S1 + DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                        }
                    }
                }
            }
            // SaleItemIds is placed as-is inside "in (...)". It must be a comma-separated list of
            // ids such as "3,7,12", and an empty value is skipped because "in ()" would not be
            // valid SQL.
            if(!DB.GetF(Recs,"SaleItemIds",AC.Lang).equals("")){
                if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang) + ")").equals("0")) {
                    String[] Rec = DB.ExeQuery(
                            "select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," + (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," + (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 " +
                                    "and SaleItem_Id<>0 and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang) + ")").split(DB.S2);
                    for (int i = 0; i < Rec.length; i++) {
                        if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + Q +
                                    DB.S1 + J + DB.S1 + "0" + DB.S1 + DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                        }
                    }
                }
            }
            // ClassIds works like SaleItemIds but matches SaleItemClass_Id. Items already added by
            // an earlier criterion are kept from that earlier criterion.
            if(!DB.GetF(Recs,"ClassIds",AC.Lang).equals("")){
                if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang) + ")").equals("0")) {
                    String[] Rec = DB.ExeQuery(
                            "select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," + (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," + (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 " +
                                    "and SaleItem_Id<>0 and SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang) + ")").split(DB.S2);
                    for (int i = 0; i < Rec.length; i++) {
                        if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + Q +
                                    DB.S1 + J + DB.S1 + "0" + DB.S1 + DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                        }
                    }
                }
            }
        }
        return Ids;
    }

    /**
     * Returns the active sale items of PriceListId as one string. Rows are joined with DB.S2 and
     * fields with DB.S1, in the same 11-field layout as AllBounsItem, with "0" in fields 4 to 6.
     * The branches are checked in order All, then Id, then GroupId, and only the first that
     * applies is used. When nothing matches, the result is "".
     */
    public String AllSaleItem(String All, String Id, String GroupId){
        // The list of active SaleItems in the current price list
        // All = Is All SaleItems
        // Id = SaleItem_Id or 0
        // GroupId = SaleItemGroup_Id or 0
        String Ids = ""; List<String> MyIds = new ArrayList<String>();
        // When All is "1", Id and GroupId are ignored.
        if(All.equals("1")) {
            if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0").equals("0")) {
                String[] Rec = DB.ExeQuery(
                        "select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," + (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," + (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 and PriceList_Id=" + PriceListId +
                                " and SaleItem_Id<>0").split(DB.S2);
                for (int i = 0; i < Rec.length; i++) {
                    if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + "0" +
                                DB.S1 + "0" + DB.S1 + "0" + DB.S1 + DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                    }
                }
            }
        }
        else if(!Id.equals("0")) {
            if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and " +
                    "SaleItem_Id<>0 and SaleItem_Id=" + Id).equals("0")) {
                String[] Rec = DB.ExeQuery(
                        "select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," + (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," + (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " " +
                                "and SaleItem_Id<>0 and SaleItem_Id=" + Id).split(DB.S2);
                for (int i = 0; i < Rec.length; i++) {
                    if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + "0" +
                                DB.S1 + "0" + DB.S1 + "0" + DB.S1 + DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                    }
                }
            }
        }
        else if(!GroupId.equals("0") && !DB.ExeWithValue("select count(Id) from SaleItemGroup where Id=" + GroupId).equals("0")){
            // Only the first row is used, so the group Id is expected to match one SaleItemGroup
            // row.
            String Recs = DB.ExeQuery("select * from SaleItemGroup where Id=" + GroupId).split(DB.S2)[0];
            if(DB.GetF(Recs,"AllSaleItem",AC.Lang).equals("1")){
                // Unlike the matching branch in AllBounsItem, every query in this method is
                // limited to PriceListId.
                if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0").equals("0")) {
                    String[] Rec = DB.ExeQuery("select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," +
                            (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," +
                            (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " " +
                            "and SaleItem_Id<>0").split(DB.S2);
                    for (int i = 0; i < Rec.length; i++) {
                        if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + "0" + DB.S1 + "0" + DB.S1 + "0" + DB.S1 +
                                    DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1
                                    + DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                        }
                    }
                }
            }
            // SaleItemIds goes into "in (...)" as-is and must be a comma-separated id list. An
            // empty value is skipped.
            if(!DB.GetF(Recs,"SaleItemIds",AC.Lang).equals("")){
                if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and " +
                        "SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang) + ")").equals("0")) {
                    String[] Rec = DB.ExeQuery("select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," +
                            (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," +
                            (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 and PriceList_Id=" + PriceListId +
                            " and SaleItem_Id<>0 and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang) + ")").split(DB.S2);
                    for (int i = 0; i < Rec.length; i++) {
                        if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + "0" + DB.S1 + "0" + DB.S1 + "0" + DB.S1 +
                                    DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                        }
                    }
                }
            }
            if(!DB.GetF(Recs,"ClassIds",AC.Lang).equals("")){
                if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and " +
                        "SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang) + ")").equals("0")) {
                    String[] Rec = DB.ExeQuery("select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," +
                            (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," + (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") +
                            ",Tax,Price from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and " +
                            "SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang) + ")").split(DB.S2);
                    for (int i = 0; i < Rec.length; i++) {
                        if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Name", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "UnitName", AC.Lang) + DB.S1 + "0" + DB.S1 + "0" + DB.S1 + "0" + DB.S1 +
                                    DB.GetF(Rec[i], "Tax_Id", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Unit_Id", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "TaxName", AC.Lang) + DB.S1 + DB.GetF(Rec[i], "Tax", AC.Lang) + DB.S1 +
                                    DB.GetF(Rec[i], "Price", AC.Lang) + DB.S2;
                        }
                    }
                }
            }
        }
        return Ids;
    }

    /**
     * Returns true when the current representative, whose Id is AC.GetMValue("Id"), is allowed.
     * This holds when All is "1", when Id names that representative, or when the
     * RepresentativeGroup named by GroupId admits it. In all other cases it returns false,
     * including an unknown group or a GroupId of "0".
     */
    public boolean AllowRep(String All,String Id,String GroupId){
        // An Id of "0" means no single representative is set, so it never matches.
        if(All.equals("1") || (!Id.equals("0") && Id.equals(AC.GetMValue("Id")))) {
            return true;
        }
        else if(!GroupId.equals("0")){
            if(!DB.ExeWithValue("select count(Id) from RepresentativeGroup where Id=" + GroupId).equals("0")){
                String Recs = DB.ExeQuery("select * from RepresentativeGroup where Id=" + GroupId).split(DB.S2)[0];
                // Either flag admits every representative, and the id and type lists are then not
                // read.
                if(DB.GetF(Recs,"AllRepresentative",AC.Lang).equals("1") || DB.GetF(Recs,"AllType",AC.Lang).equals("1"))
                    return true;
                else{
                    if(!DB.GetF(Recs,"RepresentativeIds",AC.Lang).equals("")){
                        // Matching is by exact string after splitting on ",". Stored ids must have
                        // no spaces: in "3, 4" the second element is " 4", which does not equal
                        // "4".
                        String[] T = DB.GetF(Recs,"RepresentativeIds",AC.Lang).split(",");
                        List<String> S = new ArrayList<String>();
                        S = Arrays.asList(T);
                        if(S.contains(AC.GetMValue("Id"))) return true;
                    }
                    if(!DB.GetF(Recs,"TypeIds",AC.Lang).equals("")){
                        String[] T = DB.GetF(Recs,"TypeIds",AC.Lang).split(",");
                        List<String> S = new ArrayList<String>();
                        S = Arrays.asList(T);
                        // RecRep must already hold the current representative's record with a
                        // RepType_Id field. Otherwise a group that admits by type cannot match.
                        if(S.contains(DB.GetF(RecRep,"RepType_Id",AC.Lang))) return true;
                    }
                }
            }
        }
        // This is reached when no rule admits the representative. That covers a group whose lists
        // are empty or do not contain it.
        return false;
    }

}
