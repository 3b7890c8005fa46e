package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaleItemFragment extends Fragment {

	AutoCompleteTextView ATXTItem;
	Spinner COMClass,COMSType; 
	String RecRep;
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

	String Tax="",TaxId,TaxName,SaleItemName,SaleItemId,PricesIds="0";
	List<String> Unit = new ArrayList<String>();
	String UnitId,UnitName;
	boolean SaleIsFreeTax=false;
	String PriceListId="0";
	List<String> Class = new ArrayList<String>();
	String Search1="",Search2="";
	Date D1 = new Date(),D2 = new Date();
	List<String> LSTOfferId = new ArrayList<String>();
	List<String> LSTOfferName = new ArrayList<String>();
	List<String> LSTOfferQuantity = new ArrayList<String>();
	List<String> LSTOfferDesc = new ArrayList<String>();
	Main AC = (Main) getActivity();
	List<String> SType = new ArrayList<String>();
	
	// Looks up the item (by scan id, name, id or code), then shows a dialog to pick unit, price and quantities and add the line
	public void SearchItem(boolean IsScan,String Id){
		String ClassId = Class.get(COMClass.getSelectedItemPosition());
		String SQL,Res;
		if(IsScan) {
			SQL = "select * from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id='"+DB.CleanData(Id)+"'";
			if(PriceListId.equals("-1")) 
				SQL = "select * from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and SaleItem_Id='"+DB.CleanData(Id)+"'";
		}
		else if(SType.get(COMSType.getSelectedItemPosition()).equals("0") ) {
			SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and "+(AC.Lang==1 ? "Name" : "NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'";
			if(PriceListId.equals("-1")) 
				SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and "+(AC.Lang==1 ? "Name" : "NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'";

		}
		else if(SType.get(COMSType.getSelectedItemPosition()).equals("1") ) {
			SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id='"+DB.CleanData(ATXTItem.getText().toString())+"'";
			if(PriceListId.equals("-1")) 
				SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and SaleItem_Id='"+DB.CleanData(ATXTItem.getText().toString())+"'";
		}
		else 
		{
			SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemCode='"+DB.CleanData(ATXTItem.getText().toString())+"'";
			if(PriceListId.equals("-1")) 
				SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and SaleItemCode='"+DB.CleanData(ATXTItem.getText().toString())+"'";
		}
		final String[] RecSaleItem = (DB.ExeQuery(SQL)).split(DB.S2);
		if(D1.getTime()<=D2.getTime()) Res=Search1;else Res=Search2;
		ATXTItem.setText(Res);
		LayoutInflater layoutInflater = LayoutInflater.from(AC);
		View promptView = layoutInflater.inflate(R.layout.dialogsaleitem, null);
		if (AC.Lang ==2 )promptView = layoutInflater.inflate(R.layout.dialogsaleitem_en, null); 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
		alertDialogBuilder.setView(promptView);
		final TextView LBLQuantity = (TextView)promptView.findViewById(R.id.LBLQuantity);
		final TextView LBLQuantity2 = (TextView)promptView.findViewById(R.id.LBLQuantity2);
		final TextView LBLRQuantity = (TextView)promptView.findViewById(R.id.LBLRQuantity);
		final TextView LBLRQuantity2 = (TextView)promptView.findViewById(R.id.LBLRQuantity2);
		final TextView LBLReturnQuantity = (TextView)promptView.findViewById(R.id.LBLReturnQuantity);
		final TextView LBLReturnQuantity2 = (TextView)promptView.findViewById(R.id.LBLReturnQuantity2);		
		final TextView LBLTax = (TextView)promptView.findViewById(R.id.LBLTax);

		TextView LBLBouns = (TextView)promptView.findViewById(R.id.LBLBouns);
		final Spinner COMUnit = (Spinner)promptView.findViewById(R.id.COMUnit);
		final LinearLayout LAYDesc = (LinearLayout)promptView.findViewById(R.id.LAYDesc);
		final TextView LBLDesc = (TextView)promptView.findViewById(R.id.LBLDesc);
		final EditText TXTQuantity = (EditText)promptView.findViewById(R.id.TXTQuantity);
		final EditText TXTBouns = (EditText)promptView.findViewById(R.id.TXTBouns);

		final TextView LBLPrice = (TextView)promptView.findViewById(R.id.LBLPrice);
		final TextView LBLPrice2 = (TextView)promptView.findViewById(R.id.LBLPrice2);
		final EditText TXTPrice = (EditText)promptView.findViewById(R.id.TXTPrice);
		LinearLayout LAYTax = (LinearLayout)promptView.findViewById(R.id.LAYTax);
		LinearLayout LAYPrice2 = (LinearLayout)promptView.findViewById(R.id.LAYPrice2);

		SaleItemId = DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang);
		SaleItemName = DB.GetF(RecSaleItem[0],"Name",AC.Lang);
		TaxId = DB.GetF(RecSaleItem[0],"Tax_Id",AC.Lang);
		UnitId = DB.GetF(RecSaleItem[0],"Unit_Id",AC.Lang);
		TaxName = DB.GetF(RecSaleItem[0],"TaxName",AC.Lang);
		Tax= DB.GetF(RecSaleItem[0],"Tax",AC.Lang);
		UnitName = DB.GetF(RecSaleItem[0],"UnitName",AC.Lang);
		if (DB.GetF(RecSaleItem[0],"Description",AC.Lang).trim().equals("")) LAYDesc.setVisibility(View.GONE);
		else LBLDesc.setText(DB.GetF(RecSaleItem[0],"Description",AC.Lang));
		LBLPrice.setText(DB.GetF(RecSaleItem[0],"Price",AC.Lang));
		LBLPrice2.setText(DB.RM2(DB.RM3(DB.GetF(RecSaleItem[0],"Price",AC.Lang)) *(1+(DB.RM3(DB.GetF(RecSaleItem[0],"Tax",AC.Lang))/100))));
		TXTPrice.setText(DB.GetF(RecSaleItem[0],"Price",AC.Lang));
		LBLTax.setText(DB.GetF(RecSaleItem[0],"Tax",AC.Lang)+"%");
		LBLQuantity.setText("0");
		LBLRQuantity.setText("0");
		LBLReturnQuantity.setText("0");
		String count = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)) ;
		if(!count.equals("0")){
			LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
			LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
			LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));

		} 
		if (DB.GetF(RecRep,"ChangePrice",AC.Lang).equals("1")) LBLPrice.setVisibility(View.GONE);
		else 
			TXTPrice.setVisibility(View.GONE);	
		if (DB.GetF(RecRep,"AllowBouns",AC.Lang).equals("0")) {TXTBouns.setVisibility(View.GONE);LBLBouns.setVisibility(View.GONE);}
		if (DB.Tax==false || SaleIsFreeTax) {LAYTax.setVisibility(View.GONE);LAYPrice2.setVisibility(View.GONE);}
		List<String> list = new ArrayList<String>();
		Unit = new ArrayList<String>();
		for (int i = 0; i < RecSaleItem.length; i++) {
			list.add(DB.GetF(RecSaleItem[i],"UnitName",AC.Lang));
			Unit.add(DB.GetF(RecSaleItem[i],"SaleItem_Id",AC.Lang));
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMUnit.setAdapter(dataAdapter);
		COMUnit.setSelection(0);
		COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
			for (int z = 0; z < RecSaleItem.length; z++) {
				if (Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang))) {
					if (LBLPrice.isShown()) LBLPrice.setText(DB.GetF(RecSaleItem[z],"Price",AC.Lang));
					else TXTPrice.setText(DB.GetF(RecSaleItem[z],"Price",AC.Lang));
					SaleItemId =DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang);
					SaleItemName = DB.GetF(RecSaleItem[z],"Name",AC.Lang);
					TaxId = DB.GetF(RecSaleItem[z],"Tax_Id",AC.Lang);
					UnitId = DB.GetF(RecSaleItem[z],"Unit_Id",AC.Lang);
					TaxName = DB.GetF(RecSaleItem[z],"TaxName",AC.Lang);
					Tax = DB.GetF(RecSaleItem[z],"Tax",AC.Lang);
					UnitName = DB.GetF(RecSaleItem[z],"UnitName",AC.Lang);
					LBLTax.setText(DB.GetF(RecSaleItem[z],"Tax",AC.Lang)+"%");
					LBLQuantity.setText("0");
					LBLRQuantity.setText("0");
					LBLReturnQuantity.setText("0");
					String count = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)) ;
					if(!count.equals("0")){
						LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
						LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
						LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
					} 
				}
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {}
		});
		alertDialogBuilder
		.setCancelable(false)
		.setTitle(DB.GetF(RecSaleItem[0],"Name",AC.Lang))
		.setNegativeButton(getString(R.string.Add),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {}
		})
		.setPositiveButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
		}
		});
		final AlertDialog alertD = alertDialogBuilder.create();
		alertD.show();
		// The "Add" button validates before closing, so its click is handled here instead of through the builder
		Button b = alertD.getButton(DialogInterface.BUTTON_NEGATIVE);
		b.setOnClickListener(new View.OnClickListener(){@Override
		public void onClick(View v) {
			
			for (int z = 0; z < LSTNo.size(); z++) {
				if(LSTNo.get(z).equals(SaleItemId) && LSTOfferId.get(z).equals("0") ){
					AC.Msgbox(getString(R.string.This_Item_Is_Previuosly_Added),"");
					return;
				}
			}
			if(TXTPrice.isShown()==true && !DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")) {
				AC.Msgbox(getString(R.string.Please_Enter_Price),"");
				return;
			}
			else {
				if(TXTBouns.isShown()==true){
					if(DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("-1")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
					else if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1") && DB.CleanData(TXTBouns.getText().toString()).equals("")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
					else if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("-1")) {
						AC.Msgbox(getString(R.string.Please_Enter_Bonus),"");
						return;
					}
					else if(!DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("1") && DB.CleanData(TXTQuantity.getText().toString()).equals("")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
					else if(DB.CleanData(TXTQuantity.getText().toString()).equals("") && DB.CleanData(TXTBouns.getText().toString()).equals("")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
					else if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("0") && DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("0")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
				}
				else if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) {
					AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
					return;
				}
				
				Double Quantity =0.0,Bouns=0.0,Price=0.0,AllQuantity=0.0,TotalBefore=0.0,Total=0.0;
				if(TXTPrice.isShown()==true){
					Price = DB.RM3(DB.CleanData(TXTPrice.getText().toString()));
				}
				else Price = DB.RM3(LBLPrice.getText().toString().trim());
				
				if(TXTBouns.isShown()==true){
					if (!DB.CleanData(TXTQuantity.getText().toString()).equals("")) Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
					else Quantity =0.0;
					if (!DB.CleanData(TXTBouns.getText().toString()).equals("")) Bouns = DB.RQ3(DB.CleanData(TXTBouns.getText().toString()));
					else Bouns =0.0;
				}
				else Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
				Price= DB.RM1(Price) ;
				Quantity= DB.RQ1(Quantity) ;
				Bouns = DB.RQ1(Bouns);
				AllQuantity = DB.RQ1(Quantity+Bouns);
				
				String Summary =AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), SaleItemId, SaleItemName, UnitName, DB.RQ2(AllQuantity), false, 0, false, 0, false);
				if(!Summary.equals("")) AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse)+Summary,"");
				else {
					TotalBefore = DB.RM1(Quantity*Price);
					Total = DB.RM1(Quantity*Price*(1+(DB.RM3(Tax)/100)));
					
					LSTNo.add(SaleItemId);
					LSTName.add(SaleItemName);
					LSTPrice.add(String.valueOf(Price));
					LSTQuantity.add(String.valueOf(Quantity));
					LSTBouns.add(String.valueOf(Bouns));
					LSTTaxId.add(TaxId);
					LSTUnitId.add(UnitId);
					if (TaxName.equals("")) TaxName="0";
					LSTTaxName.add(TaxName);
					LSTTax.add(Tax);
					LSTUnit.add(UnitName);
					LSTAllQuantity.add(String.valueOf(AllQuantity));
					LSTTotalBefore.add(String.valueOf(TotalBefore));
					LSTTotal.add(String.valueOf(Total));
					LSTOfferId.add("0");
					LSTOfferName.add("0");
					LSTOfferQuantity.add("0");
					LSTOfferDesc.add("0");
					Fill();
					alertD.dismiss();
				}
			}
		}
	});
}
 	

}
