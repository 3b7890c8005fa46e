/*
 * Shows and edits the inventory items recorded for the current client visit. onCreateView loads
 * the client and representative records and fills an autocomplete with active, non-service sale
 * item names. It also restores earlier item lines from the Visit values into seven parallel lists
 * that share one index per line. Picking a name opens a dialog to choose a unit and enter
 * quantity, batch and expiry, and tapping a listed line opens a dialog to edit or delete it. Every
 * change calls Fill to redraw the list, and Save writes the lists back as Visit values, either
 * from the Save button or on pause.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InvItemFragment extends Fragment {

	AutoCompleteTextView ATXTItem ;
	ListView LSTItem ;
	String myValue1,myValue2 ;
	Button BTNSave,BTNCancel ;
	/**
	 * LSTFull holds the display text built by Fill, one entry per line at the same index as the
	 * other lists. The seven lists after it hold the item fields and must always grow and shrink
	 * together.
	 */
	List<String> LSTFull = new ArrayList<String> () ;
	List<String> LSTNo = new ArrayList<String> () ;
	List<String> LSTQuantity = new ArrayList<String> () ;
	List<String> LSTName = new ArrayList<String> () ;
	List<String> LSTUnit = new ArrayList<String> () ;
	List<String> LSTUnitId = new ArrayList<String> () ;
	List<String> LSTExpire = new ArrayList<String> () ;
	List<String> LSTBatch = new ArrayList<String> () ;
	/**
	 * These hold the item and unit currently picked in an open dialog; the dialog's button
	 * handlers copy them into the lists.
	 */
	String InvItemId,InvItemName,UnitId,UnitName ;
	DatePickerDialog DTP;
	List<String> Unit = new ArrayList<String> () ;
	/**
	 * While this stays false, onPause saves the lines without leaving the screen.
	 */
	public boolean NormalExit=false;
	String RecClient,RecRep ;
	/**
	 * This value is replaced in onCreateView, which is where the activity is first read for use.
	 */
	Main AC = (Main)getActivity();
	/**
	 * This field is shared by both dialogs and the date listener, so it always points at the
	 * expiry label of the dialog opened last.
	 */
	TextView LBLExpire ;
	View rootView ;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
		rootView = inflater.inflate(R.layout.invitem, container, false); 
		AC= (Main)getActivity() ;
		// For Lang 2 the English layout replaces the view inflated just above, and only the
		// replacement is returned.
		if(AC.Lang==2){rootView = inflater.inflate(R.layout.invitem_en, container, false);}
		ViewTreeObserver observer = rootView.getViewTreeObserver() ;
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
			    // The listener is removed first, so the width limits are applied once, after the
			    // first layout pass.
			    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			    TextView LBLLong = (TextView) rootView.findViewById(R.id.LongLBL) ;
			    DisplayMetrics metrics = getResources().getDisplayMetrics();
				// This is the width left beside the long label, with 50 pixels of margin; for
				// example, a 1080-pixel screen with a 300-pixel label gives 730. Any TextView in
				// GRD1 wider than that is capped to it.
				int w = metrics.widthPixels - LBLLong.getWidth() - 50;
				ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
				    View view = group.getChildAt(i);
				    if (view instanceof TextView) {
				    	TextView T = (TextView) view ;
				    	if(T.getWidth()>w){T.setMaxWidth(w);}
				    }
				}
			}
		});
		ATXTItem = (AutoCompleteTextView) rootView.findViewById(R.id.ATXTItem) ;
		LSTItem = (ListView) rootView.findViewById(R.id.LSTItem) ;
		BTNSave = (Button) rootView.findViewById(R.id.BTNSave) ;
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel) ;
		myValue1 = AC.GetValue("Main","ClientId");
		myValue2 = AC.GetValue("Main","VisitId") ;
		String Sql ;
		// A client id of exactly 36 characters is matched against Id2 as a quoted string. Any
		// other length is used unquoted against the numeric Id.
		if(myValue1.length()!=36){Sql="select * from Client where Id="+myValue1 ;}else {Sql="select * from Client where Id2='"+myValue1+"'" ;}
		// Only the first record of the result, split on DB.S2, is kept for the client. The
		// representative lookup below does the same.
		RecClient = DB.ExeQuery(Sql).split(DB.S2)[0] ;
		RecRep = DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0] ;
		// A StopInv value of "1" on either the representative or the client disables saving. The
		// list can still be changed in memory.
		if(DB.GetF(RecRep,"StopInv",AC.Lang).equals("1") || DB.GetF(RecClient,"StopInv",AC.Lang).equals("1") ){
			BTNSave.setEnabled(false) ;
		}else {BTNSave.setEnabled(true) ;}
		String count = DB.ExeWithValue("select count(*) from ItemFull where IsService=0 and Active=1 and SaleItem_Id<>0") ;
		// The name query runs only when at least one matching item exists. Otherwise the
		// autocomplete gets no adapter and offers nothing.
		if (!count.equals("0")) {
			List<String> list = new ArrayList<String>();
			String[] RecInvItems = DB.ExeQuery("select distinct "+(AC.Lang == 1 ? "Name" : "NameLNG2")+" from ItemFull where IsService=0 and Active=1 and SaleItem_Id<>0 order by "+(AC.Lang == 1 ? "Name" : "NameLNG2")).split(DB.S2);
			for(int i=0 ;i < RecInvItems.length ;i++){
				list.add(DB.GetF(RecInvItems[i],"Name",AC.Lang));
			}
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
			dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ATXTItem.setAdapter(dataAdapter1) ;
		}
		// The visit keeps the item lines as parallel strings split by DB.S1, one entry per line.
		// All seven must hold an entry for every item id, because index z is read from each of
		// them.
		if (!AC.GetValue("Visit","InvItemId").equals("")) {
			String[] Tmp1 = AC.GetValue("Visit","InvItemId").split(DB.S1);
			String[] Tmp2 = AC.GetValue("Visit","InvQuantity").split(DB.S1);
			String[] Tmp3 = AC.GetValue("Visit","InvExpire").split(DB.S1);
			String[] Tmp4 = AC.GetValue("Visit","InvBatch").split(DB.S1);
			// The -1 limit keeps trailing empty entries for names and units, so a blank value on
			// the last line still has a slot at index z.
			String[] Tmp6 = AC.GetValue("Visit","InvName").split(DB.S1, -1);
			String[] Tmp7 = AC.GetValue("Visit","InvUnit").split(DB.S1, -1);
			String[] Tmp8 = AC.GetValue("Visit","InvUnitId").split(DB.S1);
			for (int z = 0; Tmp1.length > z; z++) {
				LSTNo.add(Tmp1[z]);
				LSTQuantity.add(Tmp2[z]);
				LSTExpire.add(Tmp3[z]);
				LSTBatch.add(Tmp4[z]);
				LSTName.add(Tmp6[z]);
				LSTUnit.add(Tmp7[z]);
				LSTUnitId.add(Tmp8[z]);
			}
		}
		// This draws the restored lines, or an empty list when the visit has none.
		Fill();
		ATXTItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field opens the full suggestion list without typing anything.
				ATXTItem.showDropDown();
			}
		});
		ATXTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		    	// This fetches every row with the chosen name, one per sale item id and unit. Row
		    	// 0 becomes the default selection below. The field is cleared right after so the
		    	// next pick starts empty.
		    	final String[] RecInvItem = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang == 1 ? "Name" : "NameLNG2")+",Unit_Id,"+(AC.Lang == 1 ? "UnitName" : "UnitNameLNG2")+" from ItemFull where IsService=0 and Active=1 and SaleItem_Id<>0 and "+(AC.Lang == 1 ? "Name" : "NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'").split(DB.S2) ;
				ATXTItem.setText("");
				LayoutInflater layoutInflater = LayoutInflater.from(AC);
				View promptView = layoutInflater.inflate(R.layout.dialoginvitem, null);
				if (AC.Lang == 2) {
					promptView = layoutInflater.inflate(R.layout.dialoginvitem_en, null);
				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
				alertDialogBuilder.setView(promptView);
				final Spinner COMUnit = (Spinner) promptView.findViewById(R.id.COMUnit);
				final EditText TXTQuantity = (EditText) promptView.findViewById(R.id.TXTQuantity);
				final EditText TXTBatch = (EditText) promptView.findViewById(R.id.TXTBatch);
				LBLExpire = (TextView) promptView.findViewById(R.id.LBLExpire);
				TextView LBLExpire2 = (TextView) promptView.findViewById(R.id.LBLExpire2);
				LBLExpire2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						// A non-empty label is parsed by fixed positions as YYYY/MM/DD. The month
						// is lowered by one because the picker counts months from zero, so 03
						// opens on month 2. An empty label opens on today.
						String Tmp = LBLExpire.getText().toString().trim();
						if (Tmp.equals("")) {
							DTP = new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
						} else {
							int Y = Integer.parseInt(Tmp.substring(0, 4));
							int M = Integer.parseInt(Tmp.substring(5, 7));
							int D = Integer.parseInt(Tmp.substring(8, 10));
							DTP = new DatePickerDialog(AC, myDateListener, Y, M - 1, D);
						}
						DTP.show();
					}
				});
				LBLExpire.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						String Tmp = LBLExpire.getText().toString().trim();
						if (Tmp.equals("")) {
							DTP = new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
						} else {
							int Y = Integer.parseInt(Tmp.substring(0, 4));
							int M = Integer.parseInt(Tmp.substring(5, 7));
							int D = Integer.parseInt(Tmp.substring(8, 10));
							DTP = new DatePickerDialog(AC, myDateListener, Y, M - 1, D);
						}
						DTP.show();
					}
				});
				// Row 0 supplies the item and unit until the user picks another unit in the
				// spinner.
				InvItemId = DB.GetF(RecInvItem[0], "SaleItem_Id", AC.Lang);
				InvItemName = DB.GetF(RecInvItem[0], "Name", AC.Lang);
				UnitId = DB.GetF(RecInvItem[0], "Unit_Id", AC.Lang);
				UnitName = DB.GetF(RecInvItem[0], "UnitName", AC.Lang);
				List<String> list = new ArrayList<String>();
				// Unit keeps the sale item id for each spinner position, so a position maps back
				// to its row.
				Unit = new ArrayList<String>();
				for (int i = 0; i < RecInvItem.length; i++) {
					list.add(DB.GetF(RecInvItem[i], "UnitName", AC.Lang));
					Unit.add(DB.GetF(RecInvItem[i], "SaleItem_Id", AC.Lang));
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMUnit.setAdapter(dataAdapter);
				COMUnit.setSelection(0);
				COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> unitParent, View unitView, int unitPosition, long unitId) {
						// The loop finds the row whose sale item id matches the chosen position
						// and copies its fields. If several rows share that id, the last match
						// wins.
						for (int z = 0; z < RecInvItem.length; z++) {
							if (Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecInvItem[z], "SaleItem_Id", AC.Lang))) {
								InvItemId = DB.GetF(RecInvItem[z], "SaleItem_Id", AC.Lang);
								InvItemName = DB.GetF(RecInvItem[z], "Name", AC.Lang);
								UnitId = DB.GetF(RecInvItem[z], "Unit_Id", AC.Lang);
								UnitName = DB.GetF(RecInvItem[z], "UnitName", AC.Lang);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> unitParent) {
					}
				});
				// Add sits on the negative button and Cancel on the positive one. The empty
				// handlers exist only so the buttons are created.
				alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecInvItem[0], "Name", AC.Lang)).setNegativeButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				final AlertDialog alertD = alertDialogBuilder.create();
				alertD.show();
				// The handler is replaced after show(), so a failed check leaves the dialog open.
				// It closes only through the explicit dismiss on success.
				alertD.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The same sale item id cannot be added twice. The user is sent to the
						// existing line instead.
						if (LSTNo.contains(InvItemId)) {
							AC.Msgbox(getString(R.string.This_Item_Is_Previuosly_Added), "");
						} else if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) {
							AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
						} else {
							// All seven lists get one value each here, which keeps every index
							// aligned across them.
							Double Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
							LSTNo.add(InvItemId);
							LSTName.add(InvItemName);
							LSTQuantity.add(String.valueOf(Quantity));
							LSTUnitId.add(UnitId);
							LSTUnit.add(UnitName);
							// An empty expiry is stored as 2000/01/01, which Fill treats as no
							// date and does not display.
							if (LBLExpire.getText().toString().trim().equals("")) {
								LSTExpire.add("2000/01/01");
							} else {
								LSTExpire.add(LBLExpire.getText().toString());
							}
							// Commas are stripped from the batch, since they could break the
							// stored text. An empty result is stored as "0".
							if (DB.CleanData(TXTBatch.getText().toString().replaceAll(",", "")).equals("")) {
								LSTBatch.add("0");
							} else {
								LSTBatch.add(DB.CleanData(TXTBatch.getText().toString().replaceAll(",", "")));
							}
							Fill();
							alertD.dismiss();
						}
					}
				});
		    } 
		}); 
		BTNSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving runs only when AC.CheckServerDate() returns true. Otherwise the tap does
				// nothing here.
				if (AC.CheckServerDate()) {
					Save(false);
				}
			}
		});
		BTNCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.onBackPressed() ;
			}
		});
		LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int p, long id) {
				// The tapped line's rows are reloaded by its stored sale item id. This gives the
				// title and unit names for the dialog.
				final String[] RecInvItem = DB.ExeQuery("select * from ItemFull where IsService=0 and SaleItem_Id<>0 and SaleItem_Id=" + LSTNo.get(p)).split(DB.S2);
				LayoutInflater layoutInflater = LayoutInflater.from(AC);
				View promptView = layoutInflater.inflate(R.layout.dialoginvitem, null);
				if (AC.Lang == 2) {
					promptView = layoutInflater.inflate(R.layout.dialoginvitem_en, null);
				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
				alertDialogBuilder.setView(promptView);
				final Spinner COMUnit = (Spinner) promptView.findViewById(R.id.COMUnit);
				final EditText TXTQuantity = (EditText) promptView.findViewById(R.id.TXTQuantity);
				final EditText TXTBatch = (EditText) promptView.findViewById(R.id.TXTBatch);
				LBLExpire = (TextView) promptView.findViewById(R.id.LBLExpire);
				// Expiry and batch are prefilled from line p, while the quantity field starts
				// empty and must be entered again to edit.
				LBLExpire.setText(LSTExpire.get(p));
				TXTBatch.setText(LSTBatch.get(p));
				TextView LBLExpire2 = (TextView) promptView.findViewById(R.id.LBLExpire2);
				LBLExpire2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						String Tmp = LBLExpire.getText().toString().trim();
						if (Tmp.equals("")) {
							DTP = new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
						} else {
							int Y = Integer.parseInt(Tmp.substring(0, 4));
							int M = Integer.parseInt(Tmp.substring(5, 7));
							int D = Integer.parseInt(Tmp.substring(8, 10));
							DTP = new DatePickerDialog(AC, myDateListener, Y, M - 1, D);
						}
						DTP.show();
					}
				});
				LBLExpire.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						String Tmp = LBLExpire.getText().toString().trim();
						if (Tmp.equals("")) {
							DTP = new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
						} else {
							int Y = Integer.parseInt(Tmp.substring(0, 4));
							int M = Integer.parseInt(Tmp.substring(5, 7));
							int D = Integer.parseInt(Tmp.substring(8, 10));
							DTP = new DatePickerDialog(AC, myDateListener, Y, M - 1, D);
						}
						DTP.show();
					}
				});
				InvItemId = DB.GetF(RecInvItem[0], "SaleItem_Id", AC.Lang);
				InvItemName = DB.GetF(RecInvItem[0], "Name", AC.Lang);
				UnitId = DB.GetF(RecInvItem[0], "Unit_Id", AC.Lang);
				UnitName = DB.GetF(RecInvItem[0], "UnitName", AC.Lang);
				List<String> list = new ArrayList<String>();
				Unit = new ArrayList<String>();
				for (int i = 0; i < RecInvItem.length; i++) {
					list.add(DB.GetF(RecInvItem[i], "UnitName", AC.Lang));
					Unit.add(DB.GetF(RecInvItem[i], "SaleItem_Id", AC.Lang));
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMUnit.setAdapter(dataAdapter);
				COMUnit.setSelection(0);
				// Edit updates only quantity, expiry and batch at index p. The item id, name and
				// unit of the line keep their stored values.
				alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecInvItem[0], "Name", AC.Lang)).setNegativeButton(getString(R.string.Edit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).setNeutralButton(getString(R.string.Delete), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				final AlertDialog alertD = alertDialogBuilder.create();
				alertD.show();
				alertD.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) {
							AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
						} else {
							Double Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
							LSTQuantity.set(p, String.valueOf(Quantity));
							if (LBLExpire.getText().toString().trim().equals("")) {
								LSTExpire.set(p, "2000/01/01");
							} else {
								LSTExpire.set(p, LBLExpire.getText().toString());
							}
							if (DB.CleanData(TXTBatch.getText().toString().replaceAll(",", "")).equals("")) {
								LSTBatch.set(p, "0");
							} else {
								LSTBatch.set(p, DB.CleanData(TXTBatch.getText().toString().replaceAll(",", "")));
							}
							Fill();
							alertD.dismiss();
						}
					}
				});
				alertD.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing index p from all seven lists keeps them parallel. Fill then
						// shifts the shown positions to match.
						LSTNo.remove(p);
						LSTName.remove(p);
						LSTQuantity.remove(p);
						LSTUnitId.remove(p);
						LSTUnit.remove(p);
						LSTExpire.remove(p);
						LSTBatch.remove(p);
						Fill();
						alertD.dismiss();
					}
				});
				alertD.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertD.dismiss();
					}
				});
			}
		});
		AC.setTitle(getString(R.string.Inventory_Items)) ;
		return rootView;
    }
	
	/**
	 * Fill rebuilds each line's text as the name and unit, then the quantity formatted by DB.RQ4.
	 * The batch is added when it is not blank, and the expiry when it is not the 2000/01/01
	 * placeholder. A new adapter replaces the old one on every call.
	 */
	public void Fill () {
		LSTFull.clear();
		for (int z = 0; LSTNo.size() > z; z++) {
			String Tmp = "\n" + LSTName.get(z) + " " + LSTUnit.get(z);
			Tmp += "\n" + getString(R.string.Quantity) + " " + DB.RQ4(LSTQuantity.get(z));
			if (!LSTBatch.get(z).trim().equals("")) {
				Tmp += getString(R.string.Batch_No00000) + " " + LSTBatch.get(z);
			}
			if (!LSTExpire.get(z).trim().equals("2000/01/01")) {
				Tmp += getString(R.string.Expiry_Date0000) + " " + LSTExpire.get(z);
			}
			Tmp += "\n";
			LSTFull.add(Tmp);
		}
		String[] arr = new String[LSTFull.size()];
		String[] arr1 = LSTFull.toArray(arr);
		LSTItem.setAdapter(new ListAdapter(AC, arr1));
	}
	
	@Override
	public void onPause(){
		// With NormalExit false, leaving the screen saves the lines with Pause true, so no back
		// navigation is triggered.
		if(NormalExit==false){
			this.Save(true);
		}
		super.onPause() ;
	}

	/**
	 * Save turns each list into one string by appending DB.S1 after every value, then writes each
	 * string to the Visit values. With Pause false it then navigates back.
	 */
	private void Save(boolean Pause) {
		String Tmp1 = "";
		String Tmp2 = "";
		String Tmp3 = "";
		String Tmp4 = "";
		String Tmp5 = "";
		String Tmp6 = "";
		String Tmp7 = "";
		String Tmp9 = "";
		// Each value is written with a trailing DB.S1. String.split drops trailing empty strings,
		// so reloading the ids yields exactly one entry per item and none for an empty list.
		for (int z = 0; LSTNo.size() > z; z++) {
			Tmp1 += LSTNo.get(z) + DB.S1;
			Tmp2 += LSTQuantity.get(z) + DB.S1;
			Tmp3 += LSTName.get(z) + DB.S1;
			Tmp4 += LSTUnit.get(z) + DB.S1;
			Tmp5 += LSTUnitId.get(z) + DB.S1;
			Tmp6 += LSTExpire.get(z) + DB.S1;
			Tmp7 += LSTBatch.get(z) + DB.S1;
			// LSTFull can share index z here because every change to LSTNo is followed by a call
			// to Fill.
			Tmp9 += LSTFull.get(z) + DB.S1;
		}
		AC.WriteValue("Visit", "InvItemId", Tmp1);
		AC.WriteValue("Visit", "InvQuantity", Tmp2);
		AC.WriteValue("Visit", "InvName", Tmp3);
		AC.WriteValue("Visit", "InvUnit", Tmp4);
		AC.WriteValue("Visit", "InvUnitId", Tmp5);
		AC.WriteValue("Visit", "InvExpire", Tmp6);
		AC.WriteValue("Visit", "InvBatch", Tmp7);
		// Line breaks in the display text are replaced by DB.LF before it is stored.
		AC.WriteValue("Visit", "InvFullItem", Tmp9.replace("\n", DB.LF));
		if(!Pause){AC.onBackPressed() ;}
	}

	/**
	 * The chosen date is written as YYYY/MM/DD, with month and day padded to two digits. For
	 * example, picker month 0 and day 5 become 01 and 05, which is the layout the expiry click
	 * handlers parse back.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int year, int month, int day) {
			String Y = new StringBuilder().append(year).toString();
			String M = new StringBuilder().append(month + 1).toString();
			String D = new StringBuilder().append(day).toString();
			if (month + 1 < 10) {
				M = "0" + (month + 1);
			}
			if (day < 10) {
				D = "0" + day;
			}
			LBLExpire.setText(new StringBuilder().append(Y).append("/").append(M).append("/").append(D).toString());
		}
	};
}
