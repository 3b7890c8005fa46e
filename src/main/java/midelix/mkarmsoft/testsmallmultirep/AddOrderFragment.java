/*
 * Builds and edits a single sales order for the current client visit, showing discount, tax and
 * total figures, choosing a payment type, and writing the result as delimited strings.
 * onCreateView loads the client and representative records and sets up every control from values
 * kept under the "Visit" section of AC. Calc recomputes the totals into the labels after each
 * discount or tax-exempt change. Save reads those labels back and packs the order into TheOrder
 * and TheOrderFreeTax. CheckLimitOrder only warns about credit limits. onPause saves silently
 * unless NormalExit was set by a deliberate navigation.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddOrderFragment extends Fragment {

	/**
	 * Views are looked up once in onCreateView; the listeners and Calc/Save rely on these fields
	 * being set before they run.
	 */
	Button BTNCancel,BTNSave,BTNOrderItem,BTNDiscount,BTNDelete;
	EditText TXTComment;
	TextView LBLTax,LBLTotalBefore,LBLTotal,LBLId,LBLDiscount,LBLDiscount2,LBLTax2,LBLTotalBefore2;
	Spinner COMPayType;
	RadioGroup RDG2;
	RadioButton RDB3,RDB4;
	View rootView; String RecClient, RecRep;
	String UnitId,TaxId,OrderItemId;
	String TaxName,OrderItemName;
	/**
	 * TheOrder and TheOrderFreeTax are rebuilt from scratch on every Save call; they hold the last
	 * packed order, one with tax figures and one with them zeroed.
	 */
	String Tax,TheOrder="",TheOrderFreeTax="";
	List<String> Unit = new ArrayList<String>();
	List<String> PayType = new ArrayList<String>();
	/**
	 * Set to true just before a deliberate move to another view, so that onPause does not run the
	 * silent Save(true) on top of values just written.
	 */
	public boolean NormalExit=false;
	/**
	 * myValue1 holds the client id read at creation; it is written back as the Main ClientId when
	 * leaving through the item or phone-order path.
	 */
	String myValue1,myValue2;
	/**
	 * The hosting activity cast to Main; reassigned in onCreateView, and every method here uses it
	 * through this field.
	 */
	Main AC = (Main) getActivity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Refreshed here because the activity is only available once the fragment is attached.
		AC = (Main) getActivity();
		/* Composte View or Set Content View */
		if (AC.Lang == 1) {
			rootView = inflater.inflate(R.layout.addorder, container, false);
		} if(AC.Lang == 2) {
			rootView = inflater.inflate(R.layout.addorder_en, container, false);
		}
		
		// Width clamping needs real measured widths, which exist only after the first layout pass,
		// so it runs in a global layout callback.
		final ViewTreeObserver observer= rootView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

          
			public void onGlobalLayout() {
               // Ensure you call it only once :
                                             rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				TextView LBLLong=(TextView)rootView.findViewById(R.id.LongLBL);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Space left beside LBLLong, with 50 pixels kept as a margin; e.g. 1080 screen
				// pixels and a 400-pixel label give w = 630, so any grid TextView wider than 630
				// is capped at 630.
				int w=metrics.widthPixels-LBLLong.getWidth()-50;
               // Limit the width of the text views in the grid to the space left beside LBLLong
                 ViewGroup Tab= (ViewGroup)rootView.findViewById(R.id.GRD1);             
               final int count=Tab.getChildCount();
               for(int i=0;i<count;i++){
                   View v = Tab.getChildAt(i);
                   if( v instanceof TextView ) {
                       TextView T =  ((TextView) v);
                       if(T.getWidth()>w){
                    	   T.setMaxWidth(w);
                       }
                   }
               }
           }
       });
		
		
		
		LBLTotalBefore = (TextView) rootView.findViewById(R.id.LBLTotalBefore);
		LBLTotalBefore2 = (TextView) rootView.findViewById(R.id.LBLTotalBefore2);
		LBLTax = (TextView) rootView.findViewById(R.id.LBLTax);
		LBLTax2 = (TextView) rootView.findViewById(R.id.LBLTax2);
		LBLDiscount = (TextView) rootView.findViewById(R.id.LBLDiscount);
		LBLDiscount2 = (TextView) rootView.findViewById(R.id.LBLDiscount2);
		RDG2 = (RadioGroup)rootView.findViewById(R.id.RDG2);
		RDB3 =(RadioButton)rootView.findViewById(R.id.RDB3);
		RDB4 =(RadioButton)rootView.findViewById(R.id.RDB4);
		LBLTotal = (TextView) rootView.findViewById(R.id.LBLTotal);
		LBLId = (TextView) rootView.findViewById(R.id.LBLId);
		BTNOrderItem = (Button) rootView.findViewById(R.id.BTNOrderItem);
		BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
		BTNDelete = (Button) rootView.findViewById(R.id.BTNDelete);
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);
		BTNDiscount = (Button) rootView.findViewById(R.id.BTNDiscount);
		TXTComment = (EditText) rootView.findViewById(R.id.TXTComment);
		COMPayType = (Spinner) rootView.findViewById(R.id.COMPayType);
		
		// Both values are read before any query, because the client lookup and later navigation
		// depend on them.
		myValue1 = AC.GetValue("Main", "ClientId");
		myValue2 = AC.GetValue("Main", "VisitId");
		String Sql;
		// A 36-character client id is matched against the Id2 column as a quoted string; any other
		// length is used as the numeric Id.
		if(myValue1.length()!=36){
			Sql="select * from Client where Id="+myValue1;
		}else{
			Sql="select * from Client where Id2='"+myValue1+"'";
		}
		// Only the first record of the query result is kept; DB.GetF later reads named fields out
		// of it.
		RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
		RecRep = DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];

		
		// Saving is disabled when either the representative or the client carries StopOrder "1".
		if ((DB.GetF(RecRep,"StopOrder",AC.Lang).equals("1"))||(DB.GetF(RecClient,"StopOrder",AC.Lang).equals("1"))) {
			BTNSave.setEnabled(false);
		} else {
			BTNSave.setEnabled(true);
		}
		
		// The discount dialog is reachable when at least one kind of discount, value or percent,
		// is allowed for the representative.
		if ((DB.GetF(RecRep,"AllowDiscountValue",AC.Lang).equals("1"))||(DB.GetF(RecRep,"AllowDicountPercent",AC.Lang).equals("1"))) {
			BTNDiscount.setEnabled(true);
		} else {
			BTNDiscount.setEnabled(false);
		}
		
		
		String MyTitle = getString(R.string.Order);
		// Without tax the exempt/non-exempt choice and the before-tax and tax labels are hidden;
		// Calc then takes its no-tax branch.
		if (DB.Tax == false) {
			RDG2.setVisibility(ViewGroup.GONE);
			LBLTotalBefore.setVisibility(ViewGroup.GONE);
			LBLTotalBefore2.setVisibility(ViewGroup.GONE);
			LBLTax.setVisibility(ViewGroup.GONE);
			LBLTax2.setVisibility(ViewGroup.GONE);
		} else {
			// When tax-exempt sales are blocked, the order is forced to non-exempt and the choice
			// is hidden.
			if (DB.GetF(RecRep,"StopTaxExemptSale",AC.Lang).equals("1")) { // StopTaxExemptSale
				RDG2.setVisibility(ViewGroup.GONE);
				AC.WriteValue("Visit", "OrderIsFreeTax", "false");
			} else {
				// A client flagged IsFreeTax "1" always starts as exempt, overriding any earlier
				// choice saved for this visit.
				if(DB.GetF(RecClient,"IsFreeTax",AC.Lang).equals("1")){
					AC.WriteValue("Visit", "OrderIsFreeTax", "true");
				}

				// These checks run before the change listener on RDG2 is attached further down, so
				// they do not trigger Calc or rewrite the title a second time.
				if (AC.GetValue("Visit", "OrderIsFreeTax").equals("true")) {
					RDB3.setChecked(true);
					MyTitle = MyTitle+" "+getString(R.string.Exempt);
				} else {
					RDB4.setChecked(true);
				}
			}
		}
		
		
		// An empty next id means no order serial is available, so saving is disabled and the user
		// is told.
		LBLId.setText(AC.GetLastIdPlusOne("Order"));
		if (LBLId.getText().toString().equals("")) {
			BTNSave.setEnabled(false);
			AC.Msgbox(getString(R.string.You_Don00t_Have_Order_Serials),"");
		}

		// list holds the spinner labels and PayType the matching codes at the same index; code "0"
		// at position 0 means no payment type chosen.
		List<String> list = new ArrayList<String>();
		PayType = new ArrayList<String>();
		int Pos = 0;

		list.add("---"); PayType.add("0");
		list.add(getString(R.string.Cash_On_Delivery)); PayType.add("1");
		// Pos follows the saved PayTypeId; e.g. a saved "3" selects the postponed-cheque entry at
		// position 3, while an unknown or empty value keeps position 0.
		if ("1".equals(AC.GetValue("Visit", "PayTypeId"))) { Pos = 1; }
		list.add(getString(R.string.Immidate_Cheque_On_Delivery)); PayType.add("2");
		if ("2".equals(AC.GetValue("Visit", "PayTypeId"))) { Pos = 2; }
		list.add(getString(R.string.Postponed_Cheque_On_Delivery)); PayType.add("3");
		if ("3".equals(AC.GetValue("Visit", "PayTypeId"))) { Pos = 3; }
		list.add(getString(R.string.Credit)); PayType.add("4");
		if ("4".equals(AC.GetValue("Visit", "PayTypeId"))) { Pos = 4; }
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				AC,	android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMPayType.setAdapter(dataAdapter);
		COMPayType.setSelection(Pos);

		// The comment is stored with DB.LF in place of newlines and is converted back for editing
		// here.
		TXTComment.setText(AC.GetValue("Visit", "OrderComment").replace(DB.LF,"\n"));
		
		
		// First computation of the totals from the saved visit values, after the spinner is set,
		// since Calc reads the selected pay type.
		Calc();
		
		BTNOrderItem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Before leaving for the item screen, the exempt choice, comment and payment type
				// are saved so they are restored when this fragment is created again.
				if (AC.CheckServerDate()) {
					if (RDG2.isShown()) {
						if (RDB3.isChecked()) {
							AC.WriteValue("Visit", "OrderIsFreeTax", "true");
						} else {
							AC.WriteValue("Visit", "OrderIsFreeTax", "false");
						}
					} else {
						AC.WriteValue("Visit", "OrderIsFreeTax", "false");
					}
					
					AC.WriteValue("Visit", "OrderComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF));
					AC.WriteValue("Visit", "PayTypeId", PayType.get(COMPayType.getSelectedItemPosition()));
					AC.WriteValue("Visit", "PayType", COMPayType.getSelectedItem().toString());
					
					AC.WriteValue("Main", "ClientId", myValue1);
					// VisitId is reset to "0" and NormalExit set so that onPause skips its own
					// save during the switch to view 46.
					AC.WriteValue("Main", "VisitId", "0");
					
					NormalExit=true;
					AC.displayView(46,"");
				
				}
			}
  
		});
		
		RDG2.setOnCheckedChangeListener(
			    new RadioGroup.OnCheckedChangeListener() {
			        public void onCheckedChanged(RadioGroup group, int checkedId) {
			        	// Each toggle stores the choice, rebuilds the title from scratch so the
			        	// Exempt suffix is not appended twice, and recomputes totals.
			        	if (RDB3.isChecked()) {
			        		AC.WriteValue("Visit", "OrderIsFreeTax", "true");
			        	} else {
			        		AC.WriteValue("Visit", "OrderIsFreeTax", "false");
			        	}
						String MyTitle =getString(R.string.Order);
						if ((RDG2.isShown())&&(RDB3.isChecked())) {
							MyTitle =MyTitle+" "+getString(R.string.Exempt);
						}
						AC.setTitle(MyTitle);
						Calc();	
			        }
			    });
		
		
		BTNDiscount.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (AC.CheckServerDate()) {
					
					LayoutInflater layoutInflater = LayoutInflater.from(AC);
					// The default layout is inflated first and replaced by the English one when
					// Lang is 2.
					View promptView = layoutInflater.inflate(R.layout.dialogdiscount, null);
					if (AC.Lang == 2) {
						promptView = layoutInflater.inflate(R.layout.dialogdiscount_en, null);
					}
					final EditText TXTDiscount = (EditText) promptView.findViewById(R.id.TXTDiscount);
					final RadioButton RDBDis1 = (RadioButton) promptView.findViewById(R.id.RDBDis1);
					final RadioButton RDBDis2 = (RadioButton) promptView.findViewById(R.id.RDBDis2);
					final RadioButton RDBDis3 = (RadioButton) promptView.findViewById(R.id.RDBDis3);
					TXTDiscount.setText(AC.GetValue("Visit", "OrderDiscount"));
					
					// When value discounts are not allowed, only the percent option stays and is
					// preselected; without tax the separate after-tax value option is hidden and
					// the before-tax option is relabelled as a plain value discount.
					if (DB.GetF(RecRep,"AllowDiscountValue",AC.Lang).equals("0")) {
						RDBDis2.setVisibility(ViewGroup.GONE);
						RDBDis1.setChecked(true);
					} else {
						if(DB.Tax == false) {
							RDBDis3.setVisibility(ViewGroup.GONE);
							RDBDis2.setText(getString(R.string.Value_Discount));
						}
					}
					// When percent discounts are not allowed, the percent option is hidden and the
					// before-tax value option is preselected.
					if (DB.GetF(RecRep,"AllowDicountPercent",AC.Lang).equals("0")) {
						RDBDis1.setVisibility(ViewGroup.GONE);
						RDBDis2.setChecked(true);
					}
					
					// The saved discount kind, if any, overrides the preselection made above.
					if(AC.GetValue("Visit", "IsOrderDiscountPercent").equals("true")){
						RDBDis1.setChecked(true);
					}
					if(AC.GetValue("Visit", "IsOrderDiscountValue").equals("true")){
						if(AC.GetValue("Visit", "IsOrderDiscountValue\u0650Before").equals("true")){
							RDBDis2.setChecked(true);
						} else {
							RDBDis3.setChecked(true);
						}
					}
	
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AC);
						alertDialogBuilder.setView(promptView);
						alertDialogBuilder
						.setTitle(getString(R.string.Discount))
						.setNeutralButton(getString(R.string.Save),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// All discount flags and the amount are cleared first, so
									// exactly the option found checked below is recorded and an
									// unchecked or hidden option leaves no discount.
									AC.WriteValue("Visit", "IsOrderDiscountPercent", "false");
									AC.WriteValue("Visit", "IsOrderDiscountValue", "false");
									AC.WriteValue("Visit", "IsOrderDiscountValue\u0650Before", "false");
									AC.WriteValue("Visit", "OrderDiscount", "0");
									String OrderDiscount1 = "0";
									String OrderDiscount2 = "0";
									// The typed amount is used only when DB.WType returns "1" for
									// it; otherwise the stored discount stays "0".
									if (DB.WType(DB.CleanData(TXTDiscount.getText().toString())).equals("1")) {
										OrderDiscount1 = DB.RM4(DB.CleanData(TXTDiscount.getText().toString()));
										OrderDiscount2 = DB.RM4(DB.CleanData(TXTDiscount.getText().toString()));
									} 
									if (RDBDis1.isShown()) {
										if (RDBDis1.isChecked()) {
											AC.WriteValue("Visit", "IsOrderDiscountPercent", "true");
											AC.WriteValue("Visit", "OrderDiscount", OrderDiscount1);
										}
									}
									if (RDBDis2.isShown()) {
										if (RDBDis2.isChecked()) {
											AC.WriteValue("Visit", "IsOrderDiscountValue", "true");
											AC.WriteValue("Visit", "IsOrderDiscountValue\u0650Before", "true");
											AC.WriteValue("Visit", "OrderDiscount", OrderDiscount2);
										}
										// The after-tax option is only considered while the
										// before-tax option is shown, because both are value
										// discounts under the same permission.
										if (RDBDis3.isShown()) {
											if (RDBDis3.isChecked()) {
												AC.WriteValue("Visit", "IsOrderDiscountValue", "true");
												AC.WriteValue("Visit", "IsOrderDiscountValue\u0650Before", "false");
												AC.WriteValue("Visit", "OrderDiscount", OrderDiscount2);
											}
										}
									}
									// Totals are refreshed right after saving the discount so the
									// labels and the credit check reflect it.
									Calc();									
								}
							})
						.setPositiveButton(getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
								}
							});
						
					   		 AlertDialog alertD = alertDialogBuilder.create();
					         alertD.show();
					}
				}
		});


		BTNSave.setOnClickListener(new View.OnClickListener() {

		
			public void onClick(View v) {
				if (AC.CheckServerDate()) {
					// Save(false) runs the credit check and negative-total check and then leaves
					// the screen.
					Save(false);
				}
			}
		});

		BTNCancel.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				AC.onBackPressed();
			}
		});
		
		BTNDelete.setOnClickListener(new View.OnClickListener() {

		
			public void onClick(View v) {
				// Every order key of the visit is cleared before going back, so the next visit to
				// this screen starts with an empty order.
				AC.WriteValue("Visit", "HaveOrder", "false");
				AC.WriteValue("Visit", "OrderIsFreeTax", "false");
				AC.WriteValue("Visit", "PayTypeId", "");
				AC.WriteValue("Visit", "OrderDiscount","");
				AC.WriteValue("Visit", "OrderItemId", "");
				AC.WriteValue("Visit", "OrderPrice", "");
				AC.WriteValue("Visit", "OrderQuantity", "");
				AC.WriteValue("Visit", "OrderBouns", "");
				AC.WriteValue("Visit", "OrderTax", "");
				AC.WriteValue("Visit", "OrderTaxId", "");
				AC.WriteValue("Visit", "OrderTotalBefore", "");
				AC.WriteValue("Visit", "OrderTotal", "");
				AC.WriteValue("Visit", "OrderComment", "");
				AC.WriteValue("Visit", "PayType", "");
				AC.WriteValue("Visit", "TheOrder", "");
				AC.WriteValue("Visit", "TheOrderFreeTax", "");
				AC.WriteValue("Visit", "AllOrderTotal", "");
				AC.WriteValue("Visit", "AllOrderTotalBefore", "");
				AC.WriteValue("Visit", "AllOrderTax", "");
				AC.WriteValue("Visit", "AllOrderDiscount", "");
				AC.WriteValue("Visit", "OrderSummary", "");
				AC.WriteValue("Visit", "OrderOfferId", "");
				AC.WriteValue("Visit", "OrderOfferName", "");
				AC.WriteValue("Visit", "OrderOfferQuantity", ""); 
				AC.WriteValue("Visit", "OrderOfferDesc", "");
					AC.onBackPressed();
	             }
		});
		           

		
		AC.setTitle(MyTitle);
		
		// The credit check runs for immediate cheque, postponed cheque and credit (codes 2 to 4);
		// cash on delivery and no choice skip it.
		if (PayType.get(COMPayType.getSelectedItemPosition()).equals("2")||
				PayType.get(COMPayType.getSelectedItemPosition()).equals("3")||
				PayType.get(COMPayType.getSelectedItemPosition()).equals("4"))
		{
			CheckLimitOrder();
		}
		return rootView;
	}
	
	/**
	 * Labels are zeroed first, so with no items (empty OrderItemId) every figure shows 0 and the
	 * discount caption carries no percent.
	 */
	private void Calc() {
		LBLTotalBefore.setText("0");
		LBLTotal.setText("0");
		LBLTax.setText("0");
		LBLDiscount.setText("0");
		LBLDiscount2.setText(getString(R.string.Discount));
		
		if(AC.GetValue("Visit", "OrderItemId").equals("") == false){
			// Taxed branch: the discount is taken from the before-tax total and the same
			// percentage is removed from the with-tax total, so tax is what remains between them.
			if((DB.Tax)&&(AC.GetValue("Visit", "OrderIsFreeTax").equals("false"))) {
				Double Total = DB.RM3(AC.GetValue("Visit", "OrderAllTotal"));
				Double TotalBefore = DB.RM3(AC.GetValue("Visit",
						"OrderAllTotalBefore"));
				Double Tax=0.0;
				Double Discount =0.0;
				Double DisPer=0.0;
				
				// Percent discount, e.g. TotalBefore 100, Total 115 and 10 percent: DisPer 10,
				// Discount 10, then TotalBefore 90, Total 103.5, Tax 13.5, provided DB.RM1 does
				// not change those values.
				if(AC.GetValue("Visit", "IsOrderDiscountPercent").equals("true")&&AC.GetValue("Visit", "OrderDiscount").equals("0")==false){
					LBLDiscount2.setText(getString(R.string.Discount)+" "+AC.GetValue("Visit", "OrderDiscount")+"%");
						DisPer=DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
						Discount = DB.RM1(DisPer*TotalBefore/100);
				} 
				
				// Value discount is turned into a percentage; before tax, 20 off 100 gives DisPer
				// 20 and Total 115 becomes 92; after tax, 23 off 115 gives DisPer 20 and Discount
				// 20 taken from the before-tax 100.
				if (AC.GetValue("Visit", "IsOrderDiscountValue").equals("true")){				
					LBLDiscount2.setText(getString(R.string.Discount));
					Discount =  DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
					// A zero or negative value leaves DisPer as it was, so no extra percentage is
					// taken from Total.
					if(Discount>0){
						if (AC.GetValue("Visit", "IsOrderDiscountValue\u0650Before").equals("true")){
							DisPer=(Discount/TotalBefore)*100;
						} else {
							DisPer=(Discount/Total)*100;
							Discount = DB.RM1(DisPer*TotalBefore/100);
						}
					}
				}
				
				TotalBefore = DB.RM1(TotalBefore-Discount);
				// Total is scaled by the remaining percentage, so tax shrinks in proportion to the
				// discount.
				Total = DB.RM1((1 - DisPer / 100) * Total);
				Tax = DB.RM1(Total-TotalBefore);

				LBLDiscount.setText(DB.RM2(Discount));
				LBLTotalBefore.setText(DB.RM2(TotalBefore));
				LBLTotal.setText(DB.RM2(Total));
				LBLTax.setText(DB.RM2(Tax));
			} else {
				// No tax or exempt order: the with-tax total is discarded and all figures are
				// based on the before-tax total.
				Double Total = DB.RM3(AC.GetValue("Visit", "OrderAllTotal"));
				Double TotalBefore = DB.RM3(AC.GetValue("Visit",
						"OrderAllTotalBefore"));
				Double Tax=0.0;
				Double Discount =0.0;
				Double DisPer=0.0;
				Total = TotalBefore;
				
				if(AC.GetValue("Visit", "IsOrderDiscountPercent").equals("true")&&AC.GetValue("Visit", "OrderDiscount").equals("0")==false){
					LBLDiscount2.setText(getString(R.string.Discount)+" "+AC.GetValue("Visit", "OrderDiscount")+"%");
					// E.g. TotalBefore 200 and 5 percent gives Discount 10 and a final total of
					// 190, provided DB.RM1 does not change those values.
					Discount = DB.RM1((DB.RM3(AC.GetValue("Visit", "OrderDiscount"))*Total/100));
				} 
				if (AC.GetValue("Visit", "IsOrderDiscountValue").equals("true")){				
					LBLDiscount2.setText(getString(R.string.Discount));
					Discount =  DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
				}
				
				TotalBefore = DB.RM1(TotalBefore-Discount);
				Total = TotalBefore;

				LBLDiscount.setText(DB.RM2(Discount));
				LBLTotalBefore.setText(DB.RM2(TotalBefore));
				LBLTotal.setText(DB.RM2(Total));
				LBLTax.setText("0");
			}
		}
		// The warning only informs; saving is blocked separately by the same test in Save.
		if (DB.RM3(LBLTotal.getText().toString()) < 0) {
			AC.Msgbox(getString(R.string.Total_Can00t_Be_Less_Than_Zero),"");
		}
		if (PayType.get(COMPayType.getSelectedItemPosition()).equals("2")||
				PayType.get(COMPayType.getSelectedItemPosition()).equals("3")||
				PayType.get(COMPayType.getSelectedItemPosition()).equals("4"))
		{
			CheckLimitOrder();
		}				
	}
	
	/**
	 * Pause true comes from onPause: it skips the credit and negative-total checks, shows no
	 * messages and never navigates.
	 */
	private void Save(boolean Pause){
		// An empty OrderItemId means no items, so no order strings are built and HaveOrder is set
		// to "false".
		if(AC.GetValue("Visit", "OrderItemId").equals("") == false){
			if (Pause == false) {
				if (PayType.get(COMPayType.getSelectedItemPosition()).equals("2")||
						PayType.get(COMPayType.getSelectedItemPosition()).equals("3")||
						PayType.get(COMPayType.getSelectedItemPosition()).equals("4"))
				{
					CheckLimitOrder();
				}
				// A negative displayed total aborts an explicit save before anything is written;
				// the inner Pause test is always true at this point.
				if (DB.RM3(LBLTotal.getText().toString()) < 0) {
					if (Pause == false) {
						AC.Msgbox(getString(R.string.Total_Can00t_Be_Less_Than_Zero),"");
					}
					return;
				}
			}
			AC.WriteValue("Visit", "HaveOrder", "true");
			
			if (RDG2.isShown()) {
				if (RDB3.isChecked()) {
					AC.WriteValue("Visit", "OrderIsFreeTax", "true");
				} else {
					AC.WriteValue("Visit", "OrderIsFreeTax", "false");
				}
			} else {
				AC.WriteValue("Visit", "OrderIsFreeTax", "false");
			}

			// Header fields, joined by DB.S3 in this order: before-tax total, tax, total, comment,
			// discount percent or "0", discount amount, exempt flag, pay type code.
			TheOrder = LBLTotalBefore.getText().toString() + DB.S3;
			TheOrder = TheOrder + LBLTax.getText().toString() + DB.S3;
			TheOrder = TheOrder + LBLTotal.getText().toString() + DB.S3;
			TheOrder = TheOrder + DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF) + DB.S3;
			
			// A caption without a percent suffix means no percent discount, so "0" is stored in
			// place of the percentage.
			if(LBLDiscount2.getText().toString().equals(getString(R.string.Discount))){
				TheOrder = TheOrder + "0"+ DB.S3;
			} else {
				TheOrder = TheOrder + AC.GetValue("Visit", "OrderDiscount")+ DB.S3;
			}
			TheOrder = TheOrder + LBLDiscount.getText().toString() + DB.S3;
			if (AC.GetValue("Visit", "OrderIsFreeTax").equals("true")) {
				TheOrder = TheOrder + "1" + DB.S3;
			} else {
				TheOrder = TheOrder + "0" + DB.S3;
			}

			TheOrder = TheOrder + PayType.get(COMPayType.getSelectedItemPosition()) + DB.S3;

			// Parallel per-item lists; index z must refer to the same item in every list, and each
			// must have at least as many entries as OrderItemId.
			String[] Tmp1 = AC.GetValue("Visit", "OrderItemId").split(DB.S1);
			String[] Tmp2 = AC.GetValue("Visit", "OrderPrice").split(DB.S1);
			String[] Tmp3 = AC.GetValue("Visit", "OrderQuantity").split(DB.S1);
			String[] Tmp4 = AC.GetValue("Visit", "OrderBouns").split(DB.S1);
			// The -1 limit keeps trailing empty names, units and offer texts, so those arrays stay
			// aligned with the item index even when the last values are empty.
			String[] Tmp5 = AC.GetValue("Visit", "OrderName").split(DB.S1, -1);
			String[] Tmp6 = AC.GetValue("Visit", "OrderUnit").split(DB.S1, -1);
			String[] Tmp8 = AC.GetValue("Visit", "OrderTax").split(DB.S1);
			String[] Tmp10 = AC.GetValue("Visit", "OrderTaxId").split(DB.S1);
			String[] Tmp12 = AC.GetValue("Visit", "OrderTotalBefore").split(DB.S1);
			String[] Tmp13 = AC.GetValue("Visit", "OrderTotal").split(DB.S1);
			String[] Tmp15 = AC.GetValue("Visit", "OrderOfferId").split(DB.S1);
			String[] Tmp16 = AC.GetValue("Visit", "OrderOfferName").split(DB.S1, -1);
			String[] Tmp17 = AC.GetValue("Visit", "OrderOfferQuantity").split(DB.S1);
			String[] Tmp18 = AC.GetValue("Visit", "OrderOfferDesc").split(DB.S1, -1);

			// The exempt copy shares the header built so far and differs only in the item rows
			// appended below.
			TheOrderFreeTax = TheOrder;

			String TheOrderOffer = "";
			boolean SSS = false;
			String SSSId = "";
			// ZZ counts the rows written so far, so after an item it equals the 1-based number of
			// that item's last row; offers refer to rows by this number.
			int ZZ = 0;
			for (int z = 0; Tmp1.length > z; z++) {
				// A sold quantity above zero writes a priced row; the exempt copy zeroes the tax
				// id and tax and uses the before-tax total as the total.
				if(DB.RQ3(Tmp3[z])>0){ 
					TheOrder = TheOrder + Tmp1[z] + DB.S5 + "0" + DB.S5 + Tmp10[z] + DB.S5 + Tmp8[z] + DB.S5
							+ Tmp3[z] + DB.S5 + Tmp2[z] + DB.S5 + Tmp12[z] + DB.S5 + Tmp13[z] + DB.S5
							+ Tmp5[z] + DB.S5 + Tmp6[z] + DB.S1;

					TheOrderFreeTax = TheOrderFreeTax + Tmp1[z] + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S5
							+ Tmp3[z] + DB.S5 + Tmp2[z] + DB.S5 + Tmp12[z] + DB.S5 + Tmp12[z] + DB.S5
							+ Tmp5[z] + DB.S5 + Tmp6[z] + DB.S1;
					ZZ = ZZ + 1;
				}
				// A bonus quantity above zero writes a second row with price and totals set to
				// "0".
				if (DB.RQ3(Tmp4[z])>0) {
					TheOrder = TheOrder + Tmp1[z] + DB.S5 + "0" + DB.S5 + Tmp10[z] + DB.S5 + Tmp8[z]
							+ DB.S5 + Tmp4[z] + DB.S5 + "0" + DB.S5 + "0"
							+ DB.S5 + "0" + DB.S5 + Tmp5[z] + DB.S5 + Tmp6[z] + DB.S1;

					TheOrderFreeTax = TheOrderFreeTax + Tmp1[z] + DB.S5 + "0" + DB.S5 + "0"  + DB.S5 + "0"+ DB.S5 + Tmp4[z]
							+ DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + Tmp5[z] + DB.S5
							+ Tmp6[z] + DB.S1;
					ZZ = ZZ + 1;
				}
	
				// Consecutive items sharing an offer id form one group listing their row numbers;
				// e.g. items A (offer 7, sale and bonus rows) and B (offer 7, one row) give group
				// 7 with rows "2,3," and a following item without an offer closes the group with
				// DB.S7.
				if(Tmp15[z].equals("0")==false) {
					if (SSS) 	{
						if (SSSId.equals(Tmp15[z])) {
							TheOrderOffer = TheOrderOffer + ZZ + ",";
						} else {
							// A different offer id closes the open group by replacing its trailing
							// comma with DB.S7 and starts a new one.
							TheOrderOffer = TheOrderOffer.substring(0,TheOrderOffer.length() - 1) + DB.S7;

							TheOrderOffer = TheOrderOffer + Tmp15[z] + DB.S6
									+ Tmp16[z] + DB.S6 + Tmp17[z] + DB.S6
									+ Tmp18[z] + DB.S6 + ZZ + ",";
							SSS = true;
							SSSId = Tmp15[z];
						}
					} else {
						TheOrderOffer = TheOrderOffer + Tmp15[z] + DB.S6 + Tmp16[z]
								+ DB.S6 + Tmp17[z] + DB.S6 + Tmp18[z] + DB.S6
								+ ZZ + ",";
						SSS = true;
						SSSId = Tmp15[z];
					}
				} else {
					if (SSS) {
						TheOrderOffer = TheOrderOffer.substring(0,TheOrderOffer.length() - 1) + DB.S7;
						SSS = false;
						SSSId = "";
					}
				}
			}
			// With no offers a single space is stored in place of an empty offer part; otherwise
			// the last character is dropped.
			if  (TheOrderOffer.equals("")) {
					TheOrderOffer=" ";
			} else {
				TheOrderOffer = TheOrderOffer.substring(0,TheOrderOffer.length() - 1);
			}
			// The final character is dropped from both strings before the DB.S3 and the offer part
			// are added.
			TheOrder = TheOrder.substring(0,TheOrder.length() - 1);
			TheOrderFreeTax = TheOrderFreeTax.substring(0,TheOrderFreeTax.length() - 1);
			TheOrder = TheOrder + DB.S3 + TheOrderOffer;
			TheOrderFreeTax = TheOrderFreeTax + DB.S3 + TheOrderOffer;
			// The summary always carries the discount line; the before-tax and tax lines are added
			// only when tax is in use.
			String Summary = LBLDiscount2.getText().toString()+" "+LBLDiscount.getText().toString();
			if (DB.Tax) {
				Summary = Summary+DB.LF+LBLTotalBefore2.getText().toString()+" "+LBLTotalBefore.getText().toString();			
				Summary = Summary+DB.LF+LBLTax2.getText().toString()+" "+LBLTax.getText().toString();
			}

            // Comment and payment type are stored for every save with items, so they survive a
            // later re-entry.
            AC.WriteValue("Visit", "OrderComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF));
    		AC.WriteValue("Visit", "PayTypeId", PayType.get(COMPayType.getSelectedItemPosition()));
    		AC.WriteValue("Visit", "PayType", COMPayType.getSelectedItem().toString());
    		
    		AC.WriteValue("Visit", "TheOrder", TheOrder);
			AC.WriteValue("Visit", "TheOrderFreeTax", TheOrderFreeTax);
			AC.WriteValue("Visit", "AllOrderTotal", LBLTotal.getText().toString());
			AC.WriteValue("Visit", "AllOrderTotalBefore", LBLTotalBefore.getText().toString());
			AC.WriteValue("Visit", "AllOrderTax", LBLTax.getText().toString());
			AC.WriteValue("Visit", "AllOrderDiscount", LBLDiscount.getText().toString());
			AC.WriteValue("Visit", "OrderSummary", Summary);
		} else {
			AC.WriteValue("Visit", "HaveOrder", "false");
			// With no items, a pause still keeps the typed comment and payment choice.
			if (Pause) {
				AC.WriteValue("Visit", "OrderComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF));
				AC.WriteValue("Visit", "PayTypeId", PayType.get(COMPayType.getSelectedItemPosition()));
				AC.WriteValue("Visit", "PayType", COMPayType.getSelectedItem().toString());
			}
		}
		if(Pause==false){
			// Outside phone orders an explicit save just returns to the previous screen.
			if (AC.GetValue("Visit", "IsPhoneOrder").equals("false")) {
				AC.onBackPressed();
			} else {
				if (AC.GetValue("Visit", "HaveOrder").equals("true")) {
					// A phone order needs a payment type other than "---" and at least one item
					// before it moves on to view 29.
					if (AC.GetValue("Visit", "PayTypeId").equals("0") ) {
						AC.Msgbox(getString(R.string.Please_Specify_The_Payment_Method_For_The_Order),"");
					} else {
						AC.WriteValue("Main", "ClientId", myValue1);
						AC.WriteValue("Main", "VisitId", "0");
						NormalExit=true;
						AC.displayView(29,"");
					}
				} else {
					AC.Msgbox(getString(R.string.Please_Add_Order00s_Items_First),"");
				}
			}
		}
		
	}

	/**
	 * Only shows warnings; it does not stop Save, which goes on after calling it.
	 */
	private void CheckLimitOrder() {
		String Sql;
		if(myValue1.length()!=36){
			Sql="select * from Client where Id="+myValue1;
		}else{
			Sql="select * from Client where Id2='"+myValue1+"'";
		}
		// The client and representative records are queried again, the same way as in
		// onCreateView.
		RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
		RecRep = DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
		// RepCreditLimilNo selects which representative slot of the client is subject to the
		// representative limit: "0" means any slot, otherwise only the matching slot number.
		String RepCreditLimilNo	= DB.ExeWithValue("select RepCreditLimit from Setting where Id=1");
		String RepClientNo="0";
		// Checked from slot 1 to 5, so if the representative fills several slots the highest one
		// wins; "0" means none.
		if (DB.GetF(RecClient,"Representative1_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)) ) {
			RepClientNo="1";
		}
		if (DB.GetF(RecClient,"Representative2_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)) ) {
			RepClientNo="2";
		}
		if (DB.GetF(RecClient,"Representative3_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)) ) {
			RepClientNo="3";
		}
		if (DB.GetF(RecClient,"Representative4_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)) ) {
			RepClientNo="4";
		}
		if (DB.GetF(RecClient,"Representative5_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)) ) {
			RepClientNo="5";
		}
		
		Double Total = DB.RM3(LBLTotal.getText().toString());

		Double RepCredit=DB.RepCredit(AC.GetMValue("Id"));
		Double ClientCreditLimit = DB.RM3(DB.GetF(RecClient,"CreditLimit",AC.Lang));
		Double RepCreditLimit = DB.RM3(DB.GetF(RecRep,"CreditLimit",AC.Lang));
		Double Balance = DB.RM3(DB.GetBalance(DB.GetF(RecClient,"Id",AC.Lang),DB.GetF(RecClient,"Id2",AC.Lang)));
		
		
		Double AfterBalance = Balance+Total;
		
		// True only when Total is above zero, so an empty or zero order triggers no warnings.
		if (AfterBalance>Balance) {
			if ((RepClientNo.equals("0")==false)&&((RepCreditLimilNo.equals("0"))||(RepCreditLimilNo.equals(RepClientNo)))) {
				// E.g. limit 5000, existing credit 4800 and order 200 gives 5000 <= 5000 and
				// warns; reaching the limit exactly already counts.
				if (RepCreditLimit<=(RepCredit+Total)) {
					AC.Msgbox(getString(R.string.You00ve_Exceed_Your_Credit_Limit0000The_Limit_Is)+" "+DB.RM4(DB.GetF(RecRep,"CreditLimit",AC.Lang))+"\n"+
							getString(R.string.This_Order_Total_Is0000)+" "+DB.RM2(Total)+"\n"+
							getString(R.string.Your_Clients00_Credit_Total_is0000)+" "+DB.RM2(RepCredit),"");
				}
			}
			
			// A zero client limit with a non-negative balance is warned on its own; otherwise
			// balance plus order is compared with the limit, e.g. 500 plus 600 against 1000 warns.
			if ((ClientCreditLimit==0)&&(Balance>=0)){
				AC.Msgbox(getString(R.string.This_Client00s_Credit_Limit_is_Zero00000_Can00t_Make_A_Credit_Order),"");
			} else {
				if ((Total+Balance)>ClientCreditLimit){
					AC.Msgbox(getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Order0000Client00s_Balance)+" "+DB.RM2(Balance)+"\n"+
							getString(R.string.Credit_Limit)+" "+DB.RM2(ClientCreditLimit)+"\n"+
							getString(R.string.Order_Total0000)+" "+DB.RM2(Total)
							,"");
				}
			
			}
		}	
	}
	
	@Override
    public void onPause() {
	        // Leaving by Back, Cancel or Delete still saves silently here; only the item-screen
	        // and phone-order paths set NormalExit first.
	        if(NormalExit==false){
				Save(true);
			}
        super.onPause();
    }

}
