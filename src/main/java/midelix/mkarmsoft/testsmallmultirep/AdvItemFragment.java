/*
 * Lets the user build, for the current visit, a list of advertisement items with quantities,
 * checked against the representative's warehouse stock. onCreateView loads the client and
 * representative records and uses them to enable or disable saving. It also fills an autocomplete
 * with active item names, restores any list stored earlier in the "Visit" values, and wires the
 * dialogs that add, edit and delete rows. Five parallel lists hold each row's id, quantity, name,
 * unit and unit id, and Fill rebuilds the on-screen list from them after every change. Save joins
 * those lists into "Visit" values, either from the save button or from onPause while NormalExit is
 * false.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdvItemFragment extends Fragment {

    View rootView;
    AutoCompleteTextView ATXTItem;
    ListView LSTItem;
    /**
     * Display strings rebuilt by Fill, one per row; Save reads it by the same index as the other
     * lists, so Fill must run after every change to them.
     */
    List<String> LSTFull = new ArrayList<String>();
    /**
     * LSTNo, LSTQuantity, LSTName, LSTUnit and LSTUnitId are parallel: index z in each describes
     * the same row, so every add or remove must touch all five.
     */
    List<String> LSTNo = new ArrayList<String>();
    List<String> LSTQuantity = new ArrayList<String>();
    List<String> LSTName = new ArrayList<String>();
    List<String> LSTUnit = new ArrayList<String>();
    List<String> LSTUnitId = new ArrayList<String>();
    /**
     * AdvItemFull ids of the rows offered in the open dialog's unit spinner, in spinner order, so
     * a spinner position maps straight to a row id; replaced each time a dialog opens.
     */
    List<String> Unit = new ArrayList<String>();
    /**
     * The row currently chosen in a dialog; set from the first matching row, updated when the unit
     * changes, and copied into the lists on Add.
     */
    String AdvItemId;
    String AdvItemName;
    String UnitId;
    String UnitName;
    Button BTNCancel , BTNSave;
    String myValue1;
    String myValue2;
    /**
     * While false, onPause writes the current list into the "Visit" values without leaving the
     * screen.
     */
    public boolean NormalExit = false;
    String RecRep;
    String RecClient;



    Main AC=(Main)getActivity();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fetched here because the fragment is attached to its activity by the time onCreateView
        // runs; the field initializer runs earlier, at construction.
        AC=(Main)getActivity();

        // Lang 1 picks the default layout and Lang 2 the English one; the same choice is made for
        // the item dialogs below.
        if (AC.Lang==1){
            rootView = inflater.inflate(R.layout.advitem, container, false);
        }
        if (AC.Lang==2){
            rootView = inflater.inflate(R.layout.advitem_en, container, false);
        }

        // Widths are only known after layout, so the label clamping waits for the first global
        // layout pass.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the clamping runs once; left in place it
                // would run again on every layout pass.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TextView LBLLong = (TextView)rootView.findViewById(R.id.LongLBL);
                DisplayMetrics metrics=getResources().getDisplayMetrics();
                // Room left beside the long label, less a 50 px margin; for example a 1080 px
                // screen and a 300 px label give a 730 px maximum.
                int w=metrics.widthPixels - LBLLong.getWidth() -50;
                View view;
                ViewGroup group;
                group = (ViewGroup) rootView.findViewById(R.id.GRD1);
                int count2 = group.getChildCount();
                // Only the direct children of GRD1 are checked; any that is a TextView, including
                // Button and EditText subclasses, and is wider than w gets w as its maximum width.
                for (int i = 0; i < count2; i++) {
                    view = group.getChildAt(i);
                    if (view instanceof TextView) {
                        TextView T = (TextView) view;
                        if (T.getWidth()>w){
                            T.setMaxWidth(w);
                        }
                    }
                }
            }
        });


        ATXTItem = (AutoCompleteTextView)rootView.findViewById(R.id.ATXTItem);
        LSTItem = (ListView)rootView.findViewById(R.id.LSTItem);
        BTNSave = (Button)rootView.findViewById(R.id.BTNSave);
        BTNCancel = (Button)rootView.findViewById(R.id.BTNCancel);

        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");

        String Sql;
        // A 36-character client id is matched as a quoted string against Id2; any other length is
        // matched unquoted against the numeric Id.
        if (myValue1.length()!=36) {
            Sql = "select * from Client where Id=" + myValue1;
        }else{
            Sql = "select * from Client where Id2='" + myValue1 +"'";
        }
        // DB.S2 separates records in the query result, and only the first record is kept.
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];

        RecRep=DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        // Saving is blocked when either the representative or the client record has StopAdv equal
        // to "1".
        if (DB.GetF(RecRep,"StopAdv",AC.Lang).equals("1") || DB.GetF(RecClient,"StopAdv",AC.Lang).equals("1")){
            BTNSave.setEnabled(false);
        }else{
            BTNSave.setEnabled(true);
        }

        // The count guard leaves the autocomplete without an adapter when there are no active
        // items.
        String RecCount  = DB.ExeWithValue("select count(*) from AdvItemFull where Active=1 and Id<>0");
        if (!RecCount.equals("0")){
            String[] RecAdvItems;

            List<String> list = new ArrayList<String>();
            // The name column follows the language, and the same column is read back through GetF
            // under "Name" with AC.Lang; distinct names give one entry per item even when it
            // exists in several units.
            RecAdvItems = DB.ExeQuery("select distinct " + ((AC.Lang == 1)?"Name":"NameLNG2") + " from AdvItemFull where Active=1 and Id<>0 order by " + ((AC.Lang == 1)?"Name":"NameLNG2")).split(DB.S2);
            for (int i=0;i<RecAdvItems.length;i++){
                list.add(DB.GetF(RecAdvItems[i] , "Name" , AC.Lang));
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ATXTItem.setAdapter(dataAdapter);
        }



        // Restores a list saved earlier by Save(); each visit value holds one field per item
        // joined by DB.S1, and each must split into at least as many parts as the ids or the loop
        // below fails by index.
        if (!AC.GetValue("Visit", "AdvItemId").equals("")) {
            String Tmp1 = AC.GetValue("Visit", "AdvItemId");
            String[] Tmp = Tmp1.split(DB.S1);

            String Tmp3 = AC.GetValue("Visit", "AdvQuantity");
            String[] Tmpa = Tmp3.split(DB.S1);

            String Tmp5 = AC.GetValue("Visit", "AdvName");
            // A limit of -1 keeps trailing empty fields, so an empty name or unit still takes its
            // slot; for example "a"+S1+"b"+S1 splits to [a, b] by default but to [a, b, ""] here,
            // and the loop is bounded by the id array.
            String[] Tmpb = Tmp5.split(DB.S1, -1);

            String Tmp6 = AC.GetValue("Visit", "AdvUnit");
            String[] Tmpc = Tmp6.split(DB.S1, -1);

            String Tmp7 = AC.GetValue("Visit", "AdvUnitId");
            String[] Tmpd = Tmp7.split(DB.S1);

            for (int z = 0; Tmp.length > z; z++) {
                LSTNo.add(Tmp[z]);
                LSTQuantity.add(Tmpa[z]);
                LSTName.add(Tmpb[z]);
                LSTUnit.add(Tmpc[z]);
                LSTUnitId.add(Tmpd[z]);
            }
        }

        // Shows the restored rows, or an empty list when nothing was stored.
        Fill();

        // A tap opens the full dropdown without the user having to type.
        ATXTItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ATXTItem.showDropDown();
            }
        });
        ATXTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String[] RecAdvItem;

                // Fetches every active row with the chosen name, one per unit, so RecAdvItem feeds
                // both the defaults below and the unit spinner.
                RecAdvItem = DB.ExeQuery("select * from AdvItemFull where Active=1 and Id<>0 and " + ((AC.Lang==1)?"Name":"NameLNG2") + "='" + DB.CleanData(ATXTItem.getText().toString()) + "'").split(DB.S2);


                // Clears the box so the next pick starts from an empty filter.
                ATXTItem.setText("");
                final EditText TXTQuantity;
                final Spinner COMUnit;

                LayoutInflater layoutInflater = LayoutInflater.from(AC);
                View promptView = layoutInflater.inflate(R.layout.dialogadvitem, null);
                if (AC.Lang==2){
                    promptView = layoutInflater.inflate(R.layout.dialogadvitem_en, null);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                alertDialogBuilder.setView(promptView);

                final TextView LBLQuantity = (TextView) promptView.findViewById(R.id.LBLQuantity);
                final TextView LBLQuantity2 = (TextView) promptView.findViewById(R.id.LBLQuantity2);
                final TextView LBLRQuantity = (TextView) promptView.findViewById(R.id.LBLRQuantity);
                final TextView LBLRQuantity2 = (TextView) promptView.findViewById(R.id.LBLRQuantity2);
                final TextView LBLReturnQuantity = (TextView) promptView.findViewById(R.id.LBLReturnQuantity);
                final TextView LBLReturnQuantity2 = (TextView) promptView.findViewById(R.id.LBLReturnQuantity2);


                COMUnit = (Spinner) promptView.findViewById(R.id.COMUnit);
                TXTQuantity = (EditText) promptView.findViewById(R.id.TXTQuantity);

                // The first matching row is the default selection; it matches spinner position 0
                // set below.
                AdvItemId = DB.GetF(RecAdvItem[0], "Id", AC.Lang);
                AdvItemName = DB.GetF(RecAdvItem[0], "Name", AC.Lang);
                UnitId = DB.GetF(RecAdvItem[0], "Unit_Id", AC.Lang);
                UnitName = DB.GetF(RecAdvItem[0], "UnitName", AC.Lang);

                // Stock labels default to "0" and are only overwritten when the representative has
                // a WarehouseItem row for this item id.
                LBLQuantity.setText("0");
                LBLRQuantity.setText("0");
                LBLReturnQuantity.setText("0");
                String RecCounts = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[0], "Id", AC.Lang));
                if (!RecCounts.equals("0")) {
                    LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[0], "Id", AC.Lang)));
                    LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[0], "Id", AC.Lang)));
                    LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[0], "Id", AC.Lang)));
                }


                List<String> list = new ArrayList<String>();

                // A fresh list per dialog, so spinner positions line up with this item's rows
                // only.
                Unit = new ArrayList<String>();

                for (int i = 0; i < RecAdvItem.length; i++) {
                    list.add(DB.GetF(RecAdvItem[i], "UnitName", AC.Lang));
                    Unit.add(DB.GetF(RecAdvItem[i], "Id", AC.Lang));
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                COMUnit.setAdapter(dataAdapter);
                COMUnit.setSelection(0);
                COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Finds the row whose Id equals the selected spinner entry, then reloads
                        // the chosen row fields and its stock figures the same way as when the
                        // dialog opens.
                        for (int z = 0; RecAdvItem.length > z; z++) {
                            if (Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecAdvItem[z], "Id", AC.Lang))) {
                                AdvItemId = DB.GetF(RecAdvItem[z], "Id", AC.Lang);
                                AdvItemName = DB.GetF(RecAdvItem[z], "Name", AC.Lang);
                                UnitId = DB.GetF(RecAdvItem[z], "Unit_Id", AC.Lang);
                                UnitName = DB.GetF(RecAdvItem[z], "UnitName", AC.Lang);

                                LBLQuantity.setText("0");
                                LBLRQuantity.setText("0");
                                LBLReturnQuantity.setText("0");
                                String RecCounts = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[z], "Id", AC.Lang));
                                if (!RecCounts.equals("0")) {
                                    LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[z], "Id", AC.Lang)));
                                    LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[z], "Id", AC.Lang)));
                                    LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[z], "Id", AC.Lang)));
                                }


                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // setup a dialog window
                alertDialogBuilder.setCancelable(false)
                        .setTitle(DB.GetF(RecAdvItem[0], "Name", AC.Lang))
                        .setNeutralButton(getString(R.string.Add),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // this is set below
                                    }
                                })
                        .setPositiveButton(getString(R.string.Cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                // create an alert dialog
                final AlertDialog alertD = alertDialogBuilder.create();
                // Buttons exist only after show(), so the real Add handler is attached afterwards;
                // replacing the button's click listener this way keeps the dialog open when
                // validation fails, where a builder handler would dismiss it.
                alertD.show();
                alertD.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The duplicate check is by row id, and each unit has its own row id, so
                        // the same item name in a different unit can still be added.
                        if (LSTNo.contains(AdvItemId)){
                            AC.Msgbox(getString(R.string.This_Item_Is_Previuosly_Added),"");
                        }else {
                            // The quantity is accepted only when DB.WType of the cleaned text
                            // returns "1"; otherwise a message shows and the dialog stays open.
                            if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) {
                                AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
                            } else {

                                Double RQuantity = 0.0;
                                RQuantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));

                                // Entered quantity is compared with the warehouse quantity label;
                                // for example entering 5 when the label shows 3 shows the shortage
                                // message and adds nothing.
                                if (RQuantity > DB.RQ3(LBLQuantity.getText().toString().trim())) {
                                    AC.Msgbox(getString(R.string.There_Is_No_Enough_Quantities_In_Your_Warehouse), "");
                                    } else {
                                    LSTNo.add(AdvItemId);
                                    LSTName.add(AdvItemName);
                                    // The quantity is stored as String.valueOf(Double), e.g.
                                    // "5.0"; Fill and the edit dialog format it through DB.RQ4
                                    // when shown.
                                    LSTQuantity.add(String.valueOf(RQuantity));
                                    LSTUnitId.add(UnitId);
                                    LSTUnit.add(UnitName);
                                    Fill();
                                    alertD.dismiss();
                                }
                            }
                        }
                    }
                });
            }
        });

        // The list is only saved when AC.CheckServerDate() returns true; Save(false) then also
        // leaves the screen.
        BTNSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AC.CheckServerDate()){
                  Save(false);
                }
            }
        });

        BTNCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // No write happens in this handler; onPause still saves the list unless NormalExit
                // is true.
                AC.onBackPressed();
            }
        });

        LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int p, long id) {
                String[] RecAdvItem;
                // Looks up rows by the stored id without the Active filter, so a row restored from
                // earlier still opens after its item is deactivated.
                RecAdvItem = DB.ExeQuery("select * from AdvItemFull where Id<>0 and Id=" + LSTNo.get(p)).split(DB.S2);

                final EditText TXTQuantity;
                final Spinner COMUnit;

                LayoutInflater layoutInflater = LayoutInflater.from(AC);
                View promptView = layoutInflater.inflate(R.layout.dialogadvitem, null);
                if (AC.Lang==2){
                    promptView = layoutInflater.inflate(R.layout.dialogadvitem_en, null);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                alertDialogBuilder.setView(promptView);

                final TextView LBLQuantity = (TextView) promptView.findViewById(R.id.LBLQuantity);
                final TextView LBLQuantity2 = (TextView) promptView.findViewById(R.id.LBLQuantity2);
                final TextView LBLRQuantity = (TextView) promptView.findViewById(R.id.LBLRQuantity);
                final TextView LBLRQuantity2 = (TextView) promptView.findViewById(R.id.LBLRQuantity2);
                final TextView LBLReturnQuantity = (TextView) promptView.findViewById(R.id.LBLReturnQuantity);
                final TextView LBLReturnQuantity2 = (TextView) promptView.findViewById(R.id.LBLReturnQuantity2);


                COMUnit = (Spinner) promptView.findViewById(R.id.COMUnit);
                TXTQuantity = (EditText) promptView.findViewById(R.id.TXTQuantity);

                AdvItemId = DB.GetF(RecAdvItem[0], "Id", AC.Lang);
                AdvItemName = DB.GetF(RecAdvItem[0], "Name", AC.Lang);
                UnitId = DB.GetF(RecAdvItem[0], "Unit_Id", AC.Lang);
                UnitName = DB.GetF(RecAdvItem[0], "UnitName", AC.Lang);


                LBLQuantity.setText("0");
                LBLRQuantity.setText("0");
                LBLReturnQuantity.setText("0");

                // Pre-fills the dialog with the row's current quantity, formatted by DB.RQ4.
                TXTQuantity.setText(DB.RQ4(LSTQuantity.get(p)));

                String RecCount = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[0], "Id", AC.Lang));
                if (!RecCount.equals("0")) {
                    LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[0], "Id", AC.Lang)));
                    LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[0], "Id", AC.Lang)));
                    LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + DB.GetF(RecAdvItem[0], "Id", AC.Lang)));
                }

                List<String> list = new ArrayList<String>();

                Unit = new ArrayList<String>();

                for (int i = 0; i < RecAdvItem.length; i++) {
                    list.add(DB.GetF(RecAdvItem[i], "UnitName", AC.Lang));
                    Unit.add(DB.GetF(RecAdvItem[i], "Id", AC.Lang));
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // This spinner has no selection listener, so changing the unit here does not
                // change the row; only its quantity can be edited.
                COMUnit.setAdapter(dataAdapter);
                COMUnit.setSelection(0);

                alertDialogBuilder.setCancelable(false)
                        .setTitle(DB.GetF(RecAdvItem[0], "Name", AC.Lang))
                        .setNegativeButton(getString(R.string.Edit),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // this is set below
                                    }
                                })
                        .setNeutralButton(getString(R.string.Delete),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // this is set below
                                    }
                                })
                        .setPositiveButton(getString(R.string.Cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                // create an alert dialog
                final AlertDialog alertD = alertDialogBuilder.create();
                alertD.show();
                // Edit runs the same quantity and stock checks as Add but without the duplicate
                // check, and replaces the quantity at position p.
                alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) {
                            AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
                        } else {

                            Double RQuantity = 0.0;
                            RQuantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));

                            if (RQuantity > DB.RQ3(LBLQuantity.getText().toString().trim())) {
                                AC.Msgbox(getString(R.string.There_Is_No_Enough_Quantities_In_Your_Warehouse), "");
                                } else {
                                LSTQuantity.set(p, String.valueOf(RQuantity));
                                Fill();
                                alertD.dismiss();
                            }

                        }
                    }
                });

                alertD.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes index p from all five parallel lists so they stay aligned; Fill
                        // then rebuilds LSTFull to the new size.
                        LSTNo.remove(p);
                        LSTName.remove(p);
                        LSTQuantity.remove(p);
                        LSTUnitId.remove(p);
                        LSTUnit.remove(p);
                        Fill();
                        alertD.dismiss();
                    }
                });

                // Cancel only closes the dialog and leaves the list unchanged.
                alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertD.dismiss();
                    }
                });


            }
        });

        // The title is set on each view creation, after all listeners are wired.
        AC.setTitle(getString(R.string.Advertisement_Items));
        return rootView;
    }

    /**
     * Rebuilds the display list from the parallel lists as "\nName Unit\nQuantity q" per row and
     * sets a new ListAdapter each time, so list positions always equal list indexes.
     */
    public void Fill(){
        LSTFull.clear();
        for (int z=0;LSTNo.size() >z;z++){
            String Tmp = "\n" + LSTName.get(z) + " " + LSTUnit.get(z) + "\n";
            Tmp = Tmp + getString(R.string.Quantity) + " " + DB.RQ4(LSTQuantity.get(z));
            LSTFull.add(Tmp);
        }
        String[] arr = new String[LSTFull.size()];
        arr = LSTFull.toArray(arr);
        LSTItem.setAdapter(new ListAdapter(AC,arr));
    }


    @Override
    public void onPause() {
        // Pause true saves without calling onBackPressed, which would otherwise navigate away
        // during a pause.
        if (!NormalExit) {
            Save(true);
        }
        super.onPause();
    }

    /**
     * Joins each list into one string with DB.S1 after every element, e.g. ids 4 and 9 give
     * "4"+S1+"9"+S1; an empty list writes "", which makes onCreateView skip the restore.
     */
    private void Save(boolean Pause){
        String Tmp1 = "";
        String Tmp3 = "";
        String Tmp5 = "";
        String Tmp6 = "";
        String Tmp7 = "";
        String Tmp14 = "";
        Double Total = 0.0;
        Double TotalBefore = 0.0;


        for (int z=0;LSTNo.size() >z;z++){
            Tmp1 = Tmp1 + LSTNo.get(z) + DB.S1;
            Tmp3 = Tmp3 + LSTQuantity.get(z) + DB.S1;
            Tmp5 = Tmp5 + LSTName.get(z) + DB.S1;
            Tmp6 = Tmp6 + LSTUnit.get(z) + DB.S1;
            Tmp7 = Tmp7 + LSTUnitId.get(z) + DB.S1;
            // Relies on LSTFull having one entry per row, which holds because Fill runs after
            // every change to the lists.
            Tmp14 = Tmp14 + LSTFull.get(z) + DB.S1;
        }
        DB.RM1(Total);
        DB.RM1(TotalBefore);


        AC.WriteValue("Visit" , "AdvItemId" , Tmp1);
        AC.WriteValue("Visit" , "AdvQuantity" , Tmp3);
        AC.WriteValue("Visit" , "AdvName" , Tmp5);
        AC.WriteValue("Visit" , "AdvUnit" , Tmp6);
        AC.WriteValue("Visit" , "AdvUnitId" , Tmp7);
        // Newlines in the display text are replaced by DB.LF before storing.
        AC.WriteValue("Visit" , "AdvFullItem" , Tmp14.replace("\n" , DB.LF));

        // Only the save button path (Pause false) leaves the screen after writing.
        if (!Pause) {
            AC.onBackPressed();
        }
    }


}
