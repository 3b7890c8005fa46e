package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class OrderItemFragment extends Fragment {

	Main AC=(Main) getActivity();
	Spinner COMClass;
	Spinner COMSType;
	AutoCompleteTextView ATXTItem;
	String RecSuspendedItem="";
	String PriceListId="0";
	String[] Prices;
	String[] PricesId;
	
	String PricesIds="0";
	List<String> Class = new ArrayList<String>();
	List<String> SType = new ArrayList<String>();

	// Data's second S1 section holds S2-separated records of "id S3 price"
	public void Fill2(String Data)
	{
		PricesIds="";
		String Ar=Data.split(DB.S1)[1];
		if (!Ar.trim().equals(""))
		{
			String[] Arr=Ar.split(DB.S2);
			Prices=Arr.clone(); PricesId=Arr.clone();
			for (int i=0;i<Arr.length;i++) 
				{
				Prices[i]=Arr[i].split(DB.S3)[1];
				PricesId[i]=Arr[i].split(DB.S3)[0];
				PricesIds+=PricesId[i]+",";
				}
			PricesIds=PricesIds.substring(0, PricesIds.length()-1);
		}
		else PriceListId="0";
		AC.Msgbox(getString(R.string.Last_Prices_Updated_Successfully), "");
	}

	public void FillItem()
	{
		ATXTItem.setAdapter(null);
		String ClassId=Class.get(COMClass.getSelectedItemPosition());  
		String PSql="select count(*) from ItemFull where ("+ ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and SaleItem_Id not in (" + RecSuspendedItem + ")"; 
		if (PriceListId.equals("-1")) PSql="select count(*) from ItemFull where ("+ ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in (" + PricesIds + ") and SaleItem_Id not in (" + RecSuspendedItem + ")";
		if (!DB.ExeWithValue(PSql).equals("0"))
		{
			String Field;
			if (SType.get(COMSType.getSelectedItemPosition()).equals("0"))
				Field=(AC.Lang==1)?"Name":"NameLNG2";
			else 
				if (SType.get(COMSType.getSelectedItemPosition()).equals("1"))
					Field="SaleItem_Id";
				else Field="SaleItemCode";
			List<String> list1 = new ArrayList<String>();

			PSql="select distinct " + Field + " from ItemFull where ("+ ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and SaleItem_Id not in (" + RecSuspendedItem + ") order by " + Field;
			if (PriceListId.equals("-1")) PSql="select distinct " + Field + " from ItemFull where ("+ ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in (" + PricesIds + ") and SaleItem_Id not in (" + RecSuspendedItem + ") order by " + Field; 
			String[] RecSaleItems = DB.ExeQuery(PSql).split(DB.S2);
			for(int i=0;i<RecSaleItems.length;i++)
			{
				list1.add(DB.GetF(RecSaleItems[i],Field,AC.Lang));
			}
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list1);
			dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ATXTItem.setAdapter(dataAdapter1);
		}
	}
}
