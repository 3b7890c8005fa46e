package midelix.mkarmsoft.testsmallmultirep;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SaleItemFragment extends Fragment
{
//******************************************************************************
    String RecClient, RecRep;
    String TaxName;
    List<String> LSTNo=new ArrayList<String>();
    List<String> LSTPrice=new ArrayList<String>();
    List<String> LSTQuantity=new ArrayList<String>();
    List<String> LSTBouns=new ArrayList<String>();
    List<String> LSTName=new ArrayList<String>();
    List<String> LSTUnit=new ArrayList<String>();
    List<String> LSTUnitId=new ArrayList<String>();
    List<String> LSTTax=new ArrayList<String>();
    List<String> LSTTaxName=new ArrayList<String>();
    List<String> LSTTaxId=new ArrayList<String>();
    List<String> LSTAllQuantity=new ArrayList<String>();
    List<String> LSTTotalBefore=new ArrayList<String>();
    List<String> LSTTotal=new ArrayList<String>();
    String Tax="";
    String PriceListId="0";
    List<String> LSTOfferId=new ArrayList<String>();
    List<String> LSTOfferName=new ArrayList<String>();
    List<String> LSTOfferQuantity=new ArrayList<String>();
    List<String> LSTOfferDesc=new ArrayList<String>();

    Main AC=(Main)getActivity();
    List<String> RItem=new ArrayList<String>();
//******************************************************************************
//**************************************************
    public boolean AllowRep(String All, String Id, String GroupId)
    {
        boolean Result=false;
        if(All.equals("1"))
            return true;

        if(!Id.equals("0"))
        {
            if(Id.equals(AC.GetMValue("Id")))
                return true;
        }
        if(GroupId.equals("0"))
            return false;
        if(!DB.ExeWithValue("select count(Id) from RepresentativeGroup where Id="+GroupId).equals("0"))
        {
            // Only the first row of the group query is used; the count check above ensures it
            // exists.
            String Rec=DB.ExeQuery("select * from RepresentativeGroup where Id="+GroupId).split(DB.S2)[0];

            if(DB.GetF(Rec,"AllRepresentative",AC.Lang).equals("1") || DB.GetF(Rec,"AllType",AC.Lang).equals("1"))
            {
                return true;
            }
            if(!DB.GetF(Rec,"RepresentativeIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"RepresentativeIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(AC.GetMValue("Id")))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"TypeIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"TypeIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecRep,"RepType_Id",AC.Lang)))
                {
                    return true;
                }
            }
        }
        return Result;
    }
//**************************************************
    public boolean AllowClient(String All, String Id, String GroupId)
    {
        boolean Result=false;
        if(All.equals("1"))
            return true;

        if(!Id.equals("0"))
        {
            if(Id.equals(DB.GetF(RecClient,"Id",AC.Lang)))
                return true;
        }
        if(GroupId.equals("0"))
            return false;
        if(!DB.ExeWithValue("select count(Id) from ClientGroup where Id="+GroupId).equals("0"))
        {
            String Rec=DB.ExeQuery("select * from ClientGroup where Id="+GroupId).split(DB.S2)[0];

            if(DB.GetF(Rec,"AllClient",AC.Lang).equals("1") || DB.GetF(Rec,"AllPrice",AC.Lang).equals("1")
                    || DB.GetF(Rec,"AllClass",AC.Lang).equals("1") || DB.GetF(Rec,"AllType",AC.Lang).equals("1")
                    || DB.GetF(Rec,"AllGovernorate",AC.Lang).equals("1") || DB.GetF(Rec,"AllCity",AC.Lang).equals("1")
                    || DB.GetF(Rec,"AllRegion",AC.Lang).equals("1"))
            {
                return true;
            }
            if(!DB.GetF(Rec,"ClientIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"ClientIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"Id",AC.Lang)))
                {
                    return true;
                }
            }
            if(!DB.GetF(Rec,"PriceIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"PriceIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"PriceList_Id",AC.Lang)))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"ClassIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"ClassIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"ClientClass_Id",AC.Lang)))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"TypeIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"TypeIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"ClientType_Id",AC.Lang)))
                {
                    return true;
                }
            }

            //Get City
            String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",AC.Lang));
            //Get Govern
            String GovernorateId=DB.ExeWithValue("select Governorate_Id from City where Id="+CityId);

            if(!DB.GetF(Rec,"GovernorateIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"GovernorateIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(GovernorateId))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"CityIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"CityIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(CityId))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"RegionIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"RegionIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"Region_Id",AC.Lang)))
                {
                    return true;
                }
            }
        }
        return Result;
    }
