/*
 * Builds a searchable list of sale item names for the current visit's price list and hides items
 * covered by suspension offers that apply to this representative right now. onCreateView loads the
 * client and representative records and picks PriceListId. It then walks the active SuspendedItem
 * rows, using AllowRep and AllSuspendedItem, to collect the excluded ids into RecSuspendedItem.
 * Only after that does it call Fill, which reads PriceListId and RecSuspendedItem. Tapping a row
 * stores that name on the activity and switches views.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NK3 extends Fragment {
    NK0 AC = (NK0) getActivity();
    ListView LSTItem;
    EditText TXTSearch;
    TextView LBLCount;
    /**
     * Names shown in the list, index-aligned with the adapter rows; Fill rebuilds it, and the
     * click handler reads it by position.
     */
    private String[] ClientId;
    String RecRep = "";
    String RecClient = "";
    /**
     * Stays "0" until onCreateView resolves it; both Fill and AllSuspendedItem paste it directly
     * into their SQL.
     */
    String PriceListId = "0";
    /**
     * Comma-separated SaleItem ids to exclude. After onCreateView it is never empty: it becomes
     * "0" when nothing was collected, so the "not in (...)" clause in Fill always has at least one
     * value.
     */
    String RecSuspendedItem = "";
    public NK3() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nk2, container, false);
        // All later calls through AC, including those in AllowRep, AllSuspendedItem and Fill, use
        // this hosting activity.
        AC = (NK0) getActivity();
        LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
        TXTSearch = (EditText) rootView.findViewById(R.id.TXTSearch);
        LBLCount = (TextView) rootView.findViewById(R.id.LBLCount);
        // Splitting on DB.S2 and taking element 0 keeps only the first record for the visit's
        // MyClientId.
        RecClient = DB.ExeQuery("select * from Client where Id=" + AC.GetValue("Visit", "MyClientId")).split(DB.S2)[0];
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        // The representative's own price list wins unless it is "0", in which case the client's is
        // used. For example, rep "0" and client "5" give "5"; rep "2" gives "2" whatever the
        // client has.
        if (DB.GetF(RecRep,"PriceList_Id",AC.Lang).equals("0")) {
            PriceListId = DB.GetF(RecClient, "PriceList_Id", AC.Lang);
        } else {
            PriceListId = DB.GetF(RecRep, "PriceList_Id", AC.Lang);
        }
        // Writes the chosen id back under Visit/MyPriceListId.
        AC.WriteValue("Visit", "MyPriceListId", PriceListId);
        Date MyDate = new Date();
        // The count check lets the scan run only when at least one active offer row exists.
        if (!DB.ExeWithValue("select count(Id) from SuspendedItem where Active=1").equals("0")) {
            // The scan depends on this descending end-date order. The first offer that has already
            // ended stops the loop, and the remaining rows are taken to end no later.
            String[] RecOffers = DB.ExeQuery("select * from SuspendedItem where Active=1 order by EndDate desc").split(DB.S2);
            for (int i = 0; i < RecOffers.length; i++) {
                // The end is set to 23:59 of its day so the offer covers that whole last day; the
                // start is midnight of its first day.
                Date EndDate = DB.FormatDate5(DB.GetF(RecOffers[i], "EndDateYear", AC.Lang), DB.GetF(RecOffers[i], "EndDateMonth", AC.Lang),
                        DB.GetF(RecOffers[i], "EndDateDay", AC.Lang), "23", "59", "0", "0");
                Date StartDate = DB.FormatDate5(DB.GetF(RecOffers[i], "StartDateYear", AC.Lang), DB.GetF(RecOffers[i], "StartDateMonth", AC.Lang),
                        DB.GetF(RecOffers[i], "StartDateDay", AC.Lang), "0", "0", "0", "0");
                if (MyDate.getTime() > EndDate.getTime()) {
                    break;
                }
                // Offers that have not started yet are skipped, but not ended, so later rows are
                // still checked.
                if (MyDate.getTime() > StartDate.getTime()) {
                    if (AllowRep(DB.GetF(RecOffers[i], "AllRepresentative", AC.Lang), DB.GetF(RecOffers[i], "Representative_Id", AC.Lang),
                            DB.GetF(RecOffers[i], "RepresentativeGroup_Id", AC.Lang))) {
                        // Returns a comma list of ids, or "" when the offer matches no item in
                        // this price list.
                        String ALLSUS = AllSuspendedItem(DB.GetF(RecOffers[i], "AllSaleItem", AC.Lang),
                                DB.GetF(RecOffers[i], "SaleItem_Id", AC.Lang), DB.GetF(RecOffers[i], "SaleItemGroup_Id", AC.Lang));
                        if (!ALLSUS.equals("")) {
                            // Each non-empty piece is added with a trailing comma, and the last
                            // one is trimmed below. For example, pieces "4,7" and "9" give
                            // "4,7,9," and then "4,7,9".
                            RecSuspendedItem = RecSuspendedItem + ALLSUS + ",";
                        }
                    }
                }
            }
        }
        if (!RecSuspendedItem.equals("")) {
            RecSuspendedItem = RecSuspendedItem.substring(0, RecSuspendedItem.length() - 1);
        } else {
            RecSuspendedItem ="0";
        }
        // Every edit to the search box reruns Fill, so the list and count follow the typed text.
        TXTSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Fill();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Stores the tapped name, resets ClientId and VisitId in Main to "0", then
                // switches to view 1.
                AC.SaleItemName = ClientId[position];
                AC.WriteValue("Main", "ClientId", "0");
                AC.WriteValue("Main", "VisitId", "0");
                AC.displayView(1, 0);
            }
        });
        // The first fill must come after PriceListId and RecSuspendedItem are final, because both
        // go into its queries.
        Fill();
        AC.setTitle(getString(R.string.Clients));
        return rootView;
    }
    public void Fill() {
        // The cleaned text is split on spaces, and each non-empty word adds its own AND LIKE
        // clause, so every word must appear in Name. For example, "red box" yields "and Name like
        // '%red%' and Name like '%box%' ".
        String[] Data = DB.CleanData(TXTSearch.getText().toString()).split(" ");
        String Q = "";
        for (int i = 0; i < Data.length; i++) {
            if (!Data[i].trim().equals("")) {
                Q += "and Name like '%" + Data[i].trim() + "%' ";
            }
        }
        // Clearing first means a zero count leaves the list empty instead of showing the previous
        // results.
        LSTItem.setAdapter(null);
        // The label counts matching SaleItem_Id rows, while the list shows distinct names, so the
        // two numbers differ when names repeat.
        String  count= DB.ExeWithValue("select count(SaleItem_Id) from ItemFull where Active=1 " + Q + " and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+")");
        LBLCount.setText("عدد " + count);
        if (!count.equals("0")) {
            String[] RecClients = DB.ExeQuery("select distinct Name from ItemFull where Active=1 " + Q + " and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") order by Name").split(DB.S2);
            // The clone only provides a same-length array; both arrays are then overwritten with
            // the Name field of each record.
            ClientId = RecClients.clone();
            for (int i = 0; i < RecClients.length; i++) {
                ClientId[i] = DB.GetF(RecClients[i], "Name", AC.Lang);
                RecClients[i] = DB.GetF(RecClients[i], "Name", AC.Lang);
            }
            LSTItem.setAdapter(new ListAdapter(AC, RecClients));
        }

    }
    /**
     * Checks run in this order: All "1" grants access. A non-"0" Id equal to the representative's
     * Id grants access. Otherwise a GroupId of "0" or a missing group denies it. The group grants
     * access if its AllRepresentative or AllType is "1", or through its member and type lists.
     */
    public boolean AllowRep(String All,String Id,String GroupId) {
        boolean MyReturn = false;
        if(All.equals("1")) {
            MyReturn = true;
        } else {
            if(!Id.equals("0") && Id.equals(AC.GetMValue("Id"))) {
                MyReturn = true;
            } else {
                if(GroupId.equals("0")) {
                    MyReturn = false;
                } else {
                    String Recs=DB.ExeWithValue("select count(Id) from RepresentativeGroup where Id="+GroupId);
                    if(!Recs.equals("0")){
                        Recs=DB.ExeQuery("select * from RepresentativeGroup where Id="+GroupId).split(DB.S2)[0];
                        if(DB.GetF(Recs,"AllRepresentative",AC.Lang).equals("1") || DB.GetF(Recs,"AllType",AC.Lang).equals("1")) {
                            MyReturn=true;
                        } else {
                            if(!DB.GetF(Recs,"RepresentativeIds",AC.Lang).equals("")) {
                                // Membership is an exact string match after splitting on commas.
                                // With RepresentativeIds "3,8", rep Id "8" matches, but an entry "
                                // 8" with a space would not.
                                String[] T=DB.GetF(Recs,"RepresentativeIds",AC.Lang).split(",");
                                List<String> TT=new ArrayList<String>();
                                TT= Arrays.asList(T);
                                if(TT.contains(AC.GetMValue("Id"))) {
                                    MyReturn=true;
                                }
                            }
                            // Type membership is tried only if the id list did not already grant
                            // access.
                            if(!MyReturn && !DB.GetF(Recs,"TypeIds",AC.Lang).equals("")) {
                                String[] T=DB.GetF(Recs,"TypeIds",AC.Lang).split(",");
                                List<String> TT=new ArrayList<String>();
                                TT= Arrays.asList(T);
                                // Reads RepType_Id from RecRep, so onCreateView must load RecRep
                                // before the offer loop calls this method.
                                if(TT.contains(DB.GetF(RecRep,"RepType_Id",AC.Lang))) {
                                    MyReturn=true;
                                }
                            }
                        }
                    } else {
                        MyReturn = false;
                    }
                }
            }
        }
        return  MyReturn;
    }
    /**
     * Returns the distinct, comma-separated SaleItem_Ids in the current price list (active rows,
     * id not 0) that one offer covers. The choice of items goes by priority: All "1" gives every
     * item, then a single ItemId, then a group's AllSaleItem, SaleItemIds or ClassIds. It returns
     * "" when nothing matches, when the group is missing, or when ItemId and ItemGroupId are both
     * "0".
     */
    public String AllSuspendedItem(String All,String ItemId,String ItemGroupId) {
        String MyReturn= "";
        // MyIds keeps each id at most once in the output, even if a row repeats.
        List<String> MyIds = new ArrayList<String>();
        if(All.equals("1")) {
            //جميع المواد المختارة
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").equals("0")) {
                String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0").split(DB.S2);
                for (int i = 0; i < Rec.length; i++) {
                    if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        MyReturn = MyReturn + DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + ",";
                    }
                }
            }
            // Drops the trailing comma left by the loop.
            if(!MyReturn.equals("")) {
                MyReturn=MyReturn.substring(0,MyReturn.length()-1);
            }
        } else {
            if(!ItemId.equals("0")) {
                //مادة محددة
                if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+ItemId).equals("0")) {
                    String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and SaleItem_Id="+ItemId).split(DB.S2);
                    for (int i = 0; i < Rec.length; i++) {
                        if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            MyReturn = MyReturn + DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + ",";
                        }
                    }
                }
                if(!MyReturn.equals("")) {
                    MyReturn=MyReturn.substring(0,MyReturn.length()-1);
                }

            } else {
                if(!ItemGroupId.equals("0")) {
                    //مجموعة
                    if(!DB.ExeWithValue("select count(Id) from SaleItemGroup where Id="+ItemGroupId).equals("0")) {
                        String Recs=DB.ExeQuery("select * from SaleItemGroup where Id="+ItemGroupId).split(DB.S2)[0];
                        // A group flagged AllSaleItem behaves the same as an offer covering all
                        // items.
                        if(DB.GetF(Recs,"AllSaleItem",AC.Lang).equals("1")) {
                            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").equals("0")) {
                                String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0").split(DB.S2);
                                for (int i = 0; i < Rec.length; i++) {
                                    if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
                                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                                        MyReturn = MyReturn + DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + ",";
                                    }
                                }
                            }
                            if(!MyReturn.equals("")) {
                                MyReturn=MyReturn.substring(0,MyReturn.length()-1);
                            }
                        } else {
                            // SaleItemIds takes priority; ClassIds is consulted only when
                            // SaleItemIds is empty.
                            if(!DB.GetF(Recs,"SaleItemIds",AC.Lang).equals("")) {
                                if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang) + ")" ).equals("0")) {
                                    String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang) + ")").split(DB.S2);
                                    for (int i = 0; i < Rec.length; i++) {
                                        if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
                                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                                            MyReturn = MyReturn + DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + ",";
                                        }
                                    }
                                }
                                if(!MyReturn.equals("")) {
                                    MyReturn=MyReturn.substring(0,MyReturn.length()-1);
                                }
                            } else {
                                if(!DB.GetF(Recs,"ClassIds",AC.Lang).equals("")) {
                                    // Class ids are matched against SaleItemClass_Id, not
                                    // SaleItem_Id, and the result still lists SaleItem_Ids.
                                    if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang) + ")" ).equals("0")) {
                                        String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang) + ")").split(DB.S2);
                                        for (int i = 0; i < Rec.length; i++) {
                                            if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
                                                MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                                                MyReturn = MyReturn + DB.GetF(Rec[i], "SaleItem_Id", AC.Lang) + ",";
                                            }
                                        }
                                    }
                                    if(!MyReturn.equals("")) {
                                        MyReturn=MyReturn.substring(0,MyReturn.length()-1);
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached only when the group row is missing, so MyReturn is still "" and
                        // is returned unchanged.
                        if(!MyReturn.equals("")) {
                            MyReturn=MyReturn.substring(0,MyReturn.length()-1);
                        }
                    }
                }
            }
        }
        return MyReturn;
    }
}
