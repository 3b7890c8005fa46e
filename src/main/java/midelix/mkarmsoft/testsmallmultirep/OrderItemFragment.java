/*
 * Runs the order-item screen of a visit: onCreateView loads the client and representative rows,
 * settles the price list, the warehouse filter and the suspended item ids, fills the item and
 * offer suggestions, and rebuilds the order lines from the "Visit" values. Each order line lives
 * at one index across the parallel LST* lists. SearchItem's add dialog, the list-click edit and
 * delete dialogs, and the chained offer dialogs ending in Add all change those lists and then call
 * Fill, which redraws the list, applies any total discount and shows the total. Save writes every
 * list back to "Visit" as DB.S1-joined text, from the save button and from onPause unless
 * NormalExit is set. Fill2 replaces PricesIds for price list "-1" and refills the suggestions.
 */
package midelix.mkarmsoft.testsmallmultirep;
import android.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
// imports added from the other pieces
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import java.util.Arrays;

// Fragment for entering the items of an order: its views, its lists of item, price, tax,
// unit and offer data, and its other working state.
public class OrderItemFragment extends Fragment  {

    /**
     * Value (DV) and percent (DP) of the total discount chosen by HaveTotalDiscount. Fill zeroes
     * both before each check, and Save writes whichever is above zero into the visit's discount
     * keys when HaveTD is set.
     */
    Double DV=0.0;
    Double DP=0.0;

    View rootView;

    // Variable for controll
    ListView LSTItem;
    Button BTNSave;
    Button BTNScan;
    Button BTNLastPrice;
    Button BTNCancel;
    /**
     * Shows the order total after discount; Fill sets it, and sets it to "0" when there are no
     * lines.
     */
    TextView LBLTotal;
    Spinner COMClass;


    /**
     * Search-type codes, one per COMSType entry in the same order: "0" searches Name (NameLNG2 for
     * Lang 2), "1" SaleItem_Id, "2" SaleItemCode. The last is added only when DB.HaveSaleItemCode
     * is true. FillItem and SearchItem read it at the spinner's selected position, so the list and
     * the spinner must be built together.
     */
    List<String> SType=new ArrayList<>();
    Spinner COMSType;

    /**
     * ATXTItem suggests item names, ids or codes according to the search type; ATXTOfferItem
     * suggests the names of offers that are open now for this representative and client.
     */
    AutoCompleteTextView ATXTItem;
    AutoCompleteTextView ATXTOfferItem;

    // Variable Rec
    String RecClient;
    /**
     * First Representative row for the logged-in id. Its StopOrder, PriceList_Id,
     * MergeQuantitiesForOrder, ChangePrice, AllowBouns and RepType_Id fields steer this screen.
     */
    String RecRep;
    /**
     * Offer row being added through the offer dialogs. The finishing and cancel paths set it back
     * to "" together with MyItem1, MyItem2 and RItem.
     */
    String RecOffer="";
    /**
     * Comma list of suspended SaleItem_Ids placed into the "not in (...)" filters. onCreateView
     * sets it to "0" when nothing is suspended, so the SQL still reads "not in (0)".
     */
    String RecSuspendedItem="";

    /**
     * onCreateView assigns this again from getActivity before any other use, so later code reads
     * the activity the fragment is shown in.
     */
    Main AC = (Main) getActivity();

    // Vraiable hold orderItem of the order
    String[] PricesId;
    /**
     * Order lines as parallel lists: index z of LSTNo, LSTName, LSTPrice, LSTQuantity, LSTBouns,
     * LSTUnit, LSTUnitId, LSTTax, LSTTaxName, LSTTaxId, LSTAllQuantity, LSTTotalBefore, LSTTotal,
     * the four LSTOffer lists and LSTCode describes one line, so every add or remove must touch
     * all of them. LSTFull holds the display text that Fill builds from them, and Save reads it at
     * the same index.
     */
    List<String> LSTFull=new ArrayList<>();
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
    List<String> LSTNo=new ArrayList<>();

    /**
     * Offer columns of each line. Plain items carry "0" in all four; offer lines carry the offer's
     * Id, Name, Quantity and Description. A list click uses LSTOfferId to choose between the edit
     * dialog and deleting the whole offer.
     */
    List<String> LSTOfferId=new ArrayList<>();
    List<String> LSTOfferName=new ArrayList<>();
    List<String> LSTOfferQuantity=new ArrayList<>();
    List<String> LSTOfferDesc=new ArrayList<>();

    /**
     * Offer rows picked in the dialogs, each with twelve DB.S1 fields: 0 SaleItem_Id, 1 name, 2
     * unit name, 3 group quantity, 4 group index, 5 entered quantity, 6 Tax_Id, 7 Unit_Id, 8 tax
     * name, 9 tax, 10 price, and 11, which is "1" for paid items and "2" for free ones. Add prices
     * "1" rows and leaves "2" rows at zero.
     */
    List<String> RItem=new ArrayList<>();
    /**
     * SaleItem_Id of each entry in the item dialog's unit spinner, by position.
     */
    List<String> Unit=new ArrayList<>();
    /**
     * Class ids parallel to the COMClass entries. Entry 0 is "0", which the queries turn into
     * "(0=0 or ...)" so it matches every class.
     */
    List<String> Class=new ArrayList<>();

    /**
     * UnitId through Tax describe the item shown in the item dialog. SearchItem and its unit
     * spinner set them, and the Add and Edit buttons read them, so they belong to whichever dialog
     * was opened last.
     */
    String UnitId;
    String UnitName;

    String TaxId;
    String TaxName;
    String Tax="";

    /**
     * OrderIsFreeTax comes from the visit and hides tax in the dialogs and in Fill's line text.
     * PriceListId "-1" limits items to PricesIds from Fill2 instead of filtering on the
     * PriceList_Id column.
     */
    boolean OrderIsFreeTax=false;
    String PriceListId="0";
    /**
     * onPause saves the lines with Save(true) unless this is true.
     */
    public boolean NormalExit=false;

    /**
     * Search1 and Search2 take turns holding the item box text, and D1 and D2 hold the times they
     * were written. SearchItem uses them to put back the text that was there before a suggestion
     * replaced it.
     */
    String Search1="";
    String Search2="";
    Date D1=new Date();
    Date D2=new Date();

    /**
     * Id, code and name of the item in the open item dialog; they are passed to CheckWharehouse
     * and appended as a line on Add.
     */
    String OrderItemId;
    String OrderItemCode;
    String OrderItemName;


    /**
     * Comma list of SaleItem_Ids from Fill2, used with price list "-1". It starts as "0" so that
     * "in (0)" stays valid before Fill2 runs. TheWharehouse is an SQL condition on WarehouseItem,
     * set in onCreateView.
     */
    String PricesIds="0";
    String TheWharehouse="";


    /**
     * Dialog views of the paid-item and free-item offer steps. Their EditTexts get ids 0 to n-1,
     * so the button handlers find entry i with findViewById(i).
     */
    View promptView55;
    View promptView66;

    /**
     * ClientId and VisitId, read from the "Main" values in onCreateView.
     */
    String myValue1;
    String myValue2;

    /**
     * Rows of AllSaleItem (MyItem1) and AllBounsItem (MyItem2), split on DB.S2 for the offer
     * dialogs. Resetting with "".split(",") leaves a one-element array holding "". Prices is
     * filled by Fill2.
     */
    String[] MyItem1;
    String[] MyItem2;
    String[] Prices;

    /**
     * DVAT is true when the found total discount value is measured against the taxed total. HaveTD
     * records whether Fill's last HaveTotalDiscount call found a discount, and Save reads it.
     */
    boolean DVAT =false;
    boolean HaveTD=false;