//******************************************************************************
    String RecOffer="";
    String RecSuspendedItem="";
    /**
     * Adds every row of RItem as a sale line under the offer in RecOffer, pricing the flagged rows
     * after the offer discount, then refreshes the view through Fill.
     */
    public void Add(Double OfferQuantity)
    {
        Double DisPer=0.0;
        if(!DB.GetF(RecOffer,"DiscountPercent",AC.Lang).equals("0"))
        {
            DisPer=DB.RM3(DB.GetF(RecOffer,"DiscountPercent",AC.Lang));
            if(DisPer<0)
                DisPer=0.0;
        }
        if(!DB.GetF(RecOffer,"DiscountValue",AC.Lang).equals("0"))
        {
            if(DB.RM3(DB.GetF(RecOffer,"DiscountValue",AC.Lang))>0)
            {
                double AllTotal=0,AllTotalBefore=0;
                double Quantity=0;
                double Tax=0;
                double Price=0;
                double TotalBefore=0;
                double Total=0;

                // Only rows whose field 11 is "1" count toward the totals, matching the rows that
                // receive the discounted price below.
                for (int i = 0; i < RItem.size(); i++){
                    if(RItem.get(i).split(DB.S1)[11].equals("1"))
                    {
                        Quantity=DB.RQ3(RItem.get(i).split(DB.S1)[5]);
                        Tax=DB.RM3(RItem.get(i).split(DB.S1)[9]);
                        Price=DB.RM3(RItem.get(i).split(DB.S1)[10]);
                        TotalBefore=DB.RM1(Quantity*Price);
                        // The line discount DisPer is reverse-derived from a fixed offer value so
                        // that every flagged row shares one percentage; for example a value of 5
                        // per offer times 2 offers over a pre-tax total of 200 gives DisPer =
                        // 10/200*100 = 5%.
                        Total=DB.RM1(((Quantity*Price)*(1+(Tax/100))));//دائما يكون خاضع للضريبة في كل الاحوال

                        AllTotalBefore=DB.RM1(AllTotalBefore+TotalBefore);
                        AllTotal=DB.RM1(AllTotal+Total);
                    }
                }
                double Discount=DB.RM1(DB.RM3(DB.GetF(RecOffer,"DiscountValue",AC.Lang))*OfferQuantity);
                // When tax applies and the sale is not tax-free, DiscountValueAfterTax "0"
                // measures the discount against the pre-tax total, otherwise against the taxed
                // total; without tax both are the same pre-tax sum.
                if(DB.Tax && AC.GetValue("Visit","SaleIsFreeTax").equals("false"))
                {
                    if(DB.GetF(RecOffer,"DiscountValueAfterTax",AC.Lang).equals("0"))
                    {
                        // If no row has flag "1" the totals stay 0 and this division yields
                        // infinity or NaN for DisPer.
                        DisPer=(Discount/AllTotalBefore)*100;
                    }
                    else
                    {
                        DisPer=(Discount/AllTotal)*100;
                    }
                }
                else
                {
                    AllTotal=AllTotalBefore;
                    DisPer=(Discount/AllTotal)*100;
                }
            }
        }
//**************
        for (int i = 0; i < RItem.size(); i++){
            double Quantity=0;
            double Tax=0;
            double Price=0;
            double TotalBefore=0;
            double Total=0;

            Quantity=DB.RQ3(RItem.get(i).split(DB.S1)[5]);
            Tax=DB.RM3(RItem.get(i).split(DB.S1)[9]);
            if(RItem.get(i).split(DB.S1)[11].equals("1"))
            {
                Price=DB.RM3(RItem.get(i).split(DB.S1)[10]);
                // A DiscountValue above zero overwrites any DiscountPercent read above, so the
                // value-based discount wins when both are set.
                Price=DB.RM1(Price*(1-(DisPer/100)));
            }
            TotalBefore=DB.RM1(Quantity*Price);
            Total=DB.RM1(((Quantity*Price)*(1+(Tax/100))));//دائما يكون خاضع للضريبة في كل الاحوال

            // All the LST lists are appended in lockstep, one entry per row, so index i means the
            // same line across them; any new list must be added here too.
            LSTNo.add(RItem.get(i).split(DB.S1)[0]);
            LSTName.add("("+DB.GetF(RecOffer,"Name",AC.Lang)+") "+RItem.get(i).split(DB.S1)[1]);
            LSTPrice.add(String.valueOf(Price));
            LSTQuantity.add(String.valueOf(Quantity));
            LSTBouns.add("0.0");
            LSTTaxId.add(RItem.get(i).split(DB.S1)[6]);
            LSTUnitId.add(RItem.get(i).split(DB.S1)[7]);
            TaxName=RItem.get(i).split(DB.S1)[8];
            // An empty tax name is stored as "0" so the TaxName list never holds an empty entry.
            if(TaxName.equals(""))
                TaxName="0";
            LSTTaxName.add(TaxName);
            LSTTax.add(RItem.get(i).split(DB.S1)[9]);
            LSTUnit.add(RItem.get(i).split(DB.S1)[2]);
            LSTAllQuantity.add(String.valueOf(String.valueOf(Quantity)));
            LSTTotalBefore.add(String.valueOf(TotalBefore));
            LSTTotal.add(String.valueOf(Total));

            LSTOfferId.add(DB.GetF(RecOffer,"Id",AC.Lang));
            LSTOfferName.add(DB.GetF(RecOffer,"Name",AC.Lang));
            LSTOfferQuantity.add(DB.GetF(RecOffer,"Quantity",AC.Lang));
            LSTOfferDesc.add(DB.GetF(RecOffer,"Description",AC.Lang));
        }
        // Fill runs only after all rows are appended so the view sees complete, aligned lists.
        Fill();
    }
