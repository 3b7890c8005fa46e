/*
 * Lists the active clients assigned to the logged-in representative through any of five
 * representative slots, filtered by client type and by search words, and lets the user open a
 * client or start adding one. Spinner positions map to type ids through the parallel Type list,
 * whose entry "0" means all types. Fill runs a count query and, when the count is not "0", a row
 * query; from each row it builds display text, a highlight flag and an entry in ClientId, all kept
 * at the same index. The click handler reads ClientId by list position. The public fields
 * SearchCOM, TheSearch and DoFill are read at view creation to preset the spinner position and
 * search text and to decide whether to fill the list at once.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyClientsFragment extends Fragment {

    Main AC = (Main) getActivity();
    TextView LBLCount;
    ListView LSTItem;
    Spinner COMType;
    private String[] ClientId;
    Button BTNSearch, BTNAdd;
    EditText TXTSearch;
    public int SearchCOM = 0;
    public boolean DoFill = false;
    public String TheSearch = "";

    /**
     * Parallel to the spinner items: index 0 holds "0" for All, and each following index holds the
     * ClientType Id at the same position.
     */
    List<String> Type = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myclients, container, false);
        AC = (Main) getActivity();
        if (AC.Lang == 2) rootView = inflater.inflate(R.layout.myclients_en, container, false);
        COMType = (Spinner) rootView.findViewById(R.id.COMType);
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.All));
        Type.add("0");
        // Id 0 is left out so that "0" in Type keeps meaning all types in Fill's query.
        String[] RecTypies = DB.ExeQuery("select * from ClientType where Id<>0").split(DB.S2);
        try
        {
        // Name and Id are appended together, so spinner positions and Type indexes stay aligned.
        for (int i = 0; i < RecTypies.length; i++)
        {
            list.add(DB.GetF(RecTypies[i], "Name", AC.Lang));
            Type.add(DB.GetF(RecTypies[i], "Id", AC.Lang));
        }
        } catch (java.lang.StringIndexOutOfBoundsException e){
            // Only an index error carrying this marker is ignored; any other is rethrown
            if (!e.getMessage().contains("2000000000"))
                throw (e);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMType.setAdapter(dataAdapter);
        // SearchCOM must be a valid position in the list built above, which always has at least
        // the All entry at 0.
        COMType.setSelection(SearchCOM);

        LBLCount = (TextView) rootView.findViewById(R.id.LBLCount);
        LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
        BTNSearch = (Button) rootView.findViewById(R.id.BTNSearch);
        BTNAdd = (Button) rootView.findViewById(R.id.BTNAdd);
        String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        // The Add button is enabled only when the representative's AddClient field is exactly "1".
        if (DB.GetF(RecRep, "AddClient", AC.Lang).equals("1"))
            BTNAdd.setEnabled(true);
        else
            BTNAdd.setEnabled(false);
        TXTSearch = (EditText) rootView.findViewById(R.id.TXTSearch);
        TXTSearch.setText(TheSearch);
        LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ClientId is filled in the same order as the list rows, so position indexes it
                // directly.
                AC.WriteValue("Main", "ClientId", ClientId[position]);
                // VisitId is written with the current spinner position, the search text and "###",
                // joined by DB.S1; for example, position 2 and text "ab" give "2" + S1 + "ab" + S1
                // + "###".
                AC.WriteValue("Main", "VisitId", String.valueOf(COMType.getSelectedItemPosition()) + DB.S1 + TXTSearch.getText().toString() + DB.S1 + "###");
                AC.displayView(21, "");
            }
        });
        BTNSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Fill();
            }
        });
        BTNAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless CheckServerDate returns true; both ids are reset to "0"
                // before view 32 is opened.
                if (AC.CheckServerDate()) {
                    AC.WriteValue("Main", "ClientId", "0");
                    AC.WriteValue("Main", "VisitId", "0");
                    AC.displayView(32, "");
                }
            }
        });

        // Fills immediately only when DoFill is set; otherwise the list stays empty until Search
        // is pressed.
        if (DoFill) Fill();


        AC.setTitle(getString(R.string.My_Clients));

        return rootView;
    }

    private void Fill() {
        // The setting is parsed with Integer.parseInt, so a non-numeric value throws here.
        int HighLightNonBuyersDays = Integer.parseInt(DB.ExeWithValue("select HighLightNonBuyersDays from Setting where Id=1"));
        // The search text is lowercased and cleaned, then split on single spaces; each non-blank
        // word adds an AND-ed LIKE clause, so every word must appear. For example, "ab  cd" yields
        // "ab", "" and "cd", which gives two clauses.
        String[] Data = DB.CleanData(TXTSearch.getText().toString().toLowerCase()).split(" ");
        String Q = "";
        for (int i = 0; i < Data.length; i++) {
            if (!Data[i].trim().equals(""))
                Q += "and Lower(Search) like '%" + Data[i].trim() + "%' ";
        }
        // Cleared before querying, so a zero count leaves an empty list with no stale rows to
        // click.
        LSTItem.setAdapter(null);
        // For the All entry TypeId is "0", so "0=0" is true and the type test passes every client.
        String TypeId = Type.get(COMType.getSelectedItemPosition());
        String count = DB.ExeWithValue("select count(Id) from ClientFull where Active=1 and (" + TypeId + "=0 or ClientType_Id=" + TypeId + ")"
                + " and (Representative1_Id=" + AC.GetMValue("Id")
                + " or Representative2_Id=" + AC.GetMValue("Id")
                + " or Representative3_Id=" + AC.GetMValue("Id")
                + " or Representative4_Id=" + AC.GetMValue("Id")
                + " or Representative5_Id=" + AC.GetMValue("Id") + ") " + Q);
        LBLCount.setText(getString(R.string.Count) + " " + count);
        if (!count.equals("0")) {
            // Same filter as the count query above, ordered by Name when Lang is 1 and by NameLNG2
            // otherwise.
            String[] RecClients = DB.ExeQuery("SELECT * FROM ClientFull where Active=1 and (" + TypeId + "=0 or ClientType_Id=" + TypeId + ")"
                    + " and (Representative1_Id=" + AC.GetMValue("Id")
                    + " or Representative2_Id=" + AC.GetMValue("Id")
                    + " or Representative3_Id=" + AC.GetMValue("Id")
                    + " or Representative4_Id=" + AC.GetMValue("Id")
                    + " or Representative5_Id=" + AC.GetMValue("Id") + ") " + Q
                    + " order by " + ((AC.Lang == 1) ? "Name" : "NameLNG2")).split(DB.S2);
            // Both clones only give arrays of the right length; every slot is overwritten in the
            // loop.
            ClientId = RecClients.clone();
            String[] CCC = RecClients.clone();
            for (int i = 0; i < RecClients.length; i++) {
                // Rows whose Id is "0" are identified by Id2 instead.
                if (DB.GetF(RecClients[i], "Id", AC.Lang).equals("0"))
                    ClientId[i] = DB.GetF(RecClients[i], "Id2", AC.Lang);
                else
                    ClientId[i] = DB.GetF(RecClients[i], "Id", AC.Lang);

                // The flag is "1" only when the setting is positive, DB.RedSearchInClients is on
                // and the current time is past the last sale plus that many days; with a 30-day
                // setting, a last sale 40 days ago gives "1" and one 10 days ago gives "0".
                if (HighLightNonBuyersDays > 0 && DB.RedSearchInClients)
                {
                    Date LastSale=DB.FormatDate5( DB.GetF(RecClients[i], "LastSaleDateYear", AC.Lang),
                            DB.GetF(RecClients[i], "LastSaleDateMonth", AC.Lang),
                            DB.GetF(RecClients[i], "LastSaleDateDay", AC.Lang),
                            DB.GetF(RecClients[i], "LastSaleDateHour", AC.Lang),
                            DB.GetF(RecClients[i], "LastSaleDateMinute", AC.Lang),
                            DB.GetF(RecClients[i], "LastSaleDateSecond", AC.Lang),
                            DB.GetF(RecClients[i], "LastSaleDateMSecond", AC.Lang));
                    LastSale=DB.AddDays(LastSale, HighLightNonBuyersDays);
                    Date MyDate = new Date();
                    if (MyDate.getTime()>LastSale.getTime())
                        CCC[i]="1";
                    else
                        CCC[i]="0";
                } else
                    CCC[i]="0";

                // The raw row is replaced by its display text: type and name, city and region,
                // then the address with DB.LF markers turned into line breaks.
                RecClients[i] = "\n" + DB.GetF(RecClients[i], "TypeName", AC.Lang) + " / "
                        + DB.GetF(RecClients[i], "Name", AC.Lang) + "\n"
                        + DB.GetF(RecClients[i], "CityName", AC.Lang) + " - "
                        + DB.GetF(RecClients[i], "RegionName", AC.Lang) + "\n"
                        + DB.GetF(RecClients[i], "Address", AC.Lang).replace(DB.LF, "\n") + "\n\n";
            }
            // The adapter receives the text and flag arrays, which share the same index for each
            // client.
            LSTItem.setAdapter(new ListAdapterClient(AC, RecClients, CCC));

        }

    }
}
