package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderItemFragment extends Fragment  {
	
	Spinner COMSType,COMClass;
	
	AutoCompleteTextView ATXTItem;
	
	List<String> LSTNo=new ArrayList<>();
	List<String> LSTCode=new ArrayList<>();
	List<String> LSTPrice=new ArrayList<>();
	List<String> LSTQuantity=new ArrayList<>();
	List<String> LSTBouns=new ArrayList<>();
	List<String> LSTName=new ArrayList<>();
	List<String> LSTUnit=new ArrayList<>();
	List<String> LSTUnitId=new ArrayList<>();
	List<String> LSTTax=new ArrayList<>();
	List<String> LSTTaxName=new ArrayList<>();
	List<String> LSTTaxId=new ArrayList<>();
	List<String> LSTAllQuantity=new ArrayList<>();
	List<String> LSTTotalBefore=new ArrayList<>();
	List<String> LSTTotal=new ArrayList<>();
	List<String> LSTOfferId=new ArrayList<>();
	List<String> LSTOfferName=new ArrayList<>();
	List<String> LSTOfferQuantity=new ArrayList<>();
	List<String> LSTOfferDesc=new ArrayList<>();



	String Tax="";

	String OrderItemId,OrderItemCode,OrderItemName,TaxId,UnitId,TaxName,UnitName;
	
	String RecRep;

	List<String> Unit=new ArrayList<>();
	
	boolean OrderIsFreeTax=false;

	String PriceListId="0";

	List<String> Class=new ArrayList<>();
	
	String Search1="",Search2="";
	
	Date D1=new Date(),D2=new Date();

	Main AC=(Main) getActivity();
	
	List<String> SType = new ArrayList<>();
	
	String PricesIds = "0";
	
	String TheWharehouse="";
		
	public void SearchItem(boolean IsScan,String Id)
	{
		String ClassId;
		ClassId=Class.get(COMClass.getSelectedItemPosition());
		String SQL;
		if(IsScan)
		{
			SQL="select * from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+Id;
			
			if(PriceListId.equals("-1"))
			{
				SQL="select * from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and SaleItem_Id="+Id;
			}
		}
		else
		{
			if(SType.get(COMSType.getSelectedItemPosition()).equals("0"))
			{
				SQL ="select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and "+(AC.Lang==1 ? "Name" : "NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'";
				
				if(PriceListId.equals("-1"))
				{
					SQL="select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and "+(AC.Lang==1 ? "Name" : "NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'";
				}
			}
			else if(SType.get(COMSType.getSelectedItemPosition()).equals("1"))
			{
				SQL ="select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+DB.CleanData(ATXTItem.getText().toString());
				
				
				if(PriceListId.equals("-1"))
				{
					SQL="select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and SaleItem_Id="+DB.CleanData(ATXTItem.getText().toString());
				}
			}
			else
			{
				SQL ="select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemCode='"+DB.CleanData(ATXTItem.getText().toString())+"'";
				
				if(PriceListId.equals("-1"))
				{
					SQL="select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and SaleItemCode='"+DB.CleanData(ATXTItem.getText().toString())+"'";
				}
			}
		}
		final String[] RecOrderItem=DB.ExeQuery(SQL).split(DB.S2);
		
		String Res;
		if(D1.getTime()<=D2.getTime())
		{
			Res=Search1;
		}
		else
		{
			Res=Search2;
		}
		ATXTItem.setText(Res);
		
		LayoutInflater layoutInflater = LayoutInflater.from(AC);
		View promptView = layoutInflater.inflate(R.layout.dialogorderitem, null);
		
		if(AC.Lang==2)
		{
			promptView = layoutInflater.inflate(R.layout.dialogorderitem_en, null);
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
		
		alertDialogBuilder.setView(promptView);
		
		final TextView LBLQuantity=(TextView) promptView.findViewById(R.id.LBLQuantity);
		TextView LBLQuantity2=(TextView) promptView.findViewById(R.id.LBLQuantity2);
		
		final TextView LBLRQuantity=(TextView) promptView.findViewById(R.id.LBLRQuantity);
		TextView LBLRQuantity2=(TextView) promptView.findViewById(R.id.LBLRQuantity2);
		
		final TextView LBLReturnQuantity=(TextView) promptView.findViewById(R.id.LBLReturnQuantity);
		TextView LBLReturnQuantity2=(TextView) promptView.findViewById(R.id.LBLReturnQuantity2);
		
		final TextView LBLTax=(TextView) promptView.findViewById(R.id.LBLTax);
		final TextView LBLBouns=(TextView) promptView.findViewById(R.id.LBLBouns);
		
		final Spinner COMUnit=(Spinner) promptView.findViewById(R.id.COMUnit);
		
		final LinearLayout LAYDesc =(LinearLayout) promptView.findViewById(R.id.LAYDesc);
		final TextView LBLDesc =(TextView) promptView.findViewById(R.id.LBLDesc);
		
		final EditText TXTQuantity=(EditText) promptView.findViewById(R.id.TXTQuantity);
		final EditText TXTBouns=(EditText) promptView.findViewById(R.id.TXTBouns);
		final TextView LBLPrice=(TextView) promptView.findViewById(R.id.LBLPrice);
		final TextView LBLPrice2=(TextView) promptView.findViewById(R.id.LBLPrice2);
		final EditText TXTPrice=(EditText) promptView.findViewById(R.id.TXTPrice);
		
		final LinearLayout LAYTax=(LinearLayout) promptView.findViewById(R.id.LAYTax);
		final LinearLayout LAYPrice2=(LinearLayout) promptView.findViewById(R.id.LAYPrice2);
		
		OrderItemId=DB.GetF(RecOrderItem[0],"SaleItem_Id",AC.Lang);
		OrderItemCode=DB.GetF(RecOrderItem[0],"SaleItemCode",AC.Lang);
		OrderItemName=DB.GetF(RecOrderItem[0],"Name",AC.Lang);
		TaxId=DB.GetF(RecOrderItem[0],"Tax_Id",AC.Lang);
		UnitId=DB.GetF(RecOrderItem[0],"Unit_Id",AC.Lang);
		TaxName=DB.GetF(RecOrderItem[0],"TaxName",AC.Lang);
		Tax=DB.GetF(RecOrderItem[0],"Tax",AC.Lang);
		UnitName=DB.GetF(RecOrderItem[0],"UnitName",AC.Lang);
		
		if(DB.GetF(RecOrderItem[0],"Description",AC.Lang).trim().equals(""))
		{
			LAYDesc.setVisibility(View.GONE);
		}
		else
		{
			LBLDesc.setText(DB.GetF(RecOrderItem[0],"Description",AC.Lang));
		}
		
		LBLPrice.setText(DB.GetF(RecOrderItem[0],"Price",AC.Lang));
		
		LBLPrice2.setText(DB.RM2(DB.RM3(DB.GetF(RecOrderItem[0],"Price",AC.Lang))*(1+(DB.RM3(DB.GetF(RecOrderItem[0],"Tax",AC.Lang))/100))));
		
		TXTPrice.setText(DB.GetF(RecOrderItem[0],"Price",AC.Lang));
		LBLTax.setText(DB.GetF(RecOrderItem[0],"Tax",AC.Lang)+"%");
		
		LBLQuantity.setText("0");
		LBLRQuantity.setText("0");
		LBLReturnQuantity.setText("0");
		
		String count=DB.ExeWithValue("select count(Quantity) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[0],"SaleItem_Id",AC.Lang));
		
		if(!count.equals("0"))
		{
			String Quantity=DB.ExeWithValue("select sum(Quantity) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[0],"SaleItem_Id",AC.Lang));
			LBLQuantity.setText(Quantity);
			
			String Reserved=DB.ExeWithValue("select sum(Reserved) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[0],"SaleItem_Id",AC.Lang));
			LBLRQuantity.setText(Reserved);
			
			String Returned=DB.ExeWithValue("select sum(Returned) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[0],"SaleItem_Id",AC.Lang));
			LBLReturnQuantity.setText(Returned);
		}
		
		if(!DB.OrderShowStock)
		{
			
			if(DB.RQ3(LBLQuantity.getText().toString())>0)
			{
				LBLQuantity.setText(getString(R.string.Available));
			}
			else
			{
				LBLQuantity.setText(getString(R.string.Not_Available));
			}
			LBLRQuantity.setText("");
			LBLReturnQuantity.setText("");
		}
		
		if(DB.GetF(RecRep,"ChangePrice",AC.Lang).equals("1"))
		{
			LBLPrice.setVisibility(View.GONE);
		}
		else
		{
			TXTPrice.setVisibility(View.GONE);
		}
		
		if(DB.GetF(RecRep,"AllowBouns",AC.Lang).equals("0"))
		{
			TXTBouns.setVisibility(View.GONE);
			LBLBouns.setVisibility(View.GONE);
		}
		
		if(!DB.Tax||OrderIsFreeTax)
		{
			LAYTax.setVisibility(View.GONE);
			LAYPrice2.setVisibility(View.GONE);
		}

		
		List<String> list=new ArrayList<>();
		Unit=new ArrayList<>();
		
		for(int z=0;z<RecOrderItem.length;z++)
		{
			list.add(DB.GetF(RecOrderItem[z],"UnitName",AC.Lang));
			Unit.add(DB.GetF(RecOrderItem[z],"SaleItem_Id",AC.Lang));
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMUnit.setAdapter(dataAdapter);
		COMUnit.setSelection(0);
		
		COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
		     @Override
		     public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
		     {
		    	 for(int z=0;z<RecOrderItem.length;z++)
		    	 {
		    		 if(Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecOrderItem[z],"SaleItem_Id",AC.Lang)))
		    		 {
		    			 if(LBLPrice.isShown())
		    			 {
		    				 LBLPrice.setText(DB.GetF(RecOrderItem[z],"Price",AC.Lang));
		    			 }
		    			 else
		    			 {
		    				 TXTPrice.setText(DB.GetF(RecOrderItem[z],"Price",AC.Lang));
		    			 }

		    			 
		    			 OrderItemId=DB.GetF(RecOrderItem[z],"SaleItem_Id",AC.Lang);
		    			 OrderItemCode=DB.GetF(RecOrderItem[z],"SaleItemCode",AC.Lang);
		    			 OrderItemName=DB.GetF(RecOrderItem[z],"Name",AC.Lang);
		    			 TaxId=DB.GetF(RecOrderItem[z],"Tax_Id",AC.Lang);
		    			 UnitId=DB.GetF(RecOrderItem[z],"Unit_Id",AC.Lang);
		    			 TaxName=DB.GetF(RecOrderItem[z],"TaxName",AC.Lang);
		    			 Tax=DB.GetF(RecOrderItem[z],"Tax",AC.Lang);
		    			 UnitName=DB.GetF(RecOrderItem[z],"UnitName",AC.Lang);
		    			 
		    			 LBLTax.setText(DB.GetF(RecOrderItem[z],"Tax",AC.Lang)+"%");
		    			 
		    			 LBLQuantity.setText("0");
		    			 LBLRQuantity.setText("0");
		    			 LBLReturnQuantity.setText("0");
		    			 
		    			 String count=DB.ExeWithValue("select count(Quantity) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[z],"SaleItem_Id",AC.Lang));
		    			 
		    			 if(!count.equals("0"))
		    				{
		    				 String Quantity=DB.ExeWithValue("select sum(Quantity) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[z],"SaleItem_Id",AC.Lang));
		    				 LBLQuantity.setText(Quantity);
		    				 
		    				 String Reserved=DB.ExeWithValue("select sum(Reserved) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[z],"SaleItem_Id",AC.Lang));
		    				 LBLRQuantity.setText(Reserved);

		    				 String Returned=DB.ExeWithValue("select sum(Returned) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[z],"SaleItem_Id",AC.Lang));
		    				 LBLReturnQuantity.setText(Returned);
		    				}
		    			 
		    			 if(!DB.OrderShowStock)
		    			 {
		    				 if(DB.RQ3(LBLQuantity.getText().toString())>0)
		    				 {
		    					 LBLQuantity.setText(getString(R.string.Available));
		    				 }
		    				 else
		    				 {
		    					 LBLQuantity.setText(getString(R.string.Not_Available));
		    				 }
		    					 
		    				 LBLRQuantity.setText("");
		    				 LBLReturnQuantity.setText("");
		    			 }
		    		 }
		    	 }
		     }
		   
		     @Override
		     public void onNothingSelected(AdapterView<?> arg0) 
		     {
		    	 
		     }
		});
		
		alertDialogBuilder
		.setCancelable(false)
		.setTitle(DB.GetF(RecOrderItem[0],"Name",AC.Lang))
		.setNegativeButton(getString(R.string.Add),new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int id) 
			{
				
			}
		})
		.setPositiveButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int id) 
			{
				
			}
		});
		
		final AlertDialog alertD = alertDialogBuilder.create();
		
		alertD.show();
		
		alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
		{
				@Override
				 public void onClick(View view)
				 {
					for(int z=0;LSTNo.size()>z;z++)
					{
						 if(LSTNo.get(z).equals(OrderItemId)&&LSTOfferId.get(z).equals("0"))
						 {
							 AC.Msgbox(getString(R.string.This_Item_Is_Previuosly_Added),"");
							 return;
						 }
					}
					
					if(TXTPrice.isShown()&&!DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1"))
					{
						AC.Msgbox(getString(R.string.Please_Enter_Price),"");
					}
					else
					{
						if(TXTBouns.isShown())
						{
							if(DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("3")||DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("-1"))
							{
								AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
								return;
							}
							if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")&&DB.CleanData(TXTBouns.getText().toString()).equals(""))
							{
								AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
								return;
							}
							if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("3")||DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("-1"))
							{
								AC.Msgbox(getString(R.string.Please_Enter_Bonus),"");
								return;
							}
							if(!DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("1")&&DB.CleanData(TXTQuantity.getText().toString()).equals(""))
							{
								AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
								return;
							}
							if(DB.CleanData(TXTQuantity.getText().toString()).equals("")&&DB.CleanData(TXTBouns.getText().toString()).equals(""))
							{
								AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
								return;
							}
							if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("0")&&DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("0"))
							{
								AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
								return;
							}
						}
						else if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1"))
						{
							AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
							return;
						}
						
						Double Price=0.0,Quantity=0.0,Bouns=0.0,AllQuantity=0.0,TotalBefore=0.0,Total=0.0;
						if(TXTPrice.isShown())
						{
							Price=DB.RM3(DB.CleanData(TXTPrice.getText().toString()));
						}
						else
						{
							Price=DB.RM3(LBLPrice.getText().toString().trim());	
						}
						
						if(TXTBouns.isShown())
						{
							if(!DB.CleanData(TXTQuantity.getText().toString()).equals(""))
							{
								Quantity=DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
							}
							
							if(!DB.CleanData(TXTBouns.getText().toString()).equals(""))
							{
								Bouns=DB.RQ3(DB.CleanData(TXTBouns.getText().toString()));
							}
						}
						else
						{
							Quantity=DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
						}
						
						Price=DB.RM1(Price);
						Quantity=DB.RQ1(Quantity);
						Bouns=DB.RQ1(Bouns);
						
						AllQuantity=DB.RQ1(Quantity+Bouns);
						
						String Summary=AC.CheckWharehouse(new ArrayList<String>(),"0",OrderItemId,OrderItemName,UnitName,DB.RQ2(AllQuantity),false,0,false,0,true);
						
						if(!Summary.equals(""))
						{
							AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse)+Summary, "");
							
							if(DB.CheckOrderWharehouse)
							{
								return;
							}
						}
						
						TotalBefore=DB.RM1(Quantity*Price);
						Total=DB.RM1((Quantity*Price*(1+(DB.RM3(Tax)/100))));
							
						LSTNo.add(OrderItemId);
						LSTName.add(OrderItemName);
						LSTPrice.add(String.valueOf(Price));
						LSTQuantity.add(String.valueOf(Quantity));
						LSTBouns.add(String.valueOf(Bouns));
						LSTTaxId.add(TaxId);
						LSTUnitId.add(UnitId);
						
						if(TaxName.equals(""))
						{
							TaxName="0";
						}
						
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
						
						if(OrderItemCode.equals(""))
						{
							OrderItemCode="0";
						}
						
						LSTCode.add(OrderItemCode);
						
						Fill();
						
						alertD.dismiss();
					}
				}
		});
	}

}
