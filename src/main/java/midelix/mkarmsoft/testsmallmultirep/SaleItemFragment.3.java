package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SaleItemFragment extends Fragment {
    String PriceListId = "0";
    Main AC = (Main) getActivity();

    //============ Return All BounsSale Item
    public String AllBounsItem(String Id,String GroupId,String Q,int J){
        String Ids ="";
        String[] Rec;
        String Recs;
        List<String> MyIds = new ArrayList<String>();

        if(!Id.equals("0")){
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id="+Id).equals("0")){
                Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                        +" from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id="+Id).split(DB.S2);
                for(int i=0;i<Rec.length;i++){
                    if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                +Q+DB.S1+J+DB.S1
                                +"0"+DB.S1+DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                    }
                }
            }
        }
        else{
            if(!GroupId.equals("0") && !DB.ExeWithValue("select count(Id) from SaleItemGroup where Id="+GroupId).equals("0")){
                Recs= DB.ExeQuery("select * from SaleItemGroup where Id="+GroupId).split(DB.S2)[0];
                if(DB.GetF(Recs,"AllSaleItem", AC.Lang).equals("1") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and SaleItem_Id<>0").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +Q+DB.S1+J+DB.S1
                                    +"0"+DB.S1+DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
                if(!DB.GetF(Recs,"SaleItemIds", AC.Lang).equals("") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Recs,"SaleItemIds", AC.Lang)+")").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Recs,"SaleItemIds", AC.Lang)+")").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +Q+DB.S1+J+DB.S1
                                    +"0"+DB.S1+DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
                if(!DB.GetF(Recs,"ClassIds", AC.Lang).equals("") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Recs,"ClassIds", AC.Lang)+")").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Recs,"ClassIds", AC.Lang)+")").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +Q+DB.S1+J+DB.S1
                                    +"0"+DB.S1+DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
            }

        }
        return Ids;
    }


    //============ Return All Sale Item -----1=All SaleItem 2= One Sale Item 3= Group Sale Item  
    public String AllSaleItem(String All,String Id,String GroupId){
        String Ids ="";
        String[] Rec;
        String Recs;
        List<String> MyIds = new ArrayList<String>();
        if(All.equals("1")){
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0").equals("0")){
                Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                        +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0").split(DB.S2);
                for(int i=0;i<Rec.length;i++){
                    if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                    }
                }
            }
        }
        else if(!Id.equals("0")){
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id="+Id).equals("0")){
                Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                        +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id="+Id).split(DB.S2);
                for(int i=0;i<Rec.length;i++){
                    if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                    }
                }
            }
        }
        else{
            if(!GroupId.equals("0") && !DB.ExeWithValue("select count(Id) from SaleItemGroup where Id="+GroupId).equals("0")){
                Recs= DB.ExeQuery("select * from SaleItemGroup where Id="+GroupId).split(DB.S2)[0];
                if(DB.GetF(Recs,"AllSaleItem", AC.Lang).equals("1") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                    +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
                if(!DB.GetF(Recs,"SaleItemIds", AC.Lang).equals("") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Recs,"SaleItemIds", AC.Lang)+")").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Recs,"SaleItemIds", AC.Lang)+")").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                    +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
                if(!DB.GetF(Recs,"ClassIds", AC.Lang).equals("") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Recs,"ClassIds", AC.Lang)+")").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Recs,"ClassIds", AC.Lang)+")").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                    +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
            }

        }
        return Ids;
    }
}