//******************************************************************************
    public boolean HaveTotalDiscount(Double Total, Double TotalWithTax)
    {
        Date MyDate=new Date();
        if(!DB.ExeWithValue("select count(Id) from TotalDiscount where Active=1").equals("0"))
        {
            // Offers are visited newest end date first; once one has already ended, every later
            // one has ended too, which is why an expired offer returns false instead of
            // continuing.
            String RecOffers[]=DB.ExeQuery("select * from TotalDiscount where Active=1 order by EndDate desc").split(DB.S2);
            for(int i=0;i<RecOffers.length;i++)
            {
                //Check Date
                Date EndDate= DB.FormatDate5(DB.GetF(RecOffers[i],"EndDateYear",AC.Lang),
                        DB.GetF(RecOffers[i], "EndDateMonth", AC.Lang),
                        DB.GetF(RecOffers[i],"EndDateDay",AC.Lang),
                        "23",
                        "59",
                        "0",
                        "0");
                Date StartDate= DB.FormatDate5(DB.GetF(RecOffers[i],"StartDateYear",AC.Lang),
                        DB.GetF(RecOffers[i], "StartDateMonth", AC.Lang),
                        DB.GetF(RecOffers[i],"StartDateDay",AC.Lang),
                        "0",
                        "0",
                        "0",
                        "0");

                if(MyDate.getTime()>EndDate.getTime())
                    return false;
                // An offer whose start is still ahead, or exactly now, is skipped without stopping
                // the search.
                if(MyDate.getTime()<=StartDate.getTime())
                    continue;

                if(!AllowRep(DB.GetF(RecOffers[i],"AllRepresentative",AC.Lang),DB.GetF(RecOffers[i],"Representative_Id",AC.Lang),DB.GetF(RecOffers[i],"RepresentativeGroup_Id",AC.Lang)))
                    continue;
                if(!AllowClient(DB.GetF(RecOffers[i],"AllClient",AC.Lang),DB.GetF(RecOffers[i],"Client_Id",AC.Lang),DB.GetF(RecOffers[i],"ClientGroup_Id",AC.Lang)))
                    continue;

                // The minimum is checked against the taxed total when tax is on, unless the offer
                // sets MinValueBeforeTax to "1".
                Double T=Total;
                if(DB.Tax)
                     T=TotalWithTax;

                if(DB.GetF(RecOffers[i],"MinValueBeforeTax",AC.Lang).equals("1"))
                    T=Total;
                if(T<DB.RM3(DB.GetF(RecOffers[i],"MinValue",AC.Lang)))
                     continue;

                // The chosen offer's discount is left in DV, DP and DVAT for the caller; these
                // fields keep old values when this returns false.
                DV=DB.RM3(DB.GetF(RecOffers[i],"DiscountValue",AC.Lang));
                DP=DB.RM3(DB.GetF(RecOffers[i],"DiscountPercent",AC.Lang));

                DVAT=false;
                if(DB.GetF(RecOffers[i],"DiscountValueAfterTax",AC.Lang).equals("1"))
                    DVAT=true;

                // Without tax the value discount is always treated as after tax, since both totals
                // coincide.
                if(!DB.Tax)
                    DVAT=true;
                return true;
            }
        }
        return false;
    }
//******************************************************************************
    Double DV=0.0;
    Double DP=0.0;
    boolean DVAT=false;
    String PricesIds="0";
