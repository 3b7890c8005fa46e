/*
 * Lets the user build, edit and store the list of medical items for the current visit.
 * onCreateView loads the client and representative records, fills the item autocomplete from
 * ItemFull, and restores eight parallel lists from the activity's Visit values. Picking a
 * suggestion opens an add dialog, and tapping a row opens an edit and delete dialog. Both dialogs
 * change the same index in every list and then call Fill, which redraws the list and rebuilds
 * LSTFull. Save reads LSTFull by that same index, so Fill must run after any list change and
 * before Save. Save writes each list back joined by DB.S1, either from the save button or from
 * onPause unless NormalExit is set.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MedItemFragment extends Fragment {

	View rootView;
	AutoCompleteTextView ATXTItem;
	ListView LSTItem;
	Button BTNSave, BTNCancel;
	/**
	 * Eight of these lists are parallel: LSTNo, LSTQuantity, LSTName, LSTUnit, LSTUnitId,
	 * LSTWrite, LSTPresentationResultId and LSTPresentationResult. Index z in each describes the
	 * same visit item, so every add, set and remove touches all eight at the same index. LSTFull
	 * holds the display text that Fill builds from them. Unit and PresentationResult hold the ids
	 * behind the open dialog's unit and result spinners, position for position.
	 */
	List<String> Unit = new ArrayList<String>(), LSTFull = new ArrayList<String>(), LSTNo = new ArrayList<String>(), LSTQuantity = new ArrayList<String>(),
	LSTName = new ArrayList<String>(), LSTUnit = new ArrayList<String>(), LSTUnitId = new ArrayList<String>(),
	LSTWrite = new ArrayList<String>(),
	LSTPresentationResultId = new ArrayList<String>(),
	LSTPresentationResult = new ArrayList<String>(),
	PresentationResult = new ArrayList<String>();
	/**
	 * MedItemId, MedItemName, UnitId and UnitName describe the item in whichever dialog is open.
	 * Each dialog sets them when it opens, the add dialog's unit spinner updates them, and the Add
	 * button reads them. myValue1 is the client id from the Main values; RecClient and RecRep are
	 * the first rows of the client and representative queries.
	 */
	String MedItemId, MedItemName, UnitName, UnitId, myValue1, myValue2, RecClient, RecRep;
	/**
	 * While false, onPause saves the lists without leaving the screen.
	 */
	public boolean NormalExit = false;

	/**
	 * Reassigned at the start of onCreateView, and every later use in this class reads that
	 * assigned value.
	 */
	Main AC = (Main) getActivity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.meditem, container, false);

		// The default layout is replaced by the English one when AC.Lang is 2; AC has to be
		// assigned first because its Lang is read on the same line.
		AC = (Main) getActivity(); if (AC.Lang == 2) { rootView = inflater.inflate(R.layout.meditem_en, container, false); }

		ViewTreeObserver vto = rootView.getViewTreeObserver(); 
		// Widths are only known after layout, so the limits are applied in the first global-layout
		// pass; the listener removes itself first so this runs once.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			@SuppressWarnings("deprecation")
			@Override public void onGlobalLayout() { 
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 

				TextView LBLLong =  (TextView) rootView.findViewById(R.id.LongLBL);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Space left for each text view is screen width minus the LongLBL width minus a 50
				// px margin. With a 1080 px screen and a 300 px label, w is 730, so any direct
				// TextView child of GRD1 wider than 730 px is capped at 730 and narrower ones are
				// left alone.
				int w = metrics.widthPixels - LBLLong.getWidth() - 50;

				ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
					View view = group.getChildAt(i);
					if(view instanceof TextView){
						TextView T = (TextView) view;
						if (T.getWidth() > w) {  T.setMaxWidth(w); }
					} 
				}
			} 
		});

		ATXTItem = (AutoCompleteTextView) rootView.findViewById(R.id.ATXTItem);
		LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
		BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);

		myValue1 = AC.GetValue("Main", "ClientId"); myValue2 = AC.GetValue("Main", "VisitId");

		String Sql;
		// A ClientId of exactly 36 characters is matched as quoted text against Id2; any other
		// length is used as the numeric Id, so "17" gives where Id=17.
		if (myValue1.length()!=36) { Sql = "select * from Client where Id="+myValue1;
		} else { Sql = "select * from Client where Id2='"+myValue1+"'"; }

		// Only the first record of each result, split on DB.S2, is kept; DB.GetF later reads named
		// fields from that record.
		RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
		RecRep = DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
		// Saving is disabled when either the representative or the client has StopMed equal to
		// "1". The list can still be edited, and onPause still saves it.
		if (DB.GetF(RecRep, "StopMed", AC.Lang).equals("1") || DB.GetF(RecClient, "StopMed", AC.Lang).equals("1")) { BTNSave.setEnabled(false);} else { BTNSave.setEnabled(true); }

		//Start Fill AUTOCompleteTextView
		String count;
		// The count is checked first, so the adapter is only attached when at least one active,
		// non-service sale item exists; with none, the autocomplete gets no adapter.
		count = DB.ExeWithValue("select count(*) from ItemFull where IsService=0 and Active=1 and SaleItem_Id<>0");
		if (!count.equals("0")) {
			List<String> list1 = new ArrayList<String>();
			// The name column follows the language: Name when AC.Lang is 1, NameLNG2 otherwise.
			// distinct collapses the unit variants of one item into a single suggestion.
			String[] RecMedItems = DB.ExeQuery("select distinct "+ (AC.Lang==1?"Name":"NameLNG2")+ " from ItemFull where IsService=0 and Active=1 and SaleItem_Id<>0 order by "+ (AC.Lang==1?"Name":"NameLNG2")).split(DB.S2);
			for (int i = 0; i < RecMedItems.length; i++) { list1.add(DB.GetF(RecMedItems[i], "Name", AC.Lang)); }
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list1);
			dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); ATXTItem.setAdapter(dataAdapter1); }
		//End Fill AUTOCompleteTextView

		if (!AC.GetValue("Visit", "MedItemId").equals("")) { 
			// The eight visit values are parallel lists joined by DB.S1. They must hold an entry
			// for every item id, because index z is read from all of them. A shorter one throws
			// ArrayIndexOutOfBoundsException.
			String[] Tmp1 = AC.GetValue("Visit", "MedItemId").split(DB.S1), Tmp2 = AC.GetValue("Visit", "MedQuantity").split(DB.S1), 
			Tmp3 = AC.GetValue("Visit", "MedName").split(DB.S1, -1), Tmp4 = AC.GetValue("Visit", "MedUnit").split(DB.S1, -1), Tmp5 = AC.GetValue("Visit", "MedUnitId").split(DB.S1), 
			Tmp6 = AC.GetValue("Visit", "MedWrite").split(DB.S1), Tmp7 = AC.GetValue("Visit", "MedPresentationResultId").split(DB.S1), Tmp8 = AC.GetValue("Visit", "MedPresentationResult").split(DB.S1, -1);
			// Save ends every entry with DB.S1. String.split drops trailing empty strings, except
			// where -1 keeps them: an empty last name, unit or result, and one extra "" never read.
			for (int z=0;Tmp1.length>z;z++) {
				LSTNo.add(Tmp1[z]); LSTQuantity.add(Tmp2[z]); LSTName.add(Tmp3[z]); 
				LSTUnit.add(Tmp4[z]); LSTUnitId.add(Tmp5[z]); LSTWrite.add(Tmp6[z]); 
				LSTPresentationResultId.add(Tmp7[z]); LSTPresentationResult.add(Tmp8[z]);
			}
		}

		// Runs after the restore, so LSTFull matches the restored lists before any Save.
		Fill();

		//Start AutoTXTObjectID
		ATXTItem.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { ATXTItem.showDropDown(); } });

		ATXTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) { 
				String iRec;
				// Every ItemFull row with the chosen name is fetched. Each row is one unit variant
				// of that item with its own SaleItem_Id, and row 0 is the one shown first.
				final String[] RecMedItem = DB.ExeQuery("select * from ItemFull where IsService=0 and Active=1 and SaleItem_Id<>0 and "+ (AC.Lang==1?"Name":"NameLNG2") +"='"+DB.CleanData(ATXTItem.getText().toString())+"'").split(DB.S2);

				// The box is cleared so the next pick starts empty; the chosen name has already
				// been read into the query above.
				ATXTItem.setText("");
				//Start Dialog
				LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
				View promptView = layoutInflater.inflate(R.layout.dialogmeditem, null); 
				if (AC.Lang==2) { promptView = layoutInflater.inflate(R.layout.dialogmeditem_en, null);  }

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setView(promptView);
				final TextView LBLQuantity = (TextView) promptView.findViewById(R.id.LBLQuantity), LBLQuantity2 = (TextView) promptView.findViewById(R.id.LBLQuantity2);
				final Spinner COMUnit = (Spinner) promptView.findViewById(R.id.COMUnit);
				final EditText TXTQuantity = (EditText) promptView.findViewById(R.id.TXTQuantity);
				final CheckBox CHKWrite = (CheckBox) promptView.findViewById(R.id.CHKWrite),
						CHKPresentationResult = (CheckBox) promptView.findViewById(R.id.CHKPresentationResult);
				final Spinner COMPresentationResult = (Spinner) promptView.findViewById(R.id.COMPresentationResult);
				final CheckBox CHKFreeSample = (CheckBox) promptView.findViewById(R.id.CHKFreeSample); 

				// The shared item fields start at row 0, which matches the unit spinner's initial
				// selection.
				MedItemId = DB.GetF(RecMedItem[0], "SaleItem_Id", AC.Lang); MedItemName = DB.GetF(RecMedItem[0], "Name", AC.Lang); 
				UnitId = DB.GetF(RecMedItem[0], "Unit_Id", AC.Lang); UnitName = DB.GetF(RecMedItem[0], "UnitName", AC.Lang);

				LBLQuantity.setText("0");
				// The label shows the representative's WarehouseItem Quantity for this sale item.
				// The count query runs first, so a missing row leaves the label at "0".
				if (!DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecMedItem[0], "SaleItem_Id", AC.Lang)).equals("0")) {
					iRec =DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecMedItem[0], "SaleItem_Id", AC.Lang));
					LBLQuantity.setText(iRec);
				}

				// The result box starts unticked with an empty spinner; results are only loaded
				// when the box is ticked.
				CHKPresentationResult.setChecked(false);
				List<String> list44 = new ArrayList<String>();
				ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list44);
				dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMPresentationResult.setAdapter(dataAdapter44);

				// Quantity entry stays disabled until Free Sample is ticked.
				TXTQuantity.setEnabled(false); CHKFreeSample.setChecked(false);
				CHKWrite.setChecked(false);

				List<String> list = new ArrayList<String>();
				// A new Unit list is made for each dialog. Its positions line up with the spinner
				// entries, so position n maps to the SaleItem_Id of row n.
				Unit = new ArrayList<String>();
				for (int i = 0; i < RecMedItem.length; i++) { list.add(DB.GetF(RecMedItem[i], "UnitName", AC.Lang)); Unit.add(DB.GetF(RecMedItem[i], "SaleItem_Id", AC.Lang)); }
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMUnit.setAdapter(dataAdapter); COMUnit.setSelection(0);

				COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// Finds the row whose SaleItem_Id equals the one behind the selected position,
					// then moves the shared item fields and the stock label to that variant.
					// Example: with rows A (id 12) and B (id 13), picking position 1 reads
					// Unit[1]=13 and copies row B.
					@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						for (int z = 0; z < RecMedItem.length; z++) {
							if (Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecMedItem[z], "SaleItem_Id", AC.Lang))) {
								MedItemId = DB.GetF(RecMedItem[z], "SaleItem_Id", AC.Lang); MedItemName = DB.GetF(RecMedItem[z], "Name", AC.Lang); 
								UnitId = DB.GetF(RecMedItem[z], "Unit_Id", AC.Lang); UnitName = DB.GetF(RecMedItem[z], "UnitName", AC.Lang); 

								LBLQuantity.setText("0");
								if (!DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecMedItem[z], "SaleItem_Id", AC.Lang)).equals("0")) {
									String iRec =DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecMedItem[z], "SaleItem_Id", AC.Lang));
									LBLQuantity.setText(iRec);
								}
							}
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				CHKPresentationResult.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
					if(CHKPresentationResult.isChecked()==true) {
						//Start Fill PresentationResult
						String[] RecPresentationResults;
						// PresentationResult is rebuilt with ids in the same order as the names,
						// so the spinner position picks the matching id on Add.
						List<String> list = new ArrayList<String>(); PresentationResult = new ArrayList<String>();
						RecPresentationResults = DB.ExeQuery("select * from PresentationResult where Id<>0").split(DB.S2);
						try { for (int i = 0; i < RecPresentationResults.length; i++) { list.add(DB.GetF(RecPresentationResults[i], "Name", AC.Lang)); PresentationResult.add(DB.GetF(RecPresentationResults[i], "Id", AC.Lang)); } 
						} catch (StringIndexOutOfBoundsException e) { if (! e.getMessage().contains("2000000000")){ throw e;  } }

						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
						dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMPresentationResult.setAdapter(dataAdapter); 
						//End Fill PresentationResult
					} else {
						// Unticking swaps in an empty adapter, so no result stays selected.
						List<String> list44 = new ArrayList<String>();
						ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list44);
						dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMPresentationResult.setAdapter(dataAdapter44); 
					}
				}});

				CHKFreeSample.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
					// Unticking clears the typed amount, so a disabled box never keeps a quantity.
					if(CHKFreeSample.isChecked() == true) { TXTQuantity.setEnabled(true);
					} else {  TXTQuantity.setText(""); TXTQuantity.setEnabled(false);  } }});

				// The negative button carries the Add label and the positive one the Cancel label.
				// Both builder handlers are empty. Add gets its real handler after show, and
				// Cancel keeps the empty handler, so it only closes the dialog.
				alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecMedItem[0], "Name", AC.Lang)).setNegativeButton(getString(R.string.Add),
						new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) { } } ).setPositiveButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) { } } ); 
				final AlertDialog alertD = alertDialogBuilder.create(); 
				// show() must run before getButton, which only returns the buttons once the dialog
				// has been created.
				alertD.show();


				// Setting the button's own click listener replaces the dialog's dismissing
				// handler, so the dialog stays open until dismiss is called and a failed check
				// keeps the input.
				alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() { 
					@Override public void onClick(View v) { 
						// Checks run in order and only the first failure is reported: an item
						// already in LSTNo, then a ticked result whose selected id is exactly "0",
						// then a ticked free sample whose text DB.WType does not rate as "1".
						boolean DoNotClose = false;
						if(LSTNo.contains(MedItemId)) { DoNotClose = true; AC.Msgbox(getString(R.string.This_Item_Is_Previuosly_Added), ""); }
						else if(CHKPresentationResult.isChecked()==true && PresentationResult.get(COMPresentationResult.getSelectedItemPosition()).matches("0")) { DoNotClose = true; AC.Msgbox(getString(R.string.Please_Select_Presentation_Result), ""); }
						else if(CHKFreeSample.isChecked() == true && (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1"))) { DoNotClose = true; AC.Msgbox(getString(R.string.Please_Enter_Quantity), ""); }

						// Without a free sample the quantity stays 0.0 and is stored as "0.0",
						// which Fill and the edit dialog read as no sample.
						Double Quantity = 0.0;
						String Summary;
						if (!DoNotClose && CHKFreeSample.isChecked() == true) {  
							Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
							// A non-empty summary from CheckWharehouse is added to the message and
							// keeps the dialog open; an empty one lets the item be added.
							Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), MedItemId, MedItemName, UnitName, DB.RQ2(Quantity), false, 0, false,0, false); 
							if (!Summary.equals("")) { AC.Msgbox( getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse)+Summary, ""); DoNotClose = true; }
						}

						if (!DoNotClose) { 
							// All eight parallel lists get one entry, keeping their indexes
							// aligned. When no result is chosen, it is stored as id "0" with a
							// single space as its name.
							LSTNo.add(MedItemId); LSTName.add(MedItemName); LSTQuantity.add(String.valueOf(Quantity));
							LSTUnitId.add(UnitId); LSTUnit.add(UnitName);
							if (CHKWrite.isChecked()==true) { LSTWrite.add("1");} else {LSTWrite.add("0"); }
							if (CHKPresentationResult.isChecked()==true) { 
								LSTPresentationResultId.add(PresentationResult.get(COMPresentationResult.getSelectedItemPosition())); LSTPresentationResult.add(COMPresentationResult.getSelectedItem().toString());
							} else { LSTPresentationResultId.add("0"); LSTPresentationResult.add(" "); }
							// Fill redraws the list and refreshes LSTFull before the dialog
							// closes.
							Fill(); alertD.dismiss();
						}

					} 
				});

			}
		});
		//End AutoTXTObjectID

		//Start BTNSave
		BTNSave.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { if (AC.CheckServerDate()) { Save(false); } } });
		//End BTNSave

		//Start BTNCancel
		BTNCancel.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { 
			((Main) getActivity()).onBackPressed();
		} });
		//End BTNCancel

		//Start LSTItem
		LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, final int p, long id) { 
				String iRec; 
				// p is the tapped row, which is also the index into the parallel lists because
				// Fill builds rows in list order. The query matches the stored SaleItem_Id and has
				// no Active filter.
				final String[] RecMedItem = DB.ExeQuery("select * from ItemFull where IsService=0 and SaleItem_Id<>0 and SaleItem_Id="+LSTNo.get(p)).split(DB.S2);

				//Start Dialog
				LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
				View promptView = layoutInflater.inflate(R.layout.dialogmeditem, null); 
				if (AC.Lang==2) { promptView = layoutInflater.inflate(R.layout.dialogmeditem_en, null);  }

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setView(promptView);
				final TextView LBLQuantity = (TextView) promptView.findViewById(R.id.LBLQuantity), LBLQuantity2 = (TextView) promptView.findViewById(R.id.LBLQuantity2);
				final Spinner COMUnit = (Spinner) promptView.findViewById(R.id.COMUnit);
				final EditText TXTQuantity = (EditText) promptView.findViewById(R.id.TXTQuantity);
				final CheckBox CHKWrite = (CheckBox) promptView.findViewById(R.id.CHKWrite),
						CHKPresentationResult = (CheckBox) promptView.findViewById(R.id.CHKPresentationResult);
				final Spinner COMPresentationResult = (Spinner) promptView.findViewById(R.id.COMPresentationResult);
				final CheckBox CHKFreeSample = (CheckBox) promptView.findViewById(R.id.CHKFreeSample);  

				MedItemId = DB.GetF(RecMedItem[0], "SaleItem_Id", AC.Lang); MedItemName = DB.GetF(RecMedItem[0], "Name", AC.Lang); 
				UnitId = DB.GetF(RecMedItem[0], "Unit_Id", AC.Lang); UnitName = DB.GetF(RecMedItem[0], "UnitName", AC.Lang);

				LBLQuantity.setText("0");
				if (!DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecMedItem[0], "SaleItem_Id", AC.Lang)).equals("0")) {
					iRec =DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecMedItem[0], "SaleItem_Id", AC.Lang));
					LBLQuantity.setText(iRec);
				}

				// A stored result id other than "0" means a result was set, so the list is loaded,
				// the box ticked and the spinner placed on the stored id. Pos30 stays 0 when no id
				// matches, which selects the first entry.
				if(LSTPresentationResultId.get(p).equals("0") == false) { 
					//Start Fill PresentationResult
					String[] RecPresentationResults;
					List<String> list30 = new ArrayList<String>(); PresentationResult = new ArrayList<String>();
					RecPresentationResults = DB.ExeQuery("select * from PresentationResult where Id<>0").split(DB.S2);
					int Pos30 = 0;
					try { for (int i = 0; i < RecPresentationResults.length; i++) { list30.add(DB.GetF(RecPresentationResults[i], "Name", AC.Lang)); PresentationResult.add(DB.GetF(RecPresentationResults[i], "Id", AC.Lang));
					if(DB.GetF(RecPresentationResults[i], "Id", AC.Lang).equals(LSTPresentationResultId.get(p))) { Pos30 = i; } 
					} } catch (StringIndexOutOfBoundsException e) { if (! e.getMessage().contains("2000000000")){ throw e;  } }
					ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list30);
					dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMPresentationResult.setAdapter(dataAdapter30); COMPresentationResult.setSelection(Pos30);
					//End Fill PresentationResult

					CHKPresentationResult.setChecked(true);
				} else { 
					CHKPresentationResult.setChecked(false);
					List<String> list44 = new ArrayList<String>();
					ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list44);
					dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMPresentationResult.setAdapter(dataAdapter44);
				}

				// A stored "0.0" means no free sample, so the box is cleared and quantity entry
				// disabled. Any other value is shown through DB.RQ4 with the box ticked.
				if (LSTQuantity.get(p).equals("0.0")) { TXTQuantity.setText(""); TXTQuantity.setEnabled(false); CHKFreeSample.setChecked(false); } 
				else { TXTQuantity.setText(DB.RQ4(LSTQuantity.get(p))); TXTQuantity.setEnabled(true); CHKFreeSample.setChecked(true); }
				// Any value other than "0" ticks the write box.
				if (LSTWrite.get(p).equals("0")) { CHKWrite.setChecked(false); } else { CHKWrite.setChecked(true);  }

				List<String> list = new ArrayList<String>();
				Unit = new ArrayList<String>();
				for (int i = 0; i < RecMedItem.length; i++) { list.add(DB.GetF(RecMedItem[i], "UnitName", AC.Lang)); Unit.add(DB.GetF(RecMedItem[i], "SaleItem_Id", AC.Lang)); }
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMUnit.setAdapter(dataAdapter); COMUnit.setSelection(0);

				CHKPresentationResult.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
					if(CHKPresentationResult.isChecked()==true) {
						//Start Fill PresentationResult
						String[] RecPresentationResults;
						List<String> list = new ArrayList<String>(); PresentationResult = new ArrayList<String>();
						RecPresentationResults = DB.ExeQuery("select * from PresentationResult where Id<>0").split(DB.S2);
						try { for (int i = 0; i < RecPresentationResults.length; i++) { list.add(DB.GetF(RecPresentationResults[i], "Name", AC.Lang)); PresentationResult.add(DB.GetF(RecPresentationResults[i], "Id", AC.Lang)); } 
						} catch (StringIndexOutOfBoundsException e) { if (! e.getMessage().contains("2000000000")){ throw e;  } }

						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
						dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMPresentationResult.setAdapter(dataAdapter); 
						//End Fill PresentationResult
					} else {
						List<String> list44 = new ArrayList<String>();
						ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list44);
						dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); COMPresentationResult.setAdapter(dataAdapter44); 
					}
				}});

				CHKFreeSample.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
					if(CHKFreeSample.isChecked() == true) { TXTQuantity.setEnabled(true);
					} else {  TXTQuantity.setText(""); TXTQuantity.setEnabled(false);  } }});

				// The negative button carries Edit, the neutral one Delete and the positive one
				// Cancel. All builder handlers are empty and are replaced on the buttons after
				// show.
				alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecMedItem[0], "Name", AC.Lang)).setNegativeButton(getString(R.string.Edit),
						new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) { } } ).setNeutralButton(getString(R.string.Delete),
								new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) { } } ).setPositiveButton(getString(R.string.Cancel),
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) { } } );
				final AlertDialog alertD = alertDialogBuilder.create(); 
				alertD.show();

				alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() { 
					// Runs the same checks as Add except the duplicate test, since this row
					// already exists. CheckWharehouse also receives true and p for this row.
					@Override public void onClick(View v) { boolean DoNotClose = false;
					if(CHKPresentationResult.isChecked()==true && PresentationResult.get(COMPresentationResult.getSelectedItemPosition()).matches("0")) { DoNotClose = true; AC.Msgbox(getString(R.string.Please_Select_Presentation_Result), ""); }
					else if(CHKFreeSample.isChecked() == true && (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1"))) { DoNotClose = true; AC.Msgbox(getString(R.string.Please_Enter_Quantity), ""); }

					Double Quantity = 0.0;                      
					String Summary;
					if (!DoNotClose && CHKFreeSample.isChecked() == true) {
						Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
						Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), MedItemId, MedItemName, UnitName, DB.RQ2(Quantity), false, 0, true, p, false); 
						if (!Summary.equals("")) { AC.Msgbox( getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse)+Summary, ""); DoNotClose = true; }
					}

					if (!DoNotClose) { 
						// Only quantity, write flag and result change; the id, name and unit
						// stored at index p stay as they were.
						LSTQuantity.set(p, String.valueOf(Quantity));
						if (CHKWrite.isChecked()==true) { LSTWrite.set(p, "1");} else {LSTWrite.set(p, "0"); }
						if (CHKPresentationResult.isChecked()==true) { 
							LSTPresentationResultId.set(p, PresentationResult.get(COMPresentationResult.getSelectedItemPosition())); LSTPresentationResult.set(p, COMPresentationResult.getSelectedItem().toString());
						} else { LSTPresentationResultId.set(p, "0"); LSTPresentationResult.set(p, " "); }
						Fill(); alertD.dismiss();
					}

					} 
				});

				// Removes index p from all eight lists together so they stay aligned; Fill then
				// drops the row from LSTFull.
				alertD.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() { 
					@Override public void onClick(View v) 
					{ LSTNo.remove(p); LSTName.remove(p); LSTQuantity.remove(p); LSTUnitId.remove(p); LSTUnit.remove(p); LSTWrite.remove(p); LSTPresentationResultId.remove(p); LSTPresentationResult.remove(p);
					Fill(); alertD.dismiss(); } 
				});

				alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() { 
					// Closes without changing any list.
					@Override public void onClick(View v) { alertD.dismiss(); } 
				});

			}
		});
		//End LSTItem

		((Main) getActivity()).setTitle(getString(R.string.Medical_Advertisement_Items));

		return rootView;
	}

	//Start Fill()
	public void Fill() {
		// LSTFull is rebuilt from scratch so it has exactly one entry per LSTNo index, which Save
		// relies on.
		LSTFull.clear();
		for (int z=0;LSTNo.size()>z;z++) {
			// Each row is the name and unit, then the prescription text, then the result when its
			// id is not "0", then the sample amount when the quantity is not "0.0", all wrapped in
			// line feeds.
			String Tmp = "\n"+LSTName.get(z)+" "+LSTUnit.get(z); 
			if (LSTWrite.get(z).equals("1")) { Tmp+=getString(R.string.Weite_Prescriptions0000); } else { Tmp+=getString(R.string.Doesn00t_Write_Prescriptions0000); }
			if (!LSTPresentationResultId.get(z).equals("0")) { Tmp +=getString(R.string.Presentation00s_Result0000)+" "+LSTPresentationResult.get(z); }
			if (!LSTQuantity.get(z).equals("0.0")) { Tmp +=getString(R.string.Free_Samples0000)+" "+DB.RQ4(LSTQuantity.get(z)); }
			Tmp +="\n";
			LSTFull.add(Tmp); 
		}

		final String[] arr = new String[LSTFull.size()];
		final String[] arr1 = LSTFull.toArray(arr);
		// A new adapter is set on each call, built from the rows copied into an array.
		LSTItem.setAdapter(new ListAdapter(getActivity(), arr1));
	}
	//End Fill()

	//Start onPause()
	@Override
	public void onPause() {
		// A pause without NormalExit saves the lists in place; Save(true) does not navigate back.
		if (NormalExit==false) { Save(true); }
		super.onPause();
	}
	//End onPause()

	//Start Save()
	private void Save(boolean Pause) {
		String Tmp1="",Tmp2="",Tmp3="",Tmp4="",Tmp5="",Tmp6="",Tmp7="",Tmp8="",Tmp9="";
		// Every value is followed by DB.S1, including the last one: ids 5 and 9 become 5, S1, 9,
		// S1. LSTFull is read at the same index, so it must be at least as long as LSTNo.
		for (int z=0;LSTNo.size()>z;z++) { Tmp1+=LSTNo.get(z)+DB.S1; Tmp2+=LSTQuantity.get(z)+DB.S1; Tmp3+=LSTName.get(z)+DB.S1; 
		Tmp4+=LSTUnit.get(z)+DB.S1; Tmp5+=LSTUnitId.get(z)+DB.S1; Tmp6+=LSTWrite.get(z)+DB.S1; 
		Tmp7+=LSTPresentationResultId.get(z)+DB.S1; Tmp8+=LSTPresentationResult.get(z)+DB.S1; Tmp9+=LSTFull.get(z)+DB.S1; }
		AC.WriteValue("Visit", "MedItemId", Tmp1);AC.WriteValue("Visit", "MedQuantity", Tmp2); 
		AC.WriteValue("Visit", "MedName", Tmp3);AC.WriteValue("Visit", "MedUnit", Tmp4); 
		AC.WriteValue("Visit", "MedUnitId", Tmp5);AC.WriteValue("Visit", "MedWrite", Tmp6);
		AC.WriteValue("Visit", "MedPresentationResultId", Tmp7);AC.WriteValue("Visit", "MedPresentationResult", Tmp8);
		AC.WriteValue("Visit", "MedFullItem", Tmp9.replace("\n", DB.LF)); //InOrderToKeepLineFeedUseLF
		// Only the button path leaves the screen; the pause path skips onBackPressed.
		if (!Pause) {  ((Main) getActivity()).onBackPressed();  }
	}
	//End Save()

}
