/*
 * A screen where a representative adds or subtracts per-item stock in their warehouse, for one of
 * two item tables picked by radio buttons. onCreateView inflates the layout, decides whether Save
 * and Empty are enabled, fills the representative spinner and wires the buttons. Fill rebuilds
 * seven parallel lists and one table row per item whenever the spinner or radio choice changes.
 * Save and Empty each build an item/quantity record and send it through AC.WriteData, then apply
 * matching WarehouseItem updates and a MyPost insert locally. Row index i ties the lists to the
 * EditText whose id is i, so Fill must run before any button reads them.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WarehouseLoadFragment extends Fragment {

	LinearLayout LAYRep;
	RadioButton RDB1, RDB2;
	RadioGroup RDG1;
	Spinner COMRep;
	private View rootView;
	private Button BTNSave, BTNCancel, BTNClear, BTNEmpty;
	TableLayout TBL1;
	/**
	 * Parallel lists with one entry per table row, all appended together in Fill so index i names
	 * the same item in each. Order only ever holds "0" and seeds each entry box.
	 */
	List<String> ItemId = new ArrayList<String>(), Name = new ArrayList<String>(), Unit = new ArrayList<String>(),
				 Quantity = new ArrayList<String>(), Order = new ArrayList<String>(),
				 Reserved = new ArrayList<String>(), Returned = new ArrayList<String>();
	/**
	 * Item/quantity pairs built by Save or Empty and read later by the confirmation dialog's Yes
	 * handler.
	 */
	String Tmp2 = "";
	/**
	 * Representative ids in the same order as the spinner entries, so the spinner position indexes
	 * this list.
	 */
	List<String> Rep = new ArrayList<String>();
	
	/**
	 * onCreateView assigns this again from getActivity() before any use in this class.
	 */
	Main AC = (Main) getActivity();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.warehouseload, container, false);
		
		AC = (Main) getActivity();
		
		// When Lang is 2 the first inflation is discarded and the alternate layout is used
		// instead.
		if (AC.Lang == 2) {rootView = inflater.inflate(R.layout.warehouseload_en, container, false);}
		
		BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);
		BTNClear = (Button) rootView.findViewById(R.id.BTNClear);
		BTNEmpty = (Button) rootView.findViewById(R.id.BTNEmpty);
		RDG1 = (RadioGroup) rootView.findViewById(R.id.RDG1);
		RDB1 = (RadioButton) rootView.findViewById(R.id.RDB1);
		RDB2 = (RadioButton) rootView.findViewById(R.id.RDB2);
		TBL1 = (TableLayout) rootView.findViewById(R.id.TBL1);
		LAYRep = (LinearLayout) rootView.findViewById(R.id.LAYRep);
		COMRep = (Spinner) rootView.findViewById(R.id.COMRep);
		
		// The first record of the current representative decides the rule. A SelfWarehouseLoading
		// of "0" disables both Save and Empty.
		String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
		if (DB.GetF(RecRep, "SelfWarehouseLoading", AC.Lang).equals("0")) {
			BTNSave.setEnabled(false);
			BTNEmpty.setEnabled(false);
		} else {
			BTNSave.setEnabled(true);
			BTNEmpty.setEnabled(true);
		}
		// A false DB.SelfLoad disables both buttons whatever the representative's flag says.
		if (!DB.SelfLoad) {BTNSave.setEnabled(false);BTNEmpty.setEnabled(false);}
		
		List<String> list = new ArrayList<String>();
		// Active, non-agent representatives other than Id 0. The loop adds only the current
		// representative, so that representative becomes spinner position 0.
		String RecReps[] = DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Active=1").split(DB.S2);
		for (int i=0;i<RecReps.length;i++) {
			if (DB.GetF(RecReps[i], "Id", AC.Lang).equals(AC.GetMValue("Id"))) {
				list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
				Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
				break;
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMRep.setAdapter(dataAdapter);
		COMRep.setSelection(0);
		String RepId = AC.GetMValue("Id");
		// With no active supervising agent record whose Representative_Id is the current
		// representative, the chooser is hidden and only the current representative stays
		// selectable.
		if (DB.ExeWithValue("select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).equals("0")) {
			LAYRep.setVisibility(View.GONE);
		} else {
			// Only the first matching agent record is used.
			String RecTrans[] = DB.ExeQuery("select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).split(DB.S2);
			if (!DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id=" + DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("0")) {
				for (int i=0;i<RecReps.length;i++) {
					// Adds each representative that SupervisorRepresentative links to that agent
					// (count exactly "1"). Ids already in Rep are skipped so the current
					// representative is not listed twice.
					if (DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Representative_Id=" + DB.GetF(RecReps[i], "Id", AC.Lang) + " and Agent_Id=" + DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("1")) {
						if (!Rep.contains(DB.GetF(RecReps[i], "Id", AC.Lang))) {
							list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
							Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
						}
					}
				}
				// The adapter is rebuilt so the spinner shows the extended list, and selection is
				// reset to the first entry.
				ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
				dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMRep.setAdapter(dataAdapter1);
				COMRep.setSelection(0);
			}
		}
		
		// Each spinner selection rebuilds the table for the newly chosen representative.
		COMRep.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				Fill();
				
            }
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		BTNSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Nothing is prepared unless AC.CheckServerDate passes.
				if (AC.CheckServerDate()) {
					
					String Tmp = "";
					Tmp2 = "";
					// Reads each row's entry box by its id i. Only non-blank, nonzero amounts
					// count. Tmp collects readable "Name : amount Unit" lines and Tmp2 collects
					// "ItemId,amount" pairs, each followed by DB.S3. For example, items 7 and 9
					// with entries 5 and -2 give two pairs.
					for (int i=0;i<ItemId.size();i++) {
						EditText ET = (EditText) rootView.findViewById(i);
						if (!DB.CleanData(ET.getText().toString()).equals("") && DB.RQ3(DB.CleanData(ET.getText().toString())).doubleValue() != 0) {
							Tmp += Name.get(i) + " : " + DB.CleanData(ET.getText().toString()) + " " + Unit.get(i) + "\n";
							Tmp2 += ItemId.get(i) + "," + DB.RQ4(DB.CleanData(ET.getText().toString())) + DB.S3;
						}
					}
					
					// With every box blank or zero there is nothing to send, so the handler stops
					// before any dialog.
					if (Tmp.equals("")) {
						AC.Msgbox(getString(R.string.There_Is_No_Edits_On_Quantities),"");
						return;
					}
					
					// Removes the last character, the separator appended after the final pair.
					Tmp2 = Tmp2.substring(0, (Tmp2.length()-1));
					
					AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
					alertDialog.setTitle(DB.AppTitle);
					alertDialog.setMessage(getString(R.string.Are_You_Sure_About_Loading_These_Items_To_Your_Warehouse000000) + Tmp);
			        // Yes is attached with setButton2 and No with setButton. No does nothing.
			        alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	
			            	// The date is checked again because time may pass while the dialog is
			            	// open.
			            	if (AC.CheckServerDate()) {
			            		
			            		// Same table rule as Fill: RDB1 checked means AdvItem, otherwise
			            		// SaleItem. The entries belong to the rows Fill built for that
			            		// table.
			            		String TheTable = "SaleItem";
								if (RDB1.isChecked()) {
									TheTable = "AdvItem";
								}
								
								Date MyDate = new Date();
								String Sql = "";
								SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
								// Fields joined by DB.S2 are: the "LoadWarehouse" tag, the chosen
								// representative id, a timestamp (yyyyMMddHHmmssSSS passed through
								// DB.CleanNo), the pairs, the table name and a fixed trailing
								// marker.
								String Rec = "LoadWarehouse" + DB.S2 + Rep.get(COMRep.getSelectedItemPosition()) + DB.S2 + DB.CleanNo(sdf2.format(MyDate)) + DB.S2 + Tmp2 + DB.S2 + TheTable + DB.S2 + "###@@@###";
								// A result of 0 ends the handler before the local stock is
								// touched. Any other value is kept as the post number.
								int WriteRes = AC.WriteData(Rec, false, "", "", "");
								if (WriteRes == 0) {
									return;
								}
								
								// Uses the same filter as the first loop, so there is one update
								// per pair sent. Each update adds the entered amount to the item's
								// Quantity for the chosen representative and ends with DB.S1.
								for (int i=0;i<ItemId.size();i++) {
									EditText ET = (EditText) rootView.findViewById(i);
									if (!DB.CleanData(ET.getText().toString()).equals("") && DB.RQ3(DB.CleanData(ET.getText().toString())).doubleValue() != 0) {
										Sql += "update WarehouseItem set Quantity=Quantity+" + DB.RQ4(DB.CleanData(ET.getText().toString())) + " where " + TheTable + "_Id=" + ItemId.get(i) + " and Representative_Id=" + Rep.get(COMRep.getSelectedItemPosition()) + DB.S1;
									}
								}
								
								// The updates and the MyPost insert go in a single ExeMulti call.
								// A false result shows an error and skips the steps below.
								if (!DB.ExeMulti(Sql + "insert into MyPost values(" + WriteRes + ")" + DB.S1)) {
									AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again),"");
									return;
								}
								// Stores the post number just recorded.
								AC.WriteMValue("MyPost",String.valueOf(WriteRes));
								
								AC.Msgbox(getString(R.string.Uploaded_Successfully),"");
								
								// Client and visit ids are reset to "0" before leaving for view 4.
								AC.WriteValue("Main", "ClientId", "0");
								AC.WriteValue("Main", "VisitId", "0");
								AC.displayView(4,"");
								
			            	}
				        }
			        });
			        alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {}
			        });
			        alertDialog.show();
				}
				
			}
		});
		
		BTNCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel hands off to the activity's back handling.
				AC.onBackPressed();
			}
		});
		
		BTNClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets every entry box to "0", which Save then treats as no edit.
				for (int i=0;i<ItemId.size();i++) {
					EditText ET = (EditText) rootView.findViewById(i);
					ET.setText("0");	
				}
			}
		});
		
		BTNEmpty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (AC.CheckServerDate()) {
					
					Tmp2 = "";
					for (int i=0;i<ItemId.size();i++) {
						// Uses the stored Quantity list, not the entry boxes. Each nonzero
						// quantity becomes a pair carrying its negation as formatted by DB.RQ2.
						// For example, item 7 holding 12 gives item 7 with -12.
						if (DB.RQ3(Quantity.get(i)).doubleValue() != 0) {
							Tmp2 += ItemId.get(i) + "," + DB.RQ2(new Double(0 - DB.RQ3(Quantity.get(i)).doubleValue())) + DB.S3;
						}
					}
					
					// When every stored quantity is zero there is nothing to empty, so no dialog
					// is shown.
					if (Tmp2.equals("")) {
						AC.Msgbox(getString(R.string.There_Is_No_Quantities),"");
						return;
					}
					
					Tmp2 = Tmp2.substring(0, (Tmp2.length()-1));
					
					AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
					alertDialog.setTitle(DB.AppTitle);
					alertDialog.setMessage(getString(R.string.Your_Warehouse_Will_Get_Emptied00000_Are_You_Sure000000));
			        alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	
			            	if (AC.CheckServerDate()) {
			            		
			            		String TheTable = "SaleItem";
								if (RDB1.isChecked()) {
									TheTable = "AdvItem";
								}
								
								Date MyDate = new Date();
								String Sql = "";
								SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
								// Same record layout as Save, with the negated pairs.
								String Rec = "LoadWarehouse" + DB.S2 + Rep.get(COMRep.getSelectedItemPosition()) + DB.S2 + DB.CleanNo(sdf2.format(MyDate)) + DB.S2 + Tmp2 + DB.S2 + TheTable + DB.S2 + "###@@@###";
								int WriteRes = AC.WriteData(Rec, false, "", "", "");
								if (WriteRes == 0) {
									return;
								}
								
								for (int i=0;i<ItemId.size();i++) {
									if (DB.RQ3(Quantity.get(i)).doubleValue() != 0) {
										// Adding the negated quantity zeroes the row when the
										// database still holds the quantity Fill read.
										Sql += "update WarehouseItem set Quantity=Quantity+" + DB.RQ2(new Double(0 - DB.RQ3(Quantity.get(i)).doubleValue())) + " where " + TheTable + "_Id=" + ItemId.get(i) + " and Representative_Id=" + Rep.get(COMRep.getSelectedItemPosition()) + DB.S1;
									}
								}
								
								if (!DB.ExeMulti(Sql + "insert into MyPost values(" + WriteRes + ")" + DB.S1)) {
									AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again),"");
									return;
								}
								AC.WriteMValue("MyPost",String.valueOf(WriteRes));
								
								// Apart from this message and the negated amounts, this follows
								// the same steps as Save.
								AC.Msgbox(getString(R.string.Cleared_Successfully),"");
								
								AC.WriteValue("Main", "ClientId", "0");
								AC.WriteValue("Main", "VisitId", "0");
								AC.displayView(4,"");
								
			            	}
				        }
			        });
			        alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {}
			        });
			        alertDialog.show();
				}
				
			}
		});
		
		// Switching the item table rebuilds the lists and rows for that table.
		RDG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				Fill();
			}
		});
		
		// The first fill happens here so the buttons have rows to read even before any selection
		// event.
		Fill();
		
		AC.setTitle(getString(R.string.Loading_Warehouse));
		return rootView;
	}
	
	private void Fill() {
		
		// Keeps the first two children of TBL1 and removes every row added by an earlier Fill.
		// With exactly two children nothing is removed.
		int childCount = TBL1.getChildCount();
		if (childCount > 1) {
			TBL1.removeViews(2, (childCount-2));
		}
		
		// New lists replace the old ones, so no entries from the previous table or representative
		// carry over.
		ItemId = new ArrayList<String>();
		Name = new ArrayList<String>();
		Unit = new ArrayList<String>();
		Quantity = new ArrayList<String>();
		Order = new ArrayList<String>();
		Reserved = new ArrayList<String>();
		Returned = new ArrayList<String>();
		
		String TheTable = "SaleItem";
		if (RDB1.isChecked()) {
			TheTable = "AdvItem";
		}
		
		// First pass: the representative's warehouse rows for this table (item id not 0), ordered
		// by Quantity+Reserved+Returned from largest to smallest. Name and unit are looked up per
		// item, using Name for Lang 1 and NameLNG2 otherwise.
		if (!DB.ExeWithValue("SELECT count(Id) FROM WarehouseItem where " + TheTable + "_Id<>0 and Representative_Id=" + Rep.get(COMRep.getSelectedItemPosition())).equals("0")) {
			String RecItems[] = DB.ExeQuery("SELECT " + TheTable + "_Id,Quantity,Reserved,Returned FROM WarehouseItem where " + TheTable + "_Id<>0 and Representative_Id=" + Rep.get(COMRep.getSelectedItemPosition()) + " order by (Quantity+Reserved+Returned) desc").split(DB.S2);
			for (int i=0;i<RecItems.length;i++) {
				ItemId.add(DB.GetF(RecItems[i],TheTable + "_Id", AC.Lang));
				Name.add(DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from " + TheTable + " where Id=" + DB.GetF(RecItems[i],TheTable + "_Id", AC.Lang)));
				String UnitId = DB.ExeWithValue("select Unit_Id from " + TheTable + " where Id=" + DB.GetF(RecItems[i],TheTable + "_Id", AC.Lang));
				Unit.add(DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from Unit where Id=" + UnitId));
				Quantity.add(DB.GetF(RecItems[i], "Quantity", AC.Lang));
				Order.add("0");
				Reserved.add(DB.GetF(RecItems[i], "Reserved", AC.Lang));
				Returned.add(DB.GetF(RecItems[i], "Returned", AC.Lang));
			}
		}
		
		// Second pass: every active item not already listed is appended with zero amounts. Stocked
		// items therefore come first and the rest follow in query order.
		if (!DB.ExeWithValue("SELECT count(Id) FROM " + TheTable + " where Active=1").equals("0")) {
			String RecItems[] = DB.ExeQuery("SELECT Id," + (AC.Lang == 1 ? "Name" : "NameLNG2") + ",Unit_Id FROM " + TheTable + " where Active=1").split(DB.S2);
			for (int i=0;i<RecItems.length;i++) {
				if (!ItemId.contains(DB.GetF(RecItems[i], "Id", AC.Lang))) {
					ItemId.add(DB.GetF(RecItems[i],"Id", AC.Lang));
					Name.add(DB.GetF(RecItems[i], "Name", AC.Lang));
					Unit.add(DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from Unit where Id=" + DB.GetF(RecItems[i], "Unit_Id", AC.Lang)));
					Quantity.add("0");
					Order.add("0");
					Reserved.add("0");
					Returned.add("0");
				}
			}
		}
		
		// One shared weight-1 params object, so every cell in a row takes an equal share of the
		// width.
		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		for (int i=0;i<ItemId.size();i++) {
			TableRow TRW = new TableRow(AC);
			TRW.setGravity(Gravity.CENTER_HORIZONTAL);
			TRW.setLayoutParams(params);
			// Lang 1 places columns as Returned, Reserved, entry box, Quantity, Unit, Name. Lang 2
			// uses the mirror order. Any other Lang value leaves the row empty.
			if (AC.Lang == 1) {
				TextView TV1 = new TextView(AC);
				TV1.setBackgroundResource(R.drawable.back);
				TV1.setPadding(10, 10, 10, 10);
				TV1.setGravity(Gravity.CENTER);
				TV1.setText(Returned.get(i));
				TV1.setLayoutParams(params);
				TRW.addView(TV1);
				TextView TV2 = new TextView(AC);
				TV2.setBackgroundResource(R.drawable.back);
				TV2.setPadding(10, 10, 10, 10);
				TV2.setGravity(Gravity.CENTER);
				TV2.setText(Reserved.get(i));
				TV2.setLayoutParams(params);
				TRW.addView(TV2);
				EditText ET1 = new EditText(AC);
				ET1.setBackgroundResource(R.drawable.back);
				ET1.setPadding(10, 10, 10, 10);
				ET1.setGravity(Gravity.CENTER);
				ET1.setLines(1);
				ET1.setSingleLine(true);
				ET1.setMaxLines(1);
				// The signed decimal input lets a user enter a negative amount to reduce stock
				// through Save.
				ET1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				ET1.setText(Order.get(i));
				ET1.setTextColor(Color.RED);
				ET1.setLayoutParams(params);
				// Giving the box id i lets Save and Clear find it again with findViewById(i) and
				// match it to list index i.
				ET1.setId(i);
				TRW.addView(ET1);
				TextView TV3 = new TextView(AC);
				TV3.setBackgroundResource(R.drawable.back);
				TV3.setPadding(10, 10, 10, 10);
				TV3.setGravity(Gravity.CENTER);
				TV3.setText(Quantity.get(i));
				TV3.setLayoutParams(params);
				TRW.addView(TV3);
				TextView TV4 = new TextView(AC);
				TV4.setBackgroundResource(R.drawable.back);
				TV4.setPadding(10, 10, 10, 10);
				TV4.setGravity(Gravity.CENTER);
				TV4.setText(Unit.get(i));
				TV4.setLayoutParams(params);
				TRW.addView(TV4);
				TextView TV5 = new TextView(AC);
				TV5.setBackgroundResource(R.drawable.back);
				TV5.setPadding(10, 10, 10, 10);
				TV5.setGravity(Gravity.CENTER);
				TV5.setText(Name.get(i));
				TV5.setLayoutParams(params);
				TRW.addView(TV5);
			} else if (AC.Lang == 2) {
				TextView TV1 = new TextView(AC);
				TV1.setBackgroundResource(R.drawable.back);
				TV1.setPadding(10, 10, 10, 10);
				TV1.setGravity(Gravity.CENTER);
				TV1.setText(Name.get(i));
				TV1.setLayoutParams(params);
				TRW.addView(TV1);
				TextView TV2 = new TextView(AC);
				TV2.setBackgroundResource(R.drawable.back);
				TV2.setPadding(10, 10, 10, 10);
				TV2.setGravity(Gravity.CENTER);
				TV2.setText(Unit.get(i));
				TV2.setLayoutParams(params);
				TRW.addView(TV2);
				TextView TV3 = new TextView(AC);
				TV3.setBackgroundResource(R.drawable.back);
				TV3.setPadding(10, 10, 10, 10);
				TV3.setGravity(Gravity.CENTER);
				TV3.setText(Quantity.get(i));
				TV3.setLayoutParams(params);
				TRW.addView(TV3);
				EditText ET1 = new EditText(AC);
				ET1.setBackgroundResource(R.drawable.back);
				ET1.setPadding(10, 10, 10, 10);
				ET1.setGravity(Gravity.CENTER);
				ET1.setLines(1);
				ET1.setSingleLine(true);
				ET1.setMaxLines(1);
				ET1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				ET1.setText(Order.get(i));
				ET1.setTextColor(Color.RED);
				ET1.setLayoutParams(params);
				ET1.setId(i);
				TRW.addView(ET1);
				TextView TV4 = new TextView(AC);
				TV4.setBackgroundResource(R.drawable.back);
				TV4.setPadding(10, 10, 10, 10);
				TV4.setGravity(Gravity.CENTER);
				TV4.setText(Reserved.get(i));
				TV4.setLayoutParams(params);
				TRW.addView(TV4);
				TextView TV5 = new TextView(AC);
				TV5.setBackgroundResource(R.drawable.back);
				TV5.setPadding(10, 10, 10, 10);
				TV5.setGravity(Gravity.CENTER);
				TV5.setText(Returned.get(i));
				TV5.setLayoutParams(params);
				TRW.addView(TV5);
			}
			TBL1.addView(TRW);
		}
		
	}
	
}