//******************************************************************************
    public String AllSuspendedItem(String All, String Id, String GroupId)
    {
        String Ids="";
        List<String> MyIds=new ArrayList<String>();
        if(All.equals("1"))//الاصناف المسعرة الموجودة في جدول الاصناف
        {
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").equals("0"))
            {
                String Rec[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").split(DB.S2);
                for(int i=0;i<Rec.length;i++)
                {
                    if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang)))
                    {
                        MyIds.add(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang));
                        Ids=Ids+DB.GetF(Rec[i],"SaleItem_Id",AC.Lang)+",";
                    }
                }
            }
            // Drops the trailing comma added after each id, so "3,7," becomes "3,7".
            if(!Ids.equals(""))
                Ids=Ids.substring(0,Ids.length()-1);
        }
        else
        {
            if(!Id.equals("0"))
            {
                if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+Id).equals("0"))
                {
                    String Rec[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+Id).split(DB.S2);
                    for(int i=0;i<Rec.length;i++)
                    {
                        if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang)))
                        {
                            MyIds.add(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang));
                            Ids=Ids+DB.GetF(Rec[i],"SaleItem_Id",AC.Lang)+",";
                        }
                    }
                }

                if(!Ids.equals(""))
                    Ids=Ids.substring(0,Ids.length()-1);
            }
            else
            {
                if(!GroupId.equals("0"))
                {
                    if(!DB.ExeWithValue("select count(Id) from SaleItemGroup where Id="+GroupId).equals("0"))
                    {
                        String Rec=DB.ExeQuery("select * from SaleItemGroup where Id="+GroupId).split(DB.S2)[0];

                        if(DB.GetF(Rec,"AllSaleItem",AC.Lang).equals("1"))//الاصناف المسعرة الموجودة في جدول الاصناف
                        {
                            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").equals("0"))
                            {
                                String Rec2[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").split(DB.S2);
                                for(int i=0;i<Rec2.length;i++)
                                {
                                    if(!MyIds.contains(DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang)))
                                    {
                                        MyIds.add(DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang));
                                        Ids=Ids+DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang)+",";
                                    }
                                }
                            }
                            if(!Ids.equals(""))
                                Ids=Ids.substring(0,Ids.length()-1);
                            return Ids;
                        }
                        // Group rules are tried in order all items, explicit ids, then classes,
                        // and the first present rule decides the result.
                        if(!DB.GetF(Rec,"SaleItemIds",AC.Lang).equals(""))
                        {
                            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Rec,"SaleItemIds",AC.Lang)+")").equals("0"))
                            {
                                String Rec2[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Rec,"SaleItemIds",AC.Lang)+")").split(DB.S2);
                                for(int i=0;i<Rec2.length;i++)
                                {
                                    if(!MyIds.contains(DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang)))
                                    {
                                        MyIds.add(DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang));
                                        Ids=Ids+DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang)+",";
                                    }
                                }
                            }
                            if(!Ids.equals(""))
                                Ids=Ids.substring(0,Ids.length()-1);
                            return Ids;
                        }
                        if(!DB.GetF(Rec,"ClassIds",AC.Lang).equals(""))
                        {
                            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Rec,"ClassIds",AC.Lang)+")").equals("0"))
                            {
                                String Rec3[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Rec,"ClassIds",AC.Lang)+")").split(DB.S2);
                                for(int i=0;i<Rec3.length;i++)
                                {
                                    if(!MyIds.contains(DB.GetF(Rec3[i],"SaleItem_Id",AC.Lang)))
                                    {
                                        MyIds.add(DB.GetF(Rec3[i],"SaleItem_Id",AC.Lang));
                                        Ids=Ids+DB.GetF(Rec3[i],"SaleItem_Id",AC.Lang)+",";
                                    }
                                }
                            }
                            if(!Ids.equals(""))
                                Ids=Ids.substring(0,Ids.length()-1);
                            return Ids;
                        }
                    }
                    if(!Ids.equals(""))
                        Ids=Ids.substring(0,Ids.length()-1);
                    return Ids;
                }
            }
        }
        return Ids;
    }
//******************************************************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AC.ChangeLang();

        // Request 20 is the barcode scan; only all-digit results are searched.
        if (requestCode == 20)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String contents = data.getStringExtra("SCAN_RESULT");
                contents = DB.CleanData(contents);
                boolean isNumeric =  TextUtils.isDigitsOnly(contents);
                if (isNumeric)
                {
                    String Count;
//************************************************************
                    String PSql="select count(SaleItem_Id) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='"+contents+"'";
                    // Price list "-1" means items are limited to the ids in PricesIds instead of a
                    // single price list.
                    if(PriceListId.equals("-1"))
                        PSql="select count(SaleItem_Id) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='"+contents+"'";

                    if(!DB.ExeWithValue(PSql).equals("0"))
                    {
                        PSql="select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='"+contents+"'";
                        if(PriceListId.equals("-1"))
                            PSql="select distinct SaleItem_Id from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='"+contents+"'";

                        // Only the first matching item is passed on when several share the
                        // barcode.
                        Count=DB.ExeQuery(PSql).split(DB.S2)[0];
                        Count=DB.GetF(Count,"SaleItem_Id",AC.Lang);
                        SearchItem(true,Count);
                    }
                }
            }
        }
    }
}
