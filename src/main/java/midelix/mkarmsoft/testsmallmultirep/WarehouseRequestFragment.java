/*
 * Lists sale items in a table with one editable quantity field per row and, on Send, joins the
 * filled quantities into one request string for Main to post. FillItems fills four parallel lists
 * that share an index and then adds one row per index. Each row's EditText gets that index as its
 * view id, which is how the Send handler finds the field again. Send builds a readable summary for
 * a confirmation dialog and calls DoWarehouseRequest only after Yes; Main later calls Fill to
 * report success and leave the screen.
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View 48: the representative asks for items to be loaded into the own warehouse. One row per
 * sale item (own stock first) with a quantity field; Send confirms and posts the positive
 * quantities as "ItemId,Quantity" joined by DB.S3 to MobileWarehouseRequest.aspx.
 */
public class WarehouseRequestFragment extends Fragment {

	private View rootView;
	private Button BTNSend;
	TableLayout TBL1;
	/**
	 * Parallel lists: index i in each list describes the same item and the same table row.
	 * Quantity holds the stock shown in the row, not the amount being requested.
	 */
	List<String> ItemId = new ArrayList<String>(), Name = new ArrayList<String>(), Unit = new ArrayList<String>(),
				 Quantity = new ArrayList<String>();
	Main AC;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AC = (Main) getActivity();
		if (AC.Lang == 2) rootView = inflater.inflate(R.layout.warehouserequest_en, container, false);
		else rootView = inflater.inflate(R.layout.warehouserequest, container, false);

		BTNSend = (Button) rootView.findViewById(R.id.BTNSend);
		TBL1 = (TableLayout) rootView.findViewById(R.id.TBL1);

		BTNSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server date check gates the whole send; when it fails, no field is read and
				// no dialog appears.
				if (AC.CheckServerDate()) {
					String Tmp = "";
					String Items = "";
					for (int i = 0; i < ItemId.size(); i++) {
						// Field i belongs to item i because FillItems gave each EditText its row
						// index as its id.
						EditText ET = (EditText) rootView.findViewById(i);
						String Q = DB.CleanData(ET.getText().toString());
						// Only quantities for which DB.WType returns "1" go into the summary and
						// the request; every other field is skipped without a message.
						if (DB.WType(Q).equals("1")) {
							// Tmp is the readable dialog text, one line per item, for example
							// "name : 3 unit". Items is the string sent to the server, with DB.S3
							// after each pair.
							Tmp += Name.get(i) + " : " + Q + " " + Unit.get(i) + "\n";
							Items += ItemId.get(i) + "," + DB.RQ4(Q) + DB.S3;
						}
					}
					// An empty Items means no field qualified, so nothing is sent.
					if (Items.equals("")) {
						AC.Msgbox(getString(R.string.There_Is_No_Quantities), "");
						return;
					}
					// The loop ends Items with DB.S3; this cut removes the string's last character
					// before the items are sent.
					final String TheItems = Items.substring(0, Items.length() - 1);
					AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
					alertDialog.setTitle(DB.AppTitle);
					alertDialog.setMessage(getString(R.string.Are_You_Sure_About_Requesting_To_Load_These_Items_To_Your_Warehouse000000) + "\n" + Tmp);
					// setButton2 fills the negative slot, here labelled Yes. The date is checked
					// again because the dialog can stay open for some time.
					alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (AC.CheckServerDate()) AC.DoWarehouseRequest(TheItems);
						}
					});
					// No only closes the dialog, and the typed quantities stay in the table.
					alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					});
					alertDialog.show();
				}
			}
		});

		FillItems();

		AC.setTitle(getString(R.string.Warehouse_Request));
		return rootView;
	}

	// Called by Main when the server took the request
	public void Fill() {
		AC.Msgbox(getString(R.string.Requested_Successfully), "");
		AC.onBackPressed();
	}

	private void FillItems() {
		// RepId keys the stock lookup. Lang 1 reads the Name column and any other value reads
		// NameLNG2, for both the item and the unit names.
		String RepId = AC.GetMValue("Id");
		String NameColumn = (AC.Lang == 1 ? "Name" : "NameLNG2");
		// The items the representative holds come first, then the other active items
		if (!DB.ExeWithValue("SELECT count(Id) FROM WarehouseItem where SaleItem_Id<>0 and Representative_Id=?", RepId).equals("0")) {
			// The count is checked first because splitting an empty result would still give one
			// empty record.
			String RecItems[] = DB.ExeQuery("SELECT SaleItem_Id,Quantity FROM WarehouseItem where SaleItem_Id<>0 and Representative_Id=? order by Quantity desc", RepId).split(DB.S2);
			for (int i = 0; i < RecItems.length; i++) {
				String Id = DB.GetF(RecItems[i], "SaleItem_Id", AC.Lang);
				// An item with several stock records is listed once, with the quantity of its
				// largest record, because the rows come in descending quantity.
				if (ItemId.contains(Id)) continue;
				ItemId.add(Id);
				Name.add(DB.ExeWithValue("select " + NameColumn + " from SaleItem where Id=?", Id));
				Unit.add(DB.ExeWithValue("select " + NameColumn + " from Unit where Id=(select Unit_Id from SaleItem where Id=?)", Id));
				// Here Quantity is the representative's current stock of the item.
				Quantity.add(DB.GetF(RecItems[i], "Quantity", AC.Lang));
			}
		}
		if (!DB.ExeWithValue("SELECT count(Id) FROM SaleItem where Active=1").equals("0")) {
			// The count check above has the same purpose: without it, an empty result would split
			// into one empty record.
			String RecItems[] = DB.ExeQuery("SELECT Id," + NameColumn + ",Unit_Id FROM SaleItem where Active=1").split(DB.S2);
			for (int i = 0; i < RecItems.length; i++) {
				String Id = DB.GetF(RecItems[i], "Id", AC.Lang);
				// Items already added from stock keep their place and stock figure, so each sale
				// item appears only once.
				if (ItemId.contains(Id)) continue;
				ItemId.add(Id);
				Name.add(DB.GetF(RecItems[i], "Name", AC.Lang));
				Unit.add(DB.ExeWithValue("select " + NameColumn + " from Unit where Id=?", DB.GetF(RecItems[i], "Unit_Id", AC.Lang)));
				// Items the representative does not hold show a stock of "0".
				Quantity.add("0");
			}
		}

		// One shared params object with weight 1 gives every cell an equal share of the row width.
		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		for (int i = 0; i < ItemId.size(); i++) {
			TableRow TRW = new TableRow(AC);
			TRW.setGravity(Gravity.CENTER_HORIZONTAL);
			TRW.setLayoutParams(params);
			EditText ET1 = new EditText(AC);
			ET1.setBackgroundResource(R.drawable.back);
			ET1.setPadding(10, 10, 10, 10);
			ET1.setGravity(Gravity.CENTER);
			ET1.setSingleLine(true);
			ET1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			ET1.setTextColor(Color.RED);
			ET1.setLayoutParams(params);
			// As in WarehouseLoadFragment, the row index is the field's id
			ET1.setId(i);
			// Arabic rows run right to left: required quantity, stock, unit, name
			if (AC.Lang == 1) TRW.addView(ET1);
			String[] Cells = (AC.Lang == 1) ? new String[]{Quantity.get(i), Unit.get(i), Name.get(i)} : new String[]{Name.get(i), Unit.get(i), Quantity.get(i)};
			for (int k = 0; k < Cells.length; k++) {
				TextView TV = new TextView(AC);
				TV.setBackgroundResource(R.drawable.back);
				TV.setPadding(10, 10, 10, 10);
				TV.setGravity(Gravity.CENTER);
				TV.setText(Cells[k]);
				TV.setLayoutParams(params);
				TRW.addView(TV);
			}
			// For any other language the field is added last, so the quantity field ends the row.
			if (AC.Lang == 2) TRW.addView(ET1);
			TBL1.addView(TRW);
		}
	}
}