	/**
	 * Builds the view and all screen state in a fixed order: language layout, width fix, both
	 * spinners, client and representative rows, warehouse filter, save permission, price list,
	 * suspended items, item suggestions, open offers, restored lines, then the listeners. AC is
	 * set right after the first inflate because the language check and every later step need it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// x counts the search-type entries added so far, and Pos keeps the index whose code equals
		// DB.SType. With DB.SType "2" and item codes on, Pos ends at 2; without the code entry it
		// stays 0.
		int x;

		rootView = inflater.inflate(R.layout.saleorderitem, container, false);
		AC = (Main) getActivity();
		// Lang 2 replaces the first inflated view with the _en layout, and the first view is
		// dropped.
		if (AC.Lang == 2)
			rootView = inflater.inflate(R.layout.saleorderitem_en, container, false);

		// Fit width in all device
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// Runs once, because the listener removes itself on the first layout pass. It then caps
		// every TextView child of GRD1 at the screen width minus the LongLBL width minus 50
		// pixels. With a 1080-pixel screen and a 300-pixel label, w is 730, and any wider text
		// view gets a max width of 730.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				TextView LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int w = metrics.widthPixels - LBLLong.getWidth() - 50;

				ViewGroup group = (ViewGroup)rootView.findViewById(R.id.GRD1);

				int count = group.getChildCount();
				for ( int i=0; count > i; i++){
					View view = group.getChildAt(i);
					if (view instanceof TextView){
						TextView T = (TextView) view;
						if (T.getWidth() > w){
							T.setMaxWidth(w);
						}
					}
				}
			};
		});
		COMSType = (Spinner) rootView.findViewById(R.id.COMSType);

		List<String> list = new ArrayList<String>();
		x = 0;
		int Pos =  0;

		list.add(getString(R.string.Item));
		SType.add("0");
		if (DB.SType.equals("0"))
			Pos = x;
		x = x + 1;

		list.add(getString(R.string.No0));
		SType.add("1");
		if (DB.SType.equals("1"))
			Pos = x;
		x = x + 1;

		// The code entry exists only with DB.HaveSaleItemCode, so SType and the spinner stay the
		// same length either way.
		if (DB.HaveSaleItemCode){
			list.add(getString(R.string.Code));
			SType.add("2");
			if (DB.SType.equals("2"))
				Pos = x;
			x = x + 1;
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMSType.setAdapter(dataAdapter);
		COMSType.setSelection(Pos);

		COMClass = (Spinner) rootView.findViewById(R.id.COMClass);

		list = new ArrayList<String>();
		String[] RecTypies;

		list.add(getString(R.string.All));
		Class.add("0");

		// Every SaleItemClass row except Id 0 becomes an entry: its name goes in the list and its
		// Id in Class at the same index.
		RecTypies = DB.ExeQuery("select * from SaleItemClass where Id<>0").split(DB.S2);

		try{
			for ( int i = 0; RecTypies.length > i; i++){
				list.add(DB.GetF(RecTypies[i], "Name", AC.Lang));
				Class.add(DB.GetF(RecTypies[i], "Id", AC.Lang));
			}
		} catch (StringIndexOutOfBoundsException e){
			// A StringIndexOutOfBoundsException whose message contains that text ends the loop
			// quietly and keeps the classes already added; any other one is thrown again.
			if (!e.getMessage().contains("2000000000"))
				throw(e);
		}

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMClass.setAdapter(dataAdapter1);
		COMClass.setSelection(0);

		LBLTotal = (TextView) rootView.findViewById(R.id.LBLTotal);
		ATXTItem = (AutoCompleteTextView) rootView.findViewById(R.id.ATXTItem);
		ATXTOfferItem = (AutoCompleteTextView) rootView.findViewById(R.id.ATXTOfferItem);
		LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
		BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);
		BTNScan = (Button) rootView.findViewById(R.id.BTNScan);
		BTNLastPrice = (Button) rootView.findViewById(R.id.BTNLastPrice);

		myValue1 = AC.GetValue("Main", "ClientId");
		myValue2 = AC.GetValue("Main", "VisitId");

		// A ClientId of exactly 36 characters is matched as text against Id2; any other value is
		// matched as a number against Id. Only the first row is kept.
		RecClient = DB.ExeQuery("select * from Client where "+(myValue1.length() != 36 ? "Id"+"="+myValue1 : "Id2"+"='"+myValue1+"'")).split(DB.S2)[0];
		RecRep = DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];

		// Check if we are merging all representative quantities
		TheWharehouse = "Representative_Id=0";
		// TheWharehouse starts as the Representative_Id=0 stock. With MergeQuantitiesForOrder "1"
		// it also takes the rows of every representative marked IsWarehouse=1, and all stock
		// counts and sums in the dialogs use it.
		if (DB.GetF(RecRep, "MergeQuantitiesForOrder", AC.Lang).equals("1"))
			TheWharehouse = "(Representative_Id=0 or Representative_Id in (select Id from Representative where IsWarehouse=1))";

		// Saving is blocked when either the representative or the client has StopOrder "1". The
		// lines can still be edited and are still stored by onPause.
		if ((DB.GetF(RecRep, "StopOrder", AC.Lang).equals("1")) || (DB.GetF(RecClient, "StopOrder", AC.Lang).equals("1"))){
			BTNSave.setEnabled(false);
		}else{
			BTNSave.setEnabled(true);
		}

		// The representative's PriceList_Id wins unless it is "0", which falls back to the
		// client's list; "-1" is kept as is. A representative list of "0" with a client list of
		// "4" gives "4"; a representative list of "7" gives "7".
		OrderIsFreeTax = (AC.GetValue("Visit", "OrderIsFreeTax").equals("true") ? true : false);
		if (DB.GetF(RecRep, "PriceList_Id", AC.Lang).equals("0")){
			PriceListId = DB.GetF(RecClient, "PriceList_Id", AC.Lang);
		}else{
			if (DB.GetF(RecRep, "PriceList_Id", AC.Lang).equals("-1")){
				PriceListId = "-1";
			}else{
				PriceListId = DB.GetF(RecRep, "PriceList_Id", AC.Lang);
			}
		}

		// The last-price button is hidden except for price list "-1" with a client Id other than
		// "0". With client Id "0" the list also falls back to "0".
		if (PriceListId.equals("-1")){
			if (DB.GetF(RecClient, "Id", AC.Lang).equals("0")){
				BTNLastPrice.setVisibility(View.GONE);
				PriceListId = "0";
			}
		} else {
			BTNLastPrice.setVisibility(View.GONE);
		}

		// Suspended item
		Date MyDate = new Date();

		// Suspended-item rows come newest end date first, so the loop stops at the first one
		// already ended. A row counts once now is past 00:00 of its start day and not past 23:59
		// of its end day, and its representative rules allow this user.
		RecSuspendedItem = "";
		String count = DB.ExeWithValue("select count(Id) from SuspendedItem where Active=1");
		if (!count.equals("0")){
			String[] RecOffers = DB.ExeQuery("select * from SuspendedItem where Active=1 order by EndDate desc").split(DB.S2);
			for ( int i = 0; RecOffers.length > i; i++){
				Date EndDate = DB.FormatDate5(DB.GetF(RecOffers[i], "EndDateYear", AC.Lang), DB.GetF(RecOffers[i], "EndDateMonth", AC.Lang), DB.GetF(RecOffers[i], "EndDateDay", AC.Lang), "23", "59", "0", "0");
				Date StartDate = DB.FormatDate5(DB.GetF(RecOffers[i], "StartDateYear", AC.Lang), DB.GetF(RecOffers[i], "StartDateMonth", AC.Lang), DB.GetF(RecOffers[i], "StartDateDay", AC.Lang), "0", "0", "0", "0");
				if (MyDate.getTime() > EndDate.getTime()){
					break;
				}

				if (MyDate.getTime() > StartDate.getTime()){
					if (AllowRep(DB.GetF(RecOffers[i], "AllRepresentative", AC.Lang), DB.GetF(RecOffers[i], "Representative_Id", AC.Lang), DB.GetF(RecOffers[i], "RepresentativeGroup_Id", AC.Lang))){
						String ALLSUS = AllSuspendedItem(DB.GetF(RecOffers[i], "AllSaleItem", AC.Lang), DB.GetF(RecOffers[i], "SaleItem_Id", AC.Lang), DB.GetF(RecOffers[i], "SaleItemGroup_Id", AC.Lang));
						// Each allowed row adds its ids and a comma; the last comma is cut below.
						if (!ALLSUS.equals("")){
							RecSuspendedItem = RecSuspendedItem + ALLSUS + ",";
						}
					}
				}
			}
		}
		// With nothing suspended the list becomes "0", keeping "not in (0)" valid in FillItem and
		// in onActivityResult's barcode queries.
		if (!RecSuspendedItem.equals("")){
			RecSuspendedItem = RecSuspendedItem.substring(0, RecSuspendedItem.length() - 1);
		}else{
			RecSuspendedItem = "0";
		}

		// FillItem reads PriceListId, RecSuspendedItem and both spinners' selections, all of which
		// are settled above.
		FillItem();

		// Offer item
		ArrayAdapter<String> dataAdapter11 = null;
		// Offers use the same newest-end-first scan and date window as suspended items, plus
		// AllowClient. Matching names feed ATXTOfferItem, which gets no adapter when none match.
		count = DB.ExeWithValue("select count(Id) from Offer where Active=1");
		List<String> list11 = new ArrayList<String>();
		if (!count.equals("0")){
			String[] RecOffers = DB.ExeQuery("select * from Offer where Active=1 order by EndDate desc").split(DB.S2);
			for ( int i = 0; RecOffers.length > i; i++){
				Date EndDate = DB.FormatDate5(DB.GetF(RecOffers[i], "EndDateYear", AC.Lang), DB.GetF(RecOffers[i], "EndDateMonth", AC.Lang), DB.GetF(RecOffers[i], "EndDateDay", AC.Lang), "23", "59", "0", "0");
				Date StartDate = DB.FormatDate5(DB.GetF(RecOffers[i], "StartDateYear", AC.Lang), DB.GetF(RecOffers[i], "StartDateMonth", AC.Lang), DB.GetF(RecOffers[i], "StartDateDay", AC.Lang), "0", "0", "0", "0");
				if (MyDate.getTime() > EndDate.getTime()){
					break;
				}

				if (MyDate.getTime() > StartDate.getTime()){
					if (AllowRep(DB.GetF(RecOffers[i], "AllRepresentative", AC.Lang), DB.GetF(RecOffers[i], "Representative_Id", AC.Lang), DB.GetF(RecOffers[i], "RepresentativeGroup_Id", AC.Lang))){
						if (AllowClient(DB.GetF(RecOffers[i], "AllClient", AC.Lang), DB.GetF(RecOffers[i], "Client_Id", AC.Lang), DB.GetF(RecOffers[i], "ClientGroup_Id", AC.Lang))){
							list11.add(DB.GetF(RecOffers[i], "Name", AC.Lang));
						}
					}
				}
			}
		}
		if (list11.size() > 0){
			dataAdapter11 = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list11);
			dataAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ATXTOfferItem.setAdapter(dataAdapter11);
		}

		// Rebuilds the lines Save wrote earlier. Each value is one list joined by DB.S1 with a
		// separator after every entry, so a plain split drops the final empty piece. The text
		// columns split with -1, so an empty last name, unit or code still lines up by index; the
		// extra trailing piece is never read because the loop is bounded by Tmp1.length.
		if (!AC.GetValue("Visit", "OrderItemId").equals("")){
			String[] Tmp1 = AC.GetValue("Visit", "OrderItemId").split(DB.S1);
			String[] Tmp2 = AC.GetValue("Visit", "OrderPrice").split(DB.S1);
			String[] Tmp3 = AC.GetValue("Visit", "OrderQuantity").split(DB.S1);
			String[] Tmp4 = AC.GetValue("Visit", "OrderBouns").split(DB.S1);
			String[] Tmp5 = AC.GetValue("Visit", "OrderName").split(DB.S1, -1);
			String[] Tmp6 = AC.GetValue("Visit", "OrderUnit").split(DB.S1, -1);
			String[] Tmp7 = AC.GetValue("Visit", "OrderUnitId").split(DB.S1);
			String[] Tmp8 = AC.GetValue("Visit", "OrderTax").split(DB.S1);
			String[] Tmp9 = AC.GetValue("Visit", "OrderTaxName").split(DB.S1, -1);
			String[] Tmp10 = AC.GetValue("Visit", "OrderTaxId").split(DB.S1);
			String[] Tmp11 = AC.GetValue("Visit", "OrderAllQuantity").split(DB.S1);
			String[] Tmp12 = AC.GetValue("Visit", "OrderTotalBefore").split(DB.S1);
			String[] Tmp13 = AC.GetValue("Visit", "OrderTotal").split(DB.S1);
			String[] Tmp15 = AC.GetValue("Visit", "OrderOfferId").split(DB.S1);
			String[] Tmp16 = AC.GetValue("Visit", "OrderOfferName").split(DB.S1, -1);
			String[] Tmp17 = AC.GetValue("Visit", "OrderOfferQuantity").split(DB.S1);
			String[] Tmp18 = AC.GetValue("Visit", "OrderOfferDesc").split(DB.S1, -1);
			String[] Tmp19 = AC.GetValue("Visit", "OrderItemCode").split(DB.S1, -1);

			for ( int z = 0; Tmp1.length > z; z++){
				LSTNo.add(Tmp1[z]);
				LSTPrice.add(Tmp2[z]);
				LSTQuantity.add(Tmp3[z]);
				LSTBouns.add(Tmp4[z]);
				LSTName.add(Tmp5[z]);
				LSTUnit.add(Tmp6[z]);
				LSTUnitId.add(Tmp7[z]);
				LSTTax.add(Tmp8[z]);
				LSTTaxName.add(Tmp9[z]);
				LSTTaxId.add(Tmp10[z]);
				LSTAllQuantity.add(Tmp11[z]);
				LSTTotalBefore.add(Tmp12[z]);
				LSTTotal.add(Tmp13[z]);
				LSTOfferId.add(Tmp15[z]);
				LSTOfferName.add(Tmp16[z]);
				LSTOfferQuantity.add(Tmp17[z]);
				LSTOfferDesc.add(Tmp18[z]);
				LSTCode.add(Tmp19[z]);
			}
		}

		// Draws the restored lines and the total before any listener is attached.
		Fill();

		// Include listeners
		COMSType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// A new search type or class reloads the suggestions, since both change FillItem's
			// field and filter.
			public void onItemSelected(AdapterView<?> a, View v, int i, long id) {
				FillItem();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		COMClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> a, View v, int i, long id) {
				FillItem();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		ATXTItem.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Writes go to whichever slot is older. When D1 is not after D2, the text goes to
			// Search1 and D1 becomes now, so the next change goes to Search2. Typing "a" then "ab"
			// fills Search1 with "a" and Search2 with "ab"; picking a suggestion then writes its
			// full text into Search1.
			public void afterTextChanged(Editable s) {
				if (D1.getTime() <= D2.getTime()){
					Search1 = s.toString();
					D1 = new Date();
				}else{
					Search2 = s.toString();
					D2 = new Date();
				}
			}
		});

		ATXTItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ATXTItem.showDropDown();
			}
		});

		ATXTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent,
					android.view.View view, int position,
					long id) {
				// Choosing a suggestion opens the add dialog for that item through SearchItem's
				// text search.
				SearchItem(false, "");
			}
		});

		ATXTOfferItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ATXTOfferItem.showDropDown();
			}
		});

		// Offer flow in up to three dialogs. First comes a multiplier quantity. Next come paid
		// items whose entries must add up to the offer Quantity times that multiplier. Last, when
		// the offer has OfferBouns rows, come free items per group. Add finally turns RItem into
		// order lines.
		ATXTOfferItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent,
					android.view.View view, int position,
					long id) {
				LayoutInflater layoutInflater;
				AlertDialog.Builder alertDialogBuilder;

				// Picks the active offer whose name in the current language equals the chosen
				// text, keeps the first row, and clears the box for the next pick.
				RecOffer = DB.ExeQuery("select * from Offer where Active=1 and Id<>0 and " + (AC.Lang == 1 ? "Name" : "NameLNG2") + "='" + DB.CleanData(ATXTOfferItem.getText().toString()) + "'").split(DB.S2)[0];
				ATXTOfferItem.setText("");
				layoutInflater = LayoutInflater.from(AC);
				View promptView = layoutInflater.inflate(R.layout.dialogofferitem1, null);
				if (AC.Lang == 2)
					promptView = layoutInflater.inflate(R.layout.dialogofferitem1_en, null);
				alertDialogBuilder = new AlertDialog.Builder(AC);
				alertDialogBuilder.setView(promptView);

				TextView LBLDesc = (TextView) promptView.findViewById(R.id.LBLDesc);
				final EditText TXTQuantity = (EditText) promptView.findViewById(R.id.TXTQuantity);
				LBLDesc.setText(DB.GetF(RecOffer, "Description", AC.Lang).replaceAll(DB.LF, "\n"));
				// The negative button is labelled Add and the positive one Cancel. Their builder
				// handlers are empty and are replaced after show(), so a failed check keeps the
				// dialog open instead of closing it.
				alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecOffer, "Name", AC.Lang)).setNegativeButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				}).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				});

				final AlertDialog alertD = alertDialogBuilder.create();
				alertD.show();

				alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// An offer can be on the order only once; a second pick of the same Id is
						// refused.
						if (LSTOfferId.contains(DB.GetF(RecOffer, "Id", AC.Lang))){
							AC.Msgbox(getString(R.string.This_Offer_Is_Previuosly_Added), "");
						}else{
							// The multiplier must make DB.WType return "1". It is kept as the
							// final Quantity used in every total and title below.
							if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")){
								AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
							}else{
								final Double Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
								alertD.dismiss();

								LayoutInflater layoutInflater = LayoutInflater.from(AC);
								promptView55 = layoutInflater.inflate(R.layout.dialogofferitem2, null);
								if (AC.Lang == 2)
									promptView55 = layoutInflater.inflate(R.layout.dialogofferitem2_en, null);

								// Items come from AllSaleItem within the current price list. An
								// empty result shows a message instead of the second dialog.
								String Items = AllSaleItem(DB.GetF(RecOffer, "AllSaleItem", AC.Lang), DB.GetF(RecOffer, "SaleItem_Id", AC.Lang), DB.GetF(RecOffer, "SaleItemGroup_Id", AC.Lang));
								if (!Items.equals("")){
									MyItem1 = Items.split(DB.S2);
									RItem = new ArrayList<String>();

									final TableRow.LayoutParams params = new TableRow.LayoutParams(
											TableRow.LayoutParams.FILL_PARENT,
											TableRow.LayoutParams.WRAP_CONTENT,
											1f);

									TableLayout TBL1 = (TableLayout) promptView55.findViewById(R.id.TBL1);

									// Adds one row per offer item: an entry box with id i, plus
									// the name (field 1) and unit (field 2). Lang 2 puts the box
									// last and swaps the two text columns.
									for ( int i = 0; MyItem1.length > i; i++){
										TableRow TRW = new TableRow(AC);
										TRW.setGravity(Gravity.CENTER_HORIZONTAL);
										TRW.setLayoutParams(params);
										if (AC.Lang == 1){
											EditText ET = new EditText(AC);
											ET.setBackgroundResource(R.drawable.back);
											ET.setPadding(10, 10, 10, 10);
											ET.setGravity(Gravity.CENTER);
											ET.setLines(1);
											ET.setSingleLine(true);
											ET.setMaxLines(1);
											ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
											ET.setText("");
											ET.setTextColor(Color.RED);
											ET.setLayoutParams(params);
											ET.setId(i);
											TRW.addView(ET);

											TextView TV = new TextView(AC);
											TV.setBackgroundResource(R.drawable.back);
											TV.setPadding(10, 10, 10, 10);
											TV.setGravity(Gravity.CENTER);
											TV.setText(MyItem1[i].split(DB.S1)[2]);
											TV.setLayoutParams(params);
											TRW.addView(TV);

											TextView TV1 = new TextView(AC);
											TV1.setBackgroundResource(R.drawable.back);
											TV1.setPadding(10, 10, 10, 10);
											TV1.setGravity(Gravity.CENTER);
											TV1.setText(MyItem1[i].split(DB.S1)[1]);
											TV1.setLayoutParams(params);
											TRW.addView(TV1);
										}else if (AC.Lang == 2){
											TextView TV = new TextView(AC);
											TV.setBackgroundResource(R.drawable.back);
											TV.setPadding(10, 10, 10, 10);
											TV.setGravity(Gravity.CENTER);
											TV.setText(MyItem1[i].split(DB.S1)[1]);
											TV.setLayoutParams(params);
											TRW.addView(TV);

											TextView TV1 = new TextView(AC);
											TV1.setBackgroundResource(R.drawable.back);
											TV1.setPadding(10, 10, 10, 10);
											TV1.setGravity(Gravity.CENTER);
											TV1.setText(MyItem1[i].split(DB.S1)[2]);
											TV1.setLayoutParams(params);
											TRW.addView(TV1);

											EditText ET = new EditText(AC);
											ET.setBackgroundResource(R.drawable.back);
											ET.setPadding(10, 10, 10, 10);
											ET.setGravity(Gravity.CENTER);
											ET.setLines(1);
											ET.setSingleLine(true);
											ET.setMaxLines(1);
											ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
											ET.setText("");
											ET.setTextColor(Color.RED);
											ET.setLayoutParams(params);
											ET.setId(i);
											TRW.addView(ET);
										}
										TBL1.addView(TRW);
									}

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
									alertDialogBuilder.setView(promptView55);
									// The title shows the required total, which is the offer
									// Quantity times the multiplier: an offer Quantity of 10 with
									// multiplier 2 asks for 20.
									alertDialogBuilder.setCancelable(false).setTitle(getString(R.string.Choose_Items) + " " + DB.GetF(RecOffer, "Name", AC.Lang) + "\n" + getString(R.string.Quantity) + " " + DB.RQ2(DB.RQ3(DB.GetF(RecOffer, "Quantity", AC.Lang))*Quantity)).setNegativeButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
										}
									}).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
										}
									});

									final AlertDialog alertD1 = alertDialogBuilder.create();
									alertD1.show();

									alertD1.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											// RItem is rebuilt on every press, so a retry after a
											// failed check does not keep the earlier rows.
											RItem = new ArrayList<String>();
											Double C = 0.0;
											for ( int i = 0; MyItem1.length > i; i++){
												EditText ET = (EditText) promptView55.findViewById(i);

												// Empty and zero entries are skipped. Each other
												// entry adds to C and copies its row with field 5
												// set to the entry and field 11 set to "1".
												if (!DB.CleanData(ET.getText().toString()).equals("")){
													if (DB.RQ3(DB.CleanData(ET.getText().toString())) != 0){
														C = DB.RQ1(C + DB.RQ3(DB.CleanData(ET.getText().toString())));
														RItem.add(MyItem1[i].split(DB.S1)[0] + DB.S1 + MyItem1[i].split(DB.S1)[1] + DB.S1 + MyItem1[i].split(DB.S1)[2] + DB.S1 + MyItem1[i].split(DB.S1)[3] + DB.S1 + MyItem1[i].split(DB.S1)[4] + DB.S1 + DB.RQ4(DB.CleanData(ET.getText().toString())) + DB.S1 + MyItem1[i].split(DB.S1)[6] + DB.S1 + MyItem1[i].split(DB.S1)[7] + DB.S1 + MyItem1[i].split(DB.S1)[8] + DB.S1 + MyItem1[i].split(DB.S1)[9] + DB.S1 + MyItem1[i].split(DB.S1)[10] + DB.S1 + "1");
													}
												}
											}

											// The entries must add up exactly to the required
											// total. With 20 required, 12 and 8 pass, while 12 and
											// 5 report 17.
											if (!DB.RQ1(C).equals(DB.RQ1(DB.RQ3(DB.GetF(RecOffer, "Quantity", AC.Lang))*Quantity))){
												AC.Msgbox(getString(R.string.Entered_Quantity_Is) + " " + DB.RQ2(C) + getString(R.string.Quantity_Must_Be0000) + " " + DB.RQ2(DB.RQ3(DB.GetF(RecOffer, "Quantity", AC.Lang))*Quantity), "");
											}else{
												// Check the warehouse quantities
												String Summary = AC.CheckWharehouse(RItem, "0", "", "", "", "", false, 0, false, 0, true);
												if (!Summary.equals("")){
													AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
													if (DB.CheckOrderWharehouse)
														return;
												}

												alertD1.dismiss();

												// Each OfferBouns row i contributes its items with
												// its Quantity in field 3 and i in field 4, so field
												// 4 groups the free items by bonus row.
												String count = DB.ExeWithValue("select count(*) from OfferBouns where Offer_Id="+DB.GetF(RecOffer, "Id", AC.Lang));
												String Items = "";
												if (!count.equals("0")){
													String[] AllRecBouns = DB.ExeQuery("select * from OfferBouns where Offer_Id="+DB.GetF(RecOffer, "Id", AC.Lang)).split(DB.S2);
													for ( int i = 0; AllRecBouns.length > i; i++){
														Items = Items + AllBounsItem(DB.GetF(AllRecBouns[i], "SaleItem_Id", AC.Lang), DB.GetF(AllRecBouns[i], "SaleItemGroup_Id", AC.Lang), DB.GetF(AllRecBouns[i], "Quantity", AC.Lang), i);
													}
												}

												if (!Items.equals("")){
													LayoutInflater layoutInflater = LayoutInflater.from(AC);
													promptView66 = layoutInflater.inflate(R.layout.dialogofferitem3, null);
													if (AC.Lang == 2)
														promptView66 = layoutInflater.inflate(R.layout.dialogofferitem3_en, null);

													MyItem2 = Items.split(DB.S2);
													final TableRow.LayoutParams params = new TableRow.LayoutParams(
															TableRow.LayoutParams.FILL_PARENT,
															TableRow.LayoutParams.WRAP_CONTENT,
															1f);

													TableLayout TBL1 = (TableLayout) promptView66.findViewById(R.id.TBL1);

													// J is the current group index, and color flips each
													// time field 4 changes, so neighbouring groups
													// alternate between blue and black. Last holds the
													// previous row's color, so a group's quantity is
													// printed only on that group's first row. For
													// example, group 0 rows stay blue, and only the
													// first of them shows its quantity.
													String J = "0";
													Integer CC = 0;
													String color = "Blue";
													String Last = "Black";
													for ( int i = 0; MyItem2.length > i; i++){
														if (MyItem2[i].split(DB.S1)[4].equals(J)){
															CC = CC + 1;
														}else{
															J = MyItem2[i].split(DB.S1)[4];
															CC = 1;
															if (color.equals("Blue")){
																color = "Black";
															}else{
																color = "Blue";
															}
														}

														TableRow TRW = new TableRow(AC);
														TRW.setGravity(Gravity.CENTER_HORIZONTAL);
														TRW.setLayoutParams(params);
														if (AC.Lang == 1){
															EditText ET = new EditText(AC);
															ET.setBackgroundResource(R.drawable.back);
															ET.setPadding(10, 10, 10, 10);
															ET.setGravity(Gravity.CENTER);
															ET.setLines(1);
															ET.setSingleLine(true);
															ET.setMaxLines(1);
															ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
															ET.setText("");
															ET.setTextColor(Color.RED);
															ET.setLayoutParams(params);
															ET.setId(i);
															TRW.addView(ET);

															TextView TV = new TextView(AC);
															TV.setBackgroundResource(R.drawable.back);
															TV.setPadding(10, 10, 10, 10);
															TV.setGravity(Gravity.CENTER);
															TV.setText(MyItem2[i].split(DB.S1)[2]);
															if (color.equals("Blue")){
																TV.setTextColor(Color.BLUE);
															}else{
																TV.setTextColor(Color.BLACK);
															}
															TV.setLayoutParams(params);
															TRW.addView(TV);

															TV = new TextView(AC);
															TV.setBackgroundResource(R.drawable.back);
															TV.setPadding(10, 10, 10, 10);
															TV.setGravity(Gravity.CENTER);
															TV.setText(MyItem2[i].split(DB.S1)[1]);
															if (color.equals("Blue")){
																TV.setTextColor(Color.BLUE);
															}else{
																TV.setTextColor(Color.BLACK);
															}
															TV.setLayoutParams(params);
															TRW.addView(TV);

															TV = new TextView(AC);
															TV.setBackgroundResource(R.drawable.back);
															TV.setPadding(10, 10, 10, 10);
															TV.setGravity(Gravity.CENTER);
															// The group quantity shown is field 3 times the
															// multiplier: 3 with multiplier 2 shows 6.
															if (!Last.equals(color))
																TV.setText(DB.RQ2(DB.RQ3(MyItem2[i].split(DB.S1)[3])*Quantity));
															if (color.equals("Blue")){
																TV.setTextColor(Color.BLUE);
															}else{
																TV.setTextColor(Color.BLACK);
															}
															TV.setLayoutParams(params);
															TRW.addView(TV);
														}else if (AC.Lang == 2){
															TextView TV = new TextView(AC);
															TV.setBackgroundResource(R.drawable.back);
															TV.setPadding(10, 10, 10, 10);
															TV.setGravity(Gravity.CENTER);
															if (!Last.equals(color))
																TV.setText(DB.RQ2(DB.RQ3(MyItem2[i].split(DB.S1)[3])*Quantity));
															if (color.equals("Blue")){
																TV.setTextColor(Color.BLUE);
															}else{
																TV.setTextColor(Color.BLACK);
															}
															TV.setLayoutParams(params);
															TRW.addView(TV);

															TV = new TextView(AC);
															TV.setBackgroundResource(R.drawable.back);
															TV.setPadding(10, 10, 10, 10);
															TV.setGravity(Gravity.CENTER);
															TV.setText(MyItem2[i].split(DB.S1)[1]);
															if (color.equals("Blue")){
																TV.setTextColor(Color.BLUE);
															}else{
																TV.setTextColor(Color.BLACK);
															}
															TV.setLayoutParams(params);
															TRW.addView(TV);

															TV = new TextView(AC);
															TV.setBackgroundResource(R.drawable.back);
															TV.setPadding(10, 10, 10, 10);
															TV.setGravity(Gravity.CENTER);
															TV.setText(MyItem2[i].split(DB.S1)[2]);
															if (color.equals("Blue")){
																TV.setTextColor(Color.BLUE);
															}else{
																TV.setTextColor(Color.BLACK);
															}
															TV.setLayoutParams(params);
															TRW.addView(TV);

															EditText ET = new EditText(AC);
															ET.setBackgroundResource(R.drawable.back);
															ET.setPadding(10, 10, 10, 10);
															ET.setGravity(Gravity.CENTER);
															ET.setLines(1);
															ET.setSingleLine(true);
															ET.setMaxLines(1);
															ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
															ET.setText("");
															ET.setTextColor(Color.RED);
															ET.setLayoutParams(params);
															ET.setId(i);
															TRW.addView(ET);
														}
														TBL1.addView(TRW);

														Last = color;
													}

													AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
													alertDialogBuilder.setView(promptView66);
													alertDialogBuilder.setCancelable(false).setTitle(getString(R.string.Choose_The_Free_Items) + " " + DB.GetF(RecOffer, "Name", AC.Lang)).setNegativeButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {
														}
													}).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {
														}
													});

													final AlertDialog alertD2 = alertDialogBuilder.create();
													alertD2.show();

													alertD2.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
														public void onClick(View v) {
															// Free rows from an earlier failed press are dropped
															// first. z steps back after each removal because the
															// next row has moved into its index.
															for ( int z = 0; RItem.size() > z; z++){
																if (RItem.get(z).split(DB.S1)[11].equals("2")){
																	RItem.remove(z);
																	z = z - 1;
																}
															}
															EditText ET;

															// Checks each group from 0 up to the group index of
															// the last row, which is the highest because rows
															// are appended in bonus-row order. Each group's
															// entries must add up to its field 3 times the
															// multiplier: a group quantity of 3 with multiplier
															// 2 needs 6 spread over that group's items.
															for ( int i = 0; i <= Integer.parseInt(MyItem2[MyItem2.length - 1].split(DB.S1)[4]); i++){
																Double C = 0.0;
																Double Q = 0.0;
																for ( int j = 0; j < MyItem2.length; j++){
																	if (i == Integer.parseInt(MyItem2[j].split(DB.S1)[4])){
																		Q = DB.RQ1(DB.RQ3(MyItem2[j].split(DB.S1)[3])*Quantity);
																		ET = (EditText) promptView66.findViewById(j);
																		if (!DB.CleanData(ET.getText().toString()).equals("")){
																			if (DB.RQ3(DB.CleanData(ET.getText().toString())) != 0)
																				C = DB.RQ1(C + DB.RQ3(DB.CleanData(ET.getText().toString())));
																		}
																	}
																}

																if (!DB.RQ1(C).equals(Q)){
																	AC.Msgbox(getString(R.string.The_Free_Entered_Quantities_Don00t_Fit_The_Offer), "");
																	return;
																}
															}

															// Non-zero free entries become RItem rows with field
															// 11 "2", after the paid rows already there.
															for ( int i = 0; i < MyItem2.length; i++){
																ET = (EditText) promptView66.findViewById(i);
																if (!DB.CleanData(ET.getText().toString()).equals("")){
																	if (DB.RQ3(DB.CleanData(ET.getText().toString())) != 0)
																		RItem.add(MyItem2[i].split(DB.S1)[0] + DB.S1 + MyItem2[i].split(DB.S1)[1] + DB.S1 + MyItem2[i].split(DB.S1)[2] + DB.S1 + MyItem2[i].split(DB.S1)[3] + DB.S1 + MyItem2[i].split(DB.S1)[4] + DB.S1 + DB.RQ4(DB.CleanData(ET.getText().toString())) + DB.S1 + MyItem2[i].split(DB.S1)[6] + DB.S1 + MyItem2[i].split(DB.S1)[7] + DB.S1 + MyItem2[i].split(DB.S1)[8] + DB.S1 + MyItem2[i].split(DB.S1)[9] + DB.S1 + MyItem2[i].split(DB.S1)[10] + DB.S1 + "2");
																}
															}

															// Check the warehouse quantities
															String Summary = AC.CheckWharehouse(RItem, "0", "", "", "", "", false, 0, false, 0, true);
															if (!Summary.equals("")){
																AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
																if (DB.CheckOrderWharehouse)
																	return;
															}

															// After Add, the offer state is reset so the next
															// offer starts empty.
															alertD2.dismiss();
															Add(Quantity);
															MyItem1 = "".split(",");
															MyItem2 = "".split(",");
															RItem = new ArrayList<String>();
															RecOffer = "";
														}
													});

													alertD2.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
														public void onClick(View v) {
															MyItem1 = "".split(",");
															MyItem2 = "".split(",");
															RItem = new ArrayList<String>();
															RecOffer = "";
															alertD2.dismiss();
														}
													});
												}else{
													// Without bonus rows, the offer goes straight to
													// Add.
													Add(Quantity);
													MyItem1 = "".split(",");
													MyItem2 = "".split(",");
													RItem = new ArrayList<String>();
													RecOffer = "";
												}
											}
										}
									});

									// Cancelling at this step clears the same offer state as a
									// finished offer.
									alertD1.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											MyItem1 = "".split(",");
											MyItem2 = "".split(",");
											RItem = new ArrayList<String>();
											RecOffer = "";
											alertD1.dismiss();
										}
									});
								}else{
									AC.Msgbox(getString(R.string.There_Is_No_Items_For_This_Offer), "");
								}
							}
						}
					}
				});

				// Cancelling the multiplier dialog also clears the offer state.
				alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MyItem1 = "".split(",");
						MyItem2 = "".split(",");
						RItem = new ArrayList<String>();
						RecOffer = "";
						alertD.dismiss();
					}
				});
			}
		});

		BTNSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Save(false) runs only when AC.CheckServerDate() returns true; it writes the
				// lines and then goes back.
				if (AC.CheckServerDate())
					Save(false);
			}
		});

		BTNCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AC.onBackPressed();
			}
		});

		BTNLastPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks AC.DoLastPrice for this client's last prices; the button is visible only
				// with price list "-1".
				if (AC.CheckServerDate()){
					AC.DoLastPrice("0", DB.GetF(RecClient, "Id", AC.Lang), "S");
				}
			}
		});

		BTNScan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AC.CheckServerDate()){
					if (AC.isAppInstalled("com.google.zxing.client.android")){
						Intent intent = new Intent("com.google.zxing.client.android.SCAN");
						intent.setPackage("com.google.zxing.client.android");
						intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
						// Scanning goes through the ZXing scanner app with request code 20, which
						// onActivityResult handles. When that app is missing, the user is offered
						// its store page.
						startActivityForResult(intent, 20);
					}else{
						AlertDialog alertDialog = new AlertDialog.Builder(
								AC.TheContext).create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.You_Have_To_Install_An_App_From_The_Store0000Install_Now000000));
						alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("market://details?id=com.google.zxing.client.android"));
								startActivity(intent);}});
						alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}});
						alertDialog.show();
					}
				}
			}
		});

		LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final int p = position;

				// Plain lines (offer Id "0") open an edit and delete dialog; offer lines can only
				// be removed together with their whole offer.
				if (LSTOfferId.get(p).equals("0")){
					// Reads all ItemFull rows of the clicked item in the current price list, or
					// restricted to PricesIds with list "-1". The first row fills the dialog.
					String PSql = "select * from ItemFull where PriceList_Id="+PriceListId
							+" and SaleItem_Id<>0 and SaleItem_Id="+LSTNo.get(p);
					if (PriceListId.equals("-1"))
						PSql = "select * from ItemFull where SaleItem_Id<>0 and SaleItem_Id="+LSTNo.get(p)
						+" and SaleItem_Id in ("+PricesIds+")";

					String[] RecOrderItem = DB.ExeQuery(PSql).split(DB.S2);

					LayoutInflater layoutInflater = LayoutInflater.from(AC);
					View promptView = layoutInflater.inflate(R.layout.dialogorderitem, null);
					if (AC.Lang == 2)
						promptView = layoutInflater.inflate(R.layout.dialogorderitem_en, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
					alertDialogBuilder.setView(promptView);

					final TextView LBLQuantity = (TextView) promptView.findViewById(R.id.LBLQuantity);
					final TextView view1 = (TextView) promptView.findViewById(R.id.LBLQuantity2);
					final TextView LBLRQuantity = (TextView) promptView.findViewById(R.id.LBLRQuantity);
					final TextView view2 = (TextView) promptView.findViewById(R.id.LBLRQuantity2);
					final TextView LBLReturnQuantity = (TextView) promptView.findViewById(R.id.LBLReturnQuantity);
					final TextView view3 = (TextView) promptView.findViewById(R.id.LBLReturnQuantity2);
					final TextView LBLTax = (TextView) promptView.findViewById(R.id.LBLTax);
					final TextView LBLBouns = (TextView) promptView.findViewById(R.id.LBLBouns);

					final Spinner COMUnit = (Spinner) promptView.findViewById(R.id.COMUnit);
					LinearLayout LAYDesc = (LinearLayout) promptView.findViewById(R.id.LAYDesc);
					final TextView LBLDesc = (TextView) promptView.findViewById(R.id.LBLDesc);
					final EditText TXTQuantity = (EditText) promptView.findViewById(R.id.TXTQuantity);
					final EditText TXTBouns = (EditText) promptView.findViewById(R.id.TXTBouns);
					final TextView LBLPrice = (TextView) promptView.findViewById(R.id.LBLPrice);
					final TextView LBLPrice2 = (TextView) promptView.findViewById(R.id.LBLPrice2);
					final EditText TXTPrice = (EditText) promptView.findViewById(R.id.TXTPrice);

					LinearLayout LAYTax = (LinearLayout) promptView.findViewById(R.id.LAYTax);
					LinearLayout LAYPrice2 = (LinearLayout) promptView.findViewById(R.id.LAYPrice2);

					// The Order* and tax fields are taken from the first row, so Edit below uses
					// that row's Tax.
					OrderItemId = DB.GetF(RecOrderItem[0], "SaleItem_Id", AC.Lang);
					OrderItemCode = DB.GetF(RecOrderItem[0], "SaleItemCode", AC.Lang);
					OrderItemName = DB.GetF(RecOrderItem[0], "Name", AC.Lang);
					TaxId = DB.GetF(RecOrderItem[0], "Tax_Id", AC.Lang);
					UnitId = DB.GetF(RecOrderItem[0], "Unit_Id", AC.Lang);
					TaxName = DB.GetF(RecOrderItem[0], "TaxName", AC.Lang);
					Tax = DB.GetF(RecOrderItem[0], "Tax", AC.Lang);
					UnitName = DB.GetF(RecOrderItem[0], "UnitName", AC.Lang);

					if (DB.GetF(RecOrderItem[0], "Description", AC.Lang).trim().equals("")){
						LAYDesc.setVisibility(View.GONE);
					}else{
						LBLDesc.setText(DB.GetF(RecOrderItem[0], "Description", AC.Lang));
					}

					LBLPrice.setText(DB.GetF(RecOrderItem[0], "Price", AC.Lang));
					// The price with tax is Price times 1 plus Tax/100: 50 with Tax 14 shows 57,
					// before DB.RM2.
					LBLPrice2.setText(DB.RM2(DB.RM3(DB.GetF(RecOrderItem[0], "Price", AC.Lang))*(1 + DB.RM3(DB.GetF(RecOrderItem[0], "Tax", AC.Lang))/100)));
					// The editable price starts from the line's stored price, while the label
					// keeps the list price.
					TXTPrice.setText(DB.RM4(LSTPrice.get(p)));
					LBLTax.setText(DB.GetF(RecOrderItem[0], "Tax", AC.Lang)+"%");
					LBLQuantity.setText("0");
					LBLRQuantity.setText("0");
					LBLReturnQuantity.setText("0");
					TXTBouns.setText(DB.RM4(LSTBouns.get(p)));
					TXTQuantity.setText(DB.RQ4(LSTQuantity.get(p)));

					// Show the warehouse quantities
					String count = DB.ExeWithValue("select count(Quantity) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[0], "SaleItem_Id", AC.Lang));
					// Stock, reserved and returned quantities are summed over the rows matching
					// TheWharehouse. With no rows, the labels keep "0".
					if (!count.equals("0")){
						LBLQuantity.setText(DB.ExeWithValue("select sum(Quantity) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[0], "SaleItem_Id", AC.Lang)));
						LBLRQuantity.setText(DB.ExeWithValue("select sum(Reserved) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[0], "SaleItem_Id", AC.Lang)));
						LBLReturnQuantity.setText(DB.ExeWithValue("select sum(Returned) from WarehouseItem where "+TheWharehouse+" and SaleItem_Id="+DB.GetF(RecOrderItem[0], "SaleItem_Id", AC.Lang)));
					}

					// Without DB.OrderShowStock, only Available or Not_Available is shown,
					// depending on whether the stock sum is above zero.
					if (!DB.OrderShowStock){
						if (DB.RQ3(LBLQuantity.getText().toString())>0){
							LBLQuantity.setText(getString(R.string.Available));
						}else{
							LBLQuantity.setText(getString(R.string.Not_Available));
						}
						LBLRQuantity.setText("");
						LBLReturnQuantity.setText("");
					}

					// ChangePrice "1" shows the editable price and hides the label; anything else
					// does the reverse. Edit later reads whichever one is shown.
					if (DB.GetF(RecRep, "ChangePrice", AC.Lang).equals("1")){
						LBLPrice.setVisibility(View.GONE);
					}else{
						TXTPrice.setVisibility(View.GONE);
					}
					// AllowBouns "0" hides the bonus field, and Edit then requires a plain
					// quantity.
					if (DB.GetF(RecRep, "AllowBouns", AC.Lang).equals("0")){
						TXTBouns.setVisibility(View.GONE);
						LBLBouns.setVisibility(View.GONE);
					}

					if (!DB.Tax || OrderIsFreeTax){
						LAYTax.setVisibility(View.GONE);
						LAYPrice2.setVisibility(View.GONE);
					}
					List<String> list = new ArrayList<String>();
					Unit = new ArrayList<String>();

					for ( int i = 0; RecOrderItem.length > i; i++){
						list.add(DB.GetF(RecOrderItem[i], "UnitName", AC.Lang));
						Unit.add(DB.GetF(RecOrderItem[i], "SaleItem_Id", AC.Lang));
					}
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					COMUnit.setAdapter(dataAdapter);
					COMUnit.setSelection(0);

					alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecOrderItem[0], "Name", AC.Lang)).setNegativeButton(getString(R.string.Edit), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
						}
					}).setNeutralButton(getString(R.string.Delete), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
						}
					}).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
						}
					});

					final AlertDialog alertD = alertDialogBuilder.create();

					alertD.show();

					alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// With the bonus field shown, several checks apply. Quantity and bonus
							// may each be empty but not both. Neither may give DB.WType "3" or
							// "-1". A value that does not give "1" is refused when the other field
							// is empty. Both giving "0" is refused. Without the bonus field, the
							// quantity must give "1".
							if (TXTPrice.isShown() && !DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")) {
								AC.Msgbox(getString(R.string.Please_Enter_Price), "");

							}else{
								if (TXTBouns.isShown()){
									if ((DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("3")) || (DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("-1"))){
										AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
										return;
									}else{
										if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1") && DB.CleanData(TXTBouns.getText().toString()).equals("")){
											AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
											return;
										}else{
											if ((DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("3")) || (DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("-1"))){
												AC.Msgbox(getString(R.string.Please_Enter_Bonus), "");
												return;
											}else{
												if (!DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("1") && DB.CleanData(TXTQuantity.getText().toString()).equals("")){
													AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
													return;
												}else{
													if (DB.CleanData(TXTQuantity.getText().toString()).equals("") && DB.CleanData(TXTBouns.getText().toString()).equals("")){
														AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
														return;
													}else{
														if (DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("0") && DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("0")){
															AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
															return;
														}
													}
												}
											}
										}
									}
								}else{
									if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")){
										AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
										return;
									}
								}

								Double Price = 0.0;
								Double Quantity = 0.0;
								Double Bouns = 0.0;
								Double AllQuantity = 0.0;
								Double C = 0.0;
								// Price comes from whichever price view is visible; an empty
								// quantity or bonus counts as 0.
								if (TXTPrice.isShown()){
									Price = DB.RM3(DB.CleanData(TXTPrice.getText().toString()));
								}else{
									Price = DB.RM3(LBLPrice.getText().toString().trim());
								}

								if (TXTBouns.isShown()){
									if (!DB.CleanData(TXTQuantity.getText().toString()).equals("")){
										Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
									}else{
										Quantity = 0.0;
									}

									if (!DB.CleanData(TXTBouns.getText().toString()).equals("")){
										Bouns = DB.RQ3(DB.CleanData(TXTBouns.getText().toString()));
									}else{
										Bouns = 0.0;
									}
								}else{
									Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
								}

								Price = DB.RM1(Price);
								Quantity = DB.RQ1(Quantity);
								Bouns = DB.RQ1(Bouns);
								// AllQuantity is quantity plus bonus, so 10 and 2 give 12, and
								// that total is checked against the warehouse. This call passes
								// true and p, where the add path passes false and 0.
								AllQuantity = DB.RQ1(Quantity + Bouns);

								// Check the warehouse quantities
								String Summary = AC.CheckWharehouse(new ArrayList<String>(), "0", OrderItemId, OrderItemName, UnitName, DB.RQ2(AllQuantity), true, p, false, 0, true);
								if (!Summary.equals("")){
									AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
									if (DB.CheckOrderWharehouse)
										return;
								}

								// TotalBefore is Quantity times Price, and Total adds Tax percent;
								// the bonus adds nothing. 10 units at 5.0 with Tax 14 give 50 and
								// 57, before DB.RM1.
								Double TotalBefore = DB.RM1(Quantity*Price);
								Double Total = DB.RM1(Quantity*Price*(1 + DB.RM3(Tax)/100));

								// Only the numeric columns of line p change; item, unit, tax ids
								// and names stay as they were.
								LSTPrice.set(p, String.valueOf(Price));
								LSTQuantity.set(p, String.valueOf(Quantity));
								LSTBouns.set(p, String.valueOf(Bouns));
								LSTTax.set(p, Tax);
								LSTAllQuantity.set(p, String.valueOf(AllQuantity));
								LSTTotalBefore.set(p, String.valueOf(TotalBefore));
								LSTTotal.set(p, String.valueOf(Total));

								Fill();
								alertD.dismiss();
							}
						}
					});

					alertD.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Delete removes index p from every list together, so the lists stay
							// aligned.
							LSTNo.remove(p);
							LSTName.remove(p);
							LSTPrice.remove(p);
							LSTQuantity.remove(p);
							LSTBouns.remove(p);
							LSTTaxId.remove(p);
							LSTUnitId.remove(p);
							LSTTaxName.remove(p);
							LSTTax.remove(p);
							LSTUnit.remove(p);
							LSTAllQuantity.remove(p);
							LSTTotalBefore.remove(p);
							LSTTotal.remove(p);
							LSTOfferId.remove(p);
							LSTOfferName.remove(p);
							LSTOfferQuantity.remove(p);
							LSTOfferDesc.remove(p);
							LSTCode.remove(p);

							Fill();
							alertD.dismiss();
						}
					});

					alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							alertD.dismiss();
						}
					});
				}else{
					AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
					alertDialog.setTitle(DB.AppTitle);
					alertDialog.setMessage(getString(R.string.Do_You_Want_To_Delete_This_Offer000000));
					alertDialog.setButton2(getString(R.string.Delete), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The offer Id is read before the loop because removals shift p. After
							// each removal z is set to -1, so the scan restarts at 0 over the
							// shifted lists.
							String OfferId = LSTOfferId.get(p);
							for ( int z = 0; LSTNo.size() > z; z++){
								if (LSTOfferId.get(z).equals(OfferId)){
									LSTNo.remove(z);
									LSTName.remove(z);
									LSTPrice.remove(z);
									LSTQuantity.remove(z);
									LSTBouns.remove(z);
									LSTTaxId.remove(z);
									LSTUnitId.remove(z);
									LSTTaxName.remove(z);
									LSTTax.remove(z);
									LSTUnit.remove(z);
									LSTAllQuantity.remove(z);
									LSTTotalBefore.remove(z);
									LSTTotal.remove(z);
									LSTOfferId.remove(z);
									LSTOfferName.remove(z);
									LSTOfferQuantity.remove(z);
									LSTOfferDesc.remove(z);
									LSTCode.remove(z);
									z = -1;
								}
							}

							Fill();
						}});

					alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}});
					alertDialog.show();
				}
			}
		});

		AC.setTitle(getString(R.string.Order_Items));
		return rootView;
	}

    /**
     * Rebuilds LSTFull and the list adapter from the lines, sums the line totals, then applies the
     * order discount: a HaveTotalDiscount match wins, otherwise the visit's own OrderDiscount
     * settings apply. Each add, edit and delete path calls it, which keeps LSTFull in step with
     * the other lists for Save.
     */
    public void Fill(){
        LSTFull.clear();
        Double Total = 0.0;
        Double TotalBefore = 0.0;
        String Tmp;
        for(int z = 0 ;LSTNo.size()>z;z++){
            Tmp = "\n";
            // With DB.ForBC, a line shows its code instead of its name and unit.
            if (DB.ForBC) {
                Tmp += LSTCode.get(z) + "\n";
            } else {
                Tmp += LSTName.get(z) + " " + LSTUnit.get(z) + "\n";
            }
            Tmp += getString(R.string.Price) + " " + DB.RM4(LSTPrice.get(z));
            if (DB.Tax&&!OrderIsFreeTax) Tmp += " " + getString(R.string.Tax) + " " + DB.RM4(LSTTax.get(z)) + "%";
            Tmp += "\n" + getString(R.string.Quantity) + " " + DB.RQ4(LSTQuantity.get(z));
            // The bonus part is left out when the stored text is exactly "0.0", the form
            // String.valueOf gives for zero.
            if (!LSTBouns.get(z).equals("0.0")) {
                Tmp += " " + getString(R.string.Bonus)+ " " + DB.RQ4(LSTBouns.get(z));
            }
            Tmp += "\n";
            // With tax shown, a line lists both totals; otherwise only the pre-tax total is shown,
            // labelled as Total.
            if (DB.Tax&&!OrderIsFreeTax) Tmp += getString(R.string.Total_Before_Tax) + " " + DB.RM4(LSTTotalBefore.get(z)) + " ";
            if (DB.Tax&&!OrderIsFreeTax) Tmp += getString(R.string.Total) + " " + DB.RM4(LSTTotal.get(z));
            else Tmp += getString(R.string.Total) + " " + DB.RM4(LSTTotalBefore.get(z));
            LSTFull.add(Tmp);
            Total += DB.RM3(LSTTotal.get(z));
            TotalBefore += DB.RM3(LSTTotalBefore.get(z));
        }
        String[] arr = new String[LSTFull.size()];
        arr = LSTFull.toArray(arr);
        // The adapter is replaced on each call with the new display strings.
        LSTItem.setAdapter(new midelix.mkarmsoft.testsmallmultirep.ListAdapter(AC, arr));
        Total = DB.RM1(Total);
        TotalBefore = DB.RM1(TotalBefore);
        LBLTotal.setText("0");
        if (LSTNo.size() > 0) {

            // The tax branch follows the visit's OrderIsFreeTax text directly; the other branch
            // treats the pre-tax sum as the total.
            if (DB.Tax&&AC.GetValue("Visit", "OrderIsFreeTax").equals("false")) {



                Double Discount = 0.0;
                Double DisPer = 0.0;
                // DV, DP and DVAT are cleared before the check, so a discount found by an earlier
                // call does not carry over when none matches now.
                DV=0.0;DP=0.0;DVAT=false;
                HaveTD = HaveTotalDiscount(TotalBefore, Total);
                if(HaveTD){
                    // A percentage applies to the pre-tax sum: 5 on 1000 gives 50.
                    if (DP > 0.0) {
                        DisPer = DP;
                        Discount = DB.RM1(DisPer * TotalBefore / 100.0);
                    }
                    // A value replaces any percentage. Measured before tax, it sets DisPer against
                    // TotalBefore. Measured after tax (DVAT), it sets DisPer against Total and
                    // converts back to a pre-tax amount. A value of 114 with Total 1140 and
                    // TotalBefore 1000 gives DisPer 10 and Discount 100.
                    if (DV > 0.0) {
                        Discount = DV;
                        if (Discount > 0.0) {
                            if (!DVAT) {
                                DisPer = DB.RM1((Discount / TotalBefore) * 100.0);
                            } else {
                                DisPer = DB.RM1((Discount / Total) * 100.0);
                                Discount = DB.RM1(DisPer* TotalBefore/ 100.0);
                            }

                        }
                    }
                }else{



                    // Without a matching total discount, the visit's OrderDiscount is used: as a
                    // percent when IsOrderDiscountPercent is "true" and the discount is not "0",
                    // and as a value when IsOrderDiscountValue is "true". The value, read second,
                    // overrides the percent.
                    if (AC.GetValue("Visit", "IsOrderDiscountPercent").equals("true")&&!AC.GetValue("Visit", "OrderDiscount").equals("0")) {
                        DisPer = DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
                        Discount = DB.RM1(DisPer * TotalBefore / 100.0);
                    }

                    if (AC.GetValue("Visit", "IsOrderDiscountValue").equals("true")) {
                        Discount = DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
                        if (Discount > 0.0) {
                            // This key, escape included, must equal the one Save writes; "true"
                            // here means the value is measured before tax.
                            if (AC.GetValue("Visit", "IsOrderDiscountValue\u0650Before").equals("true")) {
                                DisPer = DB.RM1((Discount / TotalBefore) * 100.0);
                            } else {
                                DisPer = DB.RM1((Discount / Total) * 100.0);
                                Discount = DB.RM1(DisPer* TotalBefore/ 100.0);
                            }



                        }
                    }
                }
                // The pre-tax sum loses Discount, and the taxed sum loses DisPer percent. 1000 and
                // 1140 with DisPer 10 become 900 and 1026.
                TotalBefore -= Discount;
                TotalBefore = DB.RM1(TotalBefore);
                Total = (1.0 - DisPer/100.0) * Total;
                Total = DB.RM1(Total);
                Double DisAmount = Total - TotalBefore;
                DisAmount = DB.RM1(DisAmount);



                // Only the taxed, discounted total is shown.
                LBLTotal.setText(DB.RM2(Total));







            } else {
                // Here both totals are the pre-tax sum. A percent takes that share, and a value is
                // subtracted as is: 1000 with 5 percent gives 950, and with a value of 30 gives
                // 970.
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

    /**
     * Leaving the screen without a normal exit still stores the lines. It passes true so that Save
     * does not navigate back.
     */
    @Override
    public void onPause() {
        if(!NormalExit){
            Save(true);
        }
        super.onPause();
    }

    /**
     * Writes each list to its "Visit" key as entries each followed by DB.S1, the form onCreateView
     * splits back, plus the summed totals. With Pause false it then goes back.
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
            // LSTFull comes from the last Fill. Each change path calls Fill, so its entries match
            // the other lists by index.
            Tmp14 += LSTFull.get(z) + DB.S1;
            Tmp15 += LSTOfferId.get(z) + DB.S1;
            Tmp16 += LSTOfferName.get(z) + DB.S1;
            Tmp17 += LSTOfferQuantity.get(z) + DB.S1;
            Tmp18 += LSTOfferDesc.get(z) + DB.S1;
            Tmp19 += LSTCode.get(z) + DB.S1;
            // Totals here are plain sums of the line totals, with no order discount applied.
            Total += DB.RM3(LSTTotal.get(z));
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
        // Newlines in the display text are replaced with DB.LF before storing.
        AC.WriteValue("Visit", "OrderFullItem", Tmp14.replace("\n", DB.LF));
        AC.WriteValue("Visit", "OrderOfferId", Tmp15);
        AC.WriteValue("Visit", "OrderOfferName", Tmp16);
        AC.WriteValue("Visit", "OrderOfferQuantity", Tmp17);
        AC.WriteValue("Visit", "OrderOfferDesc", Tmp18);
        AC.WriteValue("Visit", "OrderItemCode", Tmp19);
        AC.WriteValue("Visit", "OrderAllTotal", DB.RM2(Total));
        AC.WriteValue("Visit", "OrderAllTotalBefore", DB.RM2(TotalBefore));

        // A found total discount is written into the same keys Fill reads when no total discount
        // matches, the value after the percent. When both are above zero, OrderDiscount therefore
        // ends up holding the value.
        if(HaveTD){
            if (DP > 0.0) {
                AC.WriteValue("Visit", "IsOrderDiscountPercent", "true");
                AC.WriteValue("Visit", "OrderDiscount", DB.RM2(DP));
            }else{
                AC.WriteValue("Visit", "IsOrderDiscountPercent", "false");
            }
            if (DV > 0.0) {
                AC.WriteValue("Visit", "IsOrderDiscountValue", "true");
                AC.WriteValue("Visit", "OrderDiscount", DB.RM2(DV));
            }else{
                AC.WriteValue("Visit", "IsOrderDiscountValue", "false");
            }
            // DVAT true stores "false" under the Before key, matching Fill's reading, where "true"
            // means measured before tax.
            if (DVAT) {
                AC.WriteValue("Visit", "IsOrderDiscountValue\u0650Before", "false");
            } else {
                AC.WriteValue("Visit", "IsOrderDiscountValue\u0650Before", "true");
            }
        }


        if(!Pause) AC.onBackPressed();

    }

    /**
     * Returns the free-item candidates of one OfferBouns row as DB.S2-terminated rows of eleven
     * DB.S1 fields, in the RItem layout without field 11. Q fills field 3, J fills field 4, and
     * field 5 is "0". A single item Id is used when it is not "0"; otherwise an existing item
     * group adds its all-items, SaleItemIds and ClassIds sets in turn. MyIds keeps each
     * SaleItem_Id only once, with the first row's values.
     */
    public String AllBounsItem(String Id, String GroupId, String Q, int J){
        // Id = SaleItem_Id or 0
        // GroupId = SaleItemGroup_Id or 0
        // Q, J: written into every row after the unit name
        String Ids = ""; List<String> MyIds = new ArrayList<String>();
        if(!Id.equals("0")) {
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
            String Recs = DB.ExeQuery("select * from SaleItemGroup where Id=" + GroupId).split(DB.S2)[0];
            // The three group sets are not exclusive: each one present adds its items, and MyIds
            // drops repeats. These group queries take any active row, with no price-list filter.
            if(DB.GetF(Recs,"AllSaleItem",AC.Lang).equals("1")){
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
        // An empty string means no items; the offer flow tests for "" before splitting.
        return Ids;
    }

    /**
     * Uses the same row layout as AllBounsItem, with fields 3, 4 and 5 all "0", always within
     * PriceListId. The choices are tried in order: All "1", then item Id, then item group, and
     * only the first that applies is used. Inside a group, all three sets add up.
     */
    public String AllSaleItem(String All, String Id, String GroupId){
        // The list of active SaleItems in the current price list
        // All = Is All SaleItems
        // Id = SaleItem_Id or 0
        // GroupId = SaleItemGroup_Id or 0
        String Ids = ""; List<String> MyIds = new ArrayList<String>();
        if(All.equals("1")) {
            if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0").equals("0")) {
                String[] Rec = DB.ExeQuery(
                        "select distinct SaleItem_Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + "," + (AC.Lang == 1 ? "UnitName" : "UnitNameLNG2") + ",Tax_Id,Unit_Id," + (AC.Lang == 1 ? "TaxName" : "TaxNameLNG2") + ",Tax,Price from ItemFull where Active=1 and PriceList_Id=" + PriceListId +
                                " and SaleItem_Id<>0").split(DB.S2);
                for (int i = 0; i < Rec.length; i++) {
                    // Several rows of one item, such as one per unit, collapse into the first one
                    // seen.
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
            String Recs = DB.ExeQuery("select * from SaleItemGroup where Id=" + GroupId).split(DB.S2)[0];
            if(DB.GetF(Recs,"AllSaleItem",AC.Lang).equals("1")){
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
     * Returns true when All is "1" or Id equals the logged-in representative id. Otherwise an
     * existing representative group allows everyone when its AllRepresentative or AllType is "1".
     * It also allows this user when its comma list RepresentativeIds holds the user's id, or
     * TypeIds holds RecRep's RepType_Id. Matching is exact text: "3,7,12" matches 7, but "3, 7"
     * does not.
     */
    public boolean AllowRep(String All,String Id,String GroupId){
        // An Id of "0" never matches here, so a "0" row relies on All or on its group.
        if(All.equals("1") || (!Id.equals("0") && Id.equals(AC.GetMValue("Id")))) {
            return true;
        }
        else if(!GroupId.equals("0")){
            if(!DB.ExeWithValue("select count(Id) from RepresentativeGroup where Id=" + GroupId).equals("0")){
                String Recs = DB.ExeQuery("select * from RepresentativeGroup where Id=" + GroupId).split(DB.S2)[0];
                if(DB.GetF(Recs,"AllRepresentative",AC.Lang).equals("1") || DB.GetF(Recs,"AllType",AC.Lang).equals("1"))
                    return true;
                else{
                    if(!DB.GetF(Recs,"RepresentativeIds",AC.Lang).equals("")){
                        String[] T = DB.GetF(Recs,"RepresentativeIds",AC.Lang).split(",");
                        List<String> S = new ArrayList<String>();
                        S = Arrays.asList(T);
                        if(S.contains(AC.GetMValue("Id"))) return true;
                    }
                    if(!DB.GetF(Recs,"TypeIds",AC.Lang).equals("")){
                        String[] T = DB.GetF(Recs,"TypeIds",AC.Lang).split(",");
                        List<String> S = new ArrayList<String>();
                        S = Arrays.asList(T);
                        if(S.contains(DB.GetF(RecRep,"RepType_Id",AC.Lang))) return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Has the same shape for the client. It passes on All "1", on the client's own Id, or on an
	 * existing client group open to all through any of its All flags. A group also passes when its
	 * comma lists hold the client's Id, PriceList_Id, ClientClass_Id, ClientType_Id, governorate,
	 * city or Region_Id.
	 */
	public boolean AllowClient(String All, String Id, String GroupId) {
		boolean Ok = false;
		if (All.equals("1")) {
			Ok = true;
		} else if (!Id.equals("0") && Id.equals(DB.GetF(RecClient, "Id", AC.Lang))) {
			Ok = true;
		} else {
			// a client that is not the offer's own client may still match through the client group
			if (!GroupId.equals("0")) {
				if (!DB.ExeWithValue(
						"select count(Id) from ClientGroup where Id="
								+ GroupId).equals("0")) {
					String Recs = DB.ExeQuery(
							"select * from ClientGroup where Id=" + GroupId)
							.split(DB.S2)[0];
					if (DB.GetF(Recs, "AllClient", AC.Lang).equals(
							"1")
							|| DB.GetF(Recs, "AllPrice", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllClass", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllType", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllGovernorate", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllCity", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllRegion", AC.Lang)
									.equals("1")) {
						Ok = true;
					} else {
						if (!DB.GetF(Recs, "ClientIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "ClientIds", AC.Lang).split(",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient, "Id", AC.Lang))) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "PriceIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "PriceIds", AC.Lang).split(
									",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient, "PriceList_Id", AC.Lang))) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "ClassIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "ClassIds", AC.Lang).split(
									",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient,
									"ClientClass_Id", AC.Lang))) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "TypeIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "TypeIds", AC.Lang).split(",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient,
									"ClientType_Id", AC.Lang))) {
								return true;
							}
						}
						// City and governorate are derived from the client's Region_Id through
						// Region and City, and are queried only when no earlier list matched.
						String CityId = DB
								.ExeWithValue("select City_Id from Region where Id="
										+ DB.GetF(RecClient, "Region_Id", AC.Lang));
						String GovernorateId = DB
								.ExeWithValue("select Governorate_Id from City where Id="
										+ CityId);
						if (!DB.GetF(Recs, "GovernorateIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "GovernorateIds", AC.Lang).split(
									",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(GovernorateId)) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "CityIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "CityIds", AC.Lang).split(",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(CityId)) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "RegionIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "RegionIds", AC.Lang).split(
									",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient, "Region_Id", AC.Lang))) {
								return true;
							}
						}
					}

				}
			}
		}
		return Ok;
	}

	/**
	 * Turns RItem into order lines for RecOffer. DisPer starts from the offer's DiscountPercent,
	 * with negatives treated as 0. A positive DiscountValue replaces it with the value times
	 * OfferQuantity, expressed as a percent of the paid rows' total. The discount lowers the price
	 * of paid rows only; free rows keep price 0.
	 */
	public void Add(Double OfferQuantity) {

		Double DisPer = 0.0;
		if (!DB.GetF(RecOffer, "DiscountPercent", AC.Lang).equals("0")) {
			DisPer = DB.RM3(DB.GetF(RecOffer, "DiscountPercent", AC.Lang));
			if (DisPer < 0) {
				DisPer = 0.0;
			}
		}
		// a fixed discount value is turned into a percentage of the discounted items' total
		if (!DB.GetF(RecOffer, "DiscountValue", AC.Lang).equals("0")) {
			if (DB.RM3(DB.GetF(RecOffer, "DiscountValue", AC.Lang)) > 0) {
				Double AllTotal = 0.0;
				Double AllTotalBefore = 0.0;
				for (int z = 0; z < RItem.size(); z++) {
					if (RItem.get(z).split(DB.S1)[11].equals("1")) {
						Double Quantity = 0.0;
						Double Price = 0.0;
						Double TotalBefore = 0.0;
						Double Total = 0.0;
						Double Tax = 0.0;
						Quantity = DB.RQ3(RItem.get(z).split(DB.S1)[5]);
						Tax = DB.RM3(RItem.get(z).split(DB.S1)[9]);
						Price = DB.RM3(RItem.get(z).split(DB.S1)[10]);
						TotalBefore = DB.RM1(Quantity * Price);
						Total = DB.RM1(Quantity * Price * (1.0 + (Tax / 100.0)));
						AllTotalBefore = DB.RM1(AllTotalBefore + TotalBefore);
						AllTotal = DB.RM1(AllTotal + Total);
					}
				}
				// A value of 10 with OfferQuantity 2 gives 20; paid rows totalling 200 before tax
				// then give DisPer 10.
				Double Discount = DB.RM1(DB.RM3(DB.GetF(RecOffer, "DiscountValue", AC.Lang))
						* OfferQuantity);
				// When tax applies and the order is not tax-free, DiscountValueAfterTax picks
				// whether the value is measured against the taxed or the untaxed total.
				if (DB.Tax && AC.GetValue("Visit","OrderIsFreeTax").equals("false")) {
					// DiscountValueAfterTax "0" measures against the pre-tax total, and anything
					// else against the taxed one. Without tax, or on a tax-free order, the pre-tax
					// total is used.
					if (DB.GetF(RecOffer, "DiscountValueAfterTax", AC.Lang).equals("0")) {
						DisPer = (Discount / AllTotalBefore) * 100.0;
					} else {
						DisPer = (Discount / AllTotal) * 100.0;
					}
				} else {
					DisPer = (Discount / AllTotalBefore) * 100.0;
				}
			}
		}
		for (int z = 0; z < RItem.size(); z++) {
			Double Quantity = 0.0;
			Double Price = 0.0;
			Double TotalBefore = 0.0;
			Double Total = 0.0;
			Double Tax = 0.0;
			Quantity = DB.RQ3(RItem.get(z).split(DB.S1)[5]);
			Tax = DB.RM3(RItem.get(z).split(DB.S1)[9]);
			// Paid rows get their list price less DisPer: 40 with DisPer 10 becomes 36. Free rows
			// ("2") keep Price 0, so both their totals are 0.
			if (RItem.get(z).split(DB.S1)[11].equals("1")) {
				Price = DB.RM3(RItem.get(z).split(DB.S1)[10]);
				Price = DB.RM1(Price * (1.0 - (DisPer / 100.0)));
			}
			TotalBefore = DB.RM1(Quantity * Price);
			Total = DB.RM1(Quantity * Price * (1.0 + (Tax / 100.0)));
			LSTNo.add(RItem.get(z).split(DB.S1)[0]);
			// Offer lines carry the offer name in brackets before the item name, in both LSTName
			// and LSTCode. They take the offer's Id, Name, Quantity and Description in the offer
			// columns.
			LSTName.add("(" + DB.GetF(RecOffer, "Name", AC.Lang) + ") "
					+ RItem.get(z).split(DB.S1)[1]);
			LSTPrice.add(String.valueOf(Price));
			LSTQuantity.add(String.valueOf(Quantity));
			// Offer lines have no bonus; "0.0" matches the text Fill tests to hide the bonus.
			LSTBouns.add("0.0");
			LSTTaxId.add(RItem.get(z).split(DB.S1)[6]);
			LSTUnitId.add(RItem.get(z).split(DB.S1)[7]);
			TaxName = RItem.get(z).split(DB.S1)[8];
			// An empty tax name is stored as "0".
			if (TaxName.equals("")) {
				TaxName = "0";
			}
			LSTTaxName.add(TaxName);
			LSTTax.add(RItem.get(z).split(DB.S1)[9]);
			LSTUnit.add(RItem.get(z).split(DB.S1)[2]);
			LSTAllQuantity.add(String.valueOf(String.valueOf(Quantity)));
			LSTTotalBefore.add(String.valueOf(TotalBefore));
			LSTTotal.add(String.valueOf(Total));

			LSTOfferId.add(DB.GetF(RecOffer, "Id", AC.Lang));
			LSTOfferName.add(DB.GetF(RecOffer, "Name", AC.Lang));
			LSTOfferQuantity.add(DB.GetF(RecOffer, "Quantity", AC.Lang));
			LSTOfferDesc.add(DB.GetF(RecOffer, "Description", AC.Lang));
			LSTCode.add("(" + DB.GetF(RecOffer, "Name", AC.Lang) + ") "
					+ RItem.get(z).split(DB.S1)[1]);
		}
		Fill();
	}

	/**
	 * Looks for the first active TotalDiscount, newest end date first, that is open today, allowed
	 * for this representative and client, and whose MinValue the order reaches. On a match it sets
	 * DV, DP and DVAT and returns true. Otherwise it returns false and leaves them as they were.
	 */
	public boolean HaveTotalDiscount(Double Total, Double TotalWithTax) {
		Date MyDate = new Date();
		if (!DB.ExeWithValue("select count(Id) from TotalDiscount where Active=1")
				.equals("0")) {
			String[] RecOffers = DB.ExeQuery(
					"select * from TotalDiscount where Active=1 order by EndDate desc")
					.split(DB.S2);
			for (int i = 0; i < RecOffers.length; i++) {
				// A discount runs from 00:00 of its start day to 23:59 of its end day, and now
				// must be strictly after the start.
				Date EndDate = DB.FormatDate5(DB.GetF(RecOffers[i], "EndDateYear", AC.Lang),
						DB.GetF(RecOffers[i], "EndDateMonth", AC.Lang),
						DB.GetF(RecOffers[i], "EndDateDay", AC.Lang), "23", "59", "0",
						"0");
				Date StartDate = DB.FormatDate5(
						DB.GetF(RecOffers[i], "StartDateYear", AC.Lang),
						DB.GetF(RecOffers[i], "StartDateMonth", AC.Lang),
						DB.GetF(RecOffers[i], "StartDateDay", AC.Lang), "0", "0",
						"0", "0");
				// offers are sorted by end date, so the rest have expired too
				if (MyDate.getTime() > EndDate.getTime()) {
					break;
				}
				if (MyDate.getTime() > StartDate.getTime()) {

					if (AllowRep(
							DB.GetF(RecOffers[i], "AllRepresentative", AC.Lang),
							DB.GetF(RecOffers[i], "Representative_Id", AC.Lang),
							DB.GetF(RecOffers[i], "RepresentativeGroup_Id", AC.Lang))) {

						if (AllowClient(DB.GetF(RecOffers[i], "AllClient", AC.Lang),
								DB.GetF(RecOffers[i], "Client_Id", AC.Lang),
								DB.GetF(RecOffers[i], "ClientGroup_Id", AC.Lang))) {
							// The minimum is checked against the taxed total when DB.Tax is on,
							// unless MinValueBeforeTax is "1". With totals of 1000 and 1140 and a
							// MinValue of 1100, a before-tax rule fails and a taxed one passes.
							Double T = Total;
							if (DB.Tax) {
								T = TotalWithTax;
							}
							if (DB.GetF(RecOffers[i], "MinValueBeforeTax", AC.Lang).equals(
									"1")) {
								T = Total;
							}
							if (T >= DB.RM3(DB.GetF(RecOffers[i], "MinValue", AC.Lang))) {
								DV = DB.RM3(DB.GetF(RecOffers[i], "DiscountValue", AC.Lang));
								DP = DB.RM3(DB.GetF(RecOffers[i], "DiscountPercent", AC.Lang));
								DVAT = false;
								if (DB.GetF(RecOffers[i], "DiscountValueAfterTax", AC.Lang)
										.equals("1")) {
									DVAT = true;
								}
								// Without DB.Tax, DVAT is set true whatever the row says.
								if (!DB.Tax) {
									DVAT = true;
								}
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the comma list, without a trailing comma, of SaleItem_Ids in the current price list
	 * that a suspension covers: all items, one item, or an item group. Unlike AllSaleItem, a group
	 * uses only the first of its AllSaleItem, SaleItemIds and ClassIds settings that is present.
	 * "" means none, and onCreateView then adds nothing for that row.
	 */
	public String AllSuspendedItem(String All, String Id, String GroupId) {
		String Ids = "";
		List<String> MyIds = new ArrayList<String>();

		if (All.equals("1")) {
			if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" 
						+PriceListId + " and SaleItem_Id<>0").equals("0")) {
					String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
									+ PriceListId + " and SaleItem_Id<>0").split(DB.S2);
					for (int i = 0; i < Rec.length; i++) {
						if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
							MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
							Ids = Ids
									+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
									+ ",";
						}
					}
				}
				if (!Ids.equals("")) {
					Ids = Ids.substring(0, Ids.length() - 1);
				}

		} else if (!Id.equals("0")) {
			if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" 
					+PriceListId + " and SaleItem_Id<>0 and SaleItem_Id=" + Id).equals("0")) {
				String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
								+ PriceListId + " and SaleItem_Id<>0 and SaleItem_Id=" + Id).split(DB.S2);
				for (int i = 0; i < Rec.length; i++) {
					if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
						MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
						Ids = Ids
								+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
								+ ",";
					}
				}
			}
			if (!Ids.equals("")) {
				Ids = Ids.substring(0, Ids.length() - 1);
			}

		} else if (!GroupId.equals("0")) {
			if (!DB.ExeWithValue(
					"select count(Id) from SaleItemGroup where Id="
							+ GroupId).equals("0")) {
				String Recs = DB.ExeQuery(
						"select * from SaleItemGroup where Id=" + GroupId)
						.split(DB.S2)[0];
				// A group with AllSaleItem "1" returns every price-list item at once, even when
				// SaleItemIds or ClassIds are also set.
				if (DB.GetF(Recs, "AllSaleItem", AC.Lang).equals("1")) {
					if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" 
							+PriceListId + " and SaleItem_Id<>0").equals("0")) {
						String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
										+ PriceListId + " and SaleItem_Id<>0").split(DB.S2);
						for (int i = 0; i < Rec.length; i++) {
							if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
								MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
								Ids = Ids
										+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
										+ ",";
							}
						}
					}
					if (!Ids.equals("")) {
						Ids = Ids.substring(0, Ids.length() - 1);
					}
					return Ids;
				} else if (!DB.GetF(Recs, "SaleItemIds", AC.Lang).equals("")) {
					if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId + " and SaleItem_Id<>0" +
								" and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang)+ ")").equals("0")) {
						String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
										+ PriceListId + " and SaleItem_Id<>0" +
										" and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang)+ ")").split(DB.S2);
						for (int i = 0; i < Rec.length; i++) {
							if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
								MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
								Ids = Ids
										+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
										+ ",";
							}
						}
					}
					if (!Ids.equals("")) {
						Ids = Ids.substring(0, Ids.length() - 1);
					}
					return Ids;
				} else if (!DB.GetF(Recs, "ClassIds", AC.Lang).equals("")) {
					if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId + " and SaleItem_Id<>0" +
								" and SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang)+ ")").equals("0")) {
						String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
										+ PriceListId + " and SaleItem_Id<>0" +
										" and SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang)+ ")").split(DB.S2);
						for (int i = 0; i < Rec.length; i++) {
							if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
								MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
								Ids = Ids
										+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
										+ ",";
							}
						}
					}
					if (!Ids.equals("")) {
						Ids = Ids.substring(0, Ids.length() - 1);
					}
					return Ids;
				}
			}
			if (!Ids.equals("")) {
				Ids = Ids.substring(0, Ids.length() - 1);
			}
		}
		return Ids;
	}

	/**
	 * Handles the scanner result of request 20, calling AC.ChangeLang first on every result.
	 * Digit-only contents are matched as Barcode among the active, non-suspended items of the
	 * price list, or of PricesIds with list "-1". The first match's SaleItem_Id opens the add
	 * dialog; cancelled scans and non-digit codes do nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AC.ChangeLang();
		if (requestCode == 20) {
			if (resultCode == Activity.RESULT_OK) {
				String re = data.getStringExtra("SCAN_RESULT");
				String contents = DB.CleanData(re);
				if(TextUtils.isDigitsOnly(contents)){
					String PSql = "select count(SaleItem_Id) from ItemFull where Active=1 and PriceList_Id="
							+ PriceListId + " and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='" + contents + "'";
					if(PriceListId.equals("-1")){
					PSql = "select count(SaleItem_Id) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")" +
								" and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='" + contents + "'";
					}
					// The count query runs first, so a barcode with no match opens nothing.
					if (!DB.ExeWithValue(PSql).equals("0")) {
						PSql = "select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
								+ PriceListId + " and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='" + contents + "'";
						if(PriceListId.equals("-1")){
							PSql = "select distinct SaleItem_Id from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")" +
									" and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='" + contents + "'";
							}
						// count now holds the first matching row, and then that row's SaleItem_Id.
						String count = DB.ExeQuery(PSql)
								.split(DB.S2)[0];
						
						count = DB.GetF(count, "SaleItem_Id", AC.Lang);
						SearchItem(true, count);
					}
				}

			}
		}

	}

	/**
	 * Opens the add dialog for one item. A scan looks the item up by Id; otherwise the box text is
	 * matched against the name, id or code field chosen by the search type, within the selected
	 * class and price list. The first row fills the dialog, and each row becomes one entry in the
	 * unit spinner. Add appends a plain line after the same checks as Edit.
	 */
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
				// ClassId "0" gives "(0=0 or ...)", which matches every class; id 3 gives "(3=0 or
				// SaleItemClass_Id=3)", which matches only class 3.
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
		// Puts back the text from before the latest change, which undoes the suggestion text.
		// Typing "ab" and then picking a suggestion leaves "ab" in the box.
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
		
		// The editable price starts at the first row's list price.
		TXTPrice.setText(DB.GetF(RecOrderItem[0],"Price",AC.Lang));
		LBLTax.setText(DB.GetF(RecOrderItem[0],"Tax",AC.Lang)+"%");
		
		LBLQuantity.setText("0");
		LBLRQuantity.setText("0");
		LBLReturnQuantity.setText("0");
		
		// The stock labels are filled as in the edit dialog, summed over the TheWharehouse rows of
		// the first row's item.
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
		
		// A unit change copies the values of each row whose SaleItem_Id equals the id stored for
		// the chosen entry into the price, the Order* fields, the tax and the stock labels. When
		// several rows match, the last one's values stay.
		COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
		     @Override
		     public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
		     {
		    	 for(int z=0;z<RecOrderItem.length;z++)
		    	 {
		    		 if(Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecOrderItem[z],"SaleItem_Id",AC.Lang)))
		    		 {
		    			 // The price goes into whichever of the label or the field the ChangePrice
		    			 // setting left visible.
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
						 // The same item can be added only once as a plain line; offer lines with
						 // that Id do not block it.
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
						// The bonus and quantity checks are the same as in the edit dialog; any
						// failure shows a message and keeps the dialog open.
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
						
						// Checked with false and 0, unlike Edit, which passes true and the line
						// index.
						String Summary=AC.CheckWharehouse(new ArrayList<String>(),"0",OrderItemId,OrderItemName,UnitName,DB.RQ2(AllQuantity),false,0,false,0,true);
						
						if(!Summary.equals(""))
						{
							AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse)+Summary, "");
							
							if(DB.CheckOrderWharehouse)
							{
								return;
							}
						}
						
						// Totals use the Tax of the row last chosen in the unit spinner, or of the
						// first row. 4 units at 25.0 with Tax 10 give 100 and 110, before DB.RM1.
						TotalBefore=DB.RM1(Quantity*Price);
						Total=DB.RM1((Quantity*Price*(1+(DB.RM3(Tax)/100))));
							
						LSTNo.add(OrderItemId);
						LSTName.add(OrderItemName);
						LSTPrice.add(String.valueOf(Price));
						LSTQuantity.add(String.valueOf(Quantity));
						LSTBouns.add(String.valueOf(Bouns));
						LSTTaxId.add(TaxId);
						LSTUnitId.add(UnitId);
						
						// An empty tax name or item code is stored as "0"; the offer columns get
						// "0" to mark a plain line.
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

	// Data's second S1 section holds S2-separated records of "id S3 price"
	public void Fill2(String Data)
	{
		// Rebuilds PricesIds from the second DB.S1 section of Data, whose DB.S2 records are each
		// "id DB.S3 price". Records 5/12.5 and 9/3 give PricesIds "5,9", PricesId {"5","9"} and
		// Prices {"12.5","3"}. An empty section sets PriceListId to "0" and leaves PricesIds as
		// "", so the price-list queries run instead.
		PricesIds="";
		String Ar=Data.split(DB.S1)[1];
		if (!Ar.trim().equals(""))
		{
			String[] Arr=Ar.split(DB.S2);
			// The clones only give arrays of the right length; every slot is overwritten below.
			Prices=Arr.clone(); PricesId=Arr.clone();
			for (int i=0;i<Arr.length;i++) 
				{
				Prices[i]=Arr[i].split(DB.S3)[1];
				PricesId[i]=Arr[i].split(DB.S3)[0];
				PricesIds+=PricesId[i]+",";
				}
			// Cuts the comma left after the last id.
			PricesIds=PricesIds.substring(0, PricesIds.length()-1);
		}
		else PriceListId="0";
		// The suggestions are refilled against the new ids before the success message.
		FillItem();
		AC.Msgbox(getString(R.string.Last_Prices_Updated_Successfully), "");
	}

	/**
	 * Reloads the item suggestions. The adapter is cleared first, so when the count finds no items
	 * in the class and price list (or PricesIds), minus suspended ones, the box offers nothing
	 * rather than stale entries. Otherwise it lists the distinct values of the search-type field,
	 * sorted by that field.
	 */
	public void FillItem()
	{
		ATXTItem.setAdapter(null);
		String ClassId=Class.get(COMClass.getSelectedItemPosition());  
		String PSql="select count(*) from ItemFull where ("+ ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0 and SaleItem_Id not in (" + RecSuspendedItem + ")"; 
		if (PriceListId.equals("-1")) PSql="select count(*) from ItemFull where ("+ ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in (" + PricesIds + ") and SaleItem_Id not in (" + RecSuspendedItem + ")";
		if (!DB.ExeWithValue(PSql).equals("0"))
		{
			String Field;
			// Search type "0" lists names in the current language, "1" lists SaleItem_Id, and
			// anything else lists SaleItemCode.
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
