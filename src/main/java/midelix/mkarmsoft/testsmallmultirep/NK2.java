/*
 * Client picker shown under NK0: it lists all active clients, runs the filter again on every edit
 * of the search box, and on a tap stores the chosen client id under Visit/MyClientId, resets Main
 * ClientId and VisitId to "0", and switches to view 1. Fill rebuilds the count label, the list and
 * ClientId together, so a row's position indexes its id.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class NK2 extends Fragment {

    /**
     * Reassigned in onCreateView, where the hosting activity is attached.
     */
    NK0 AC = (NK0) getActivity();
    TextView LBLCount;
    ListView LSTItem;
    private String[] ClientId;
    EditText TXTSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nk2, container, false);
        AC = (NK0) getActivity();
        LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
        TXTSearch = (EditText) rootView.findViewById(R.id.TXTSearch);
        LBLCount = (TextView) rootView.findViewById(R.id.LBLCount);
        TXTSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refills after every change, so each keystroke runs the count query and, when it
                // is not "0", the row query.
                Fill();
            }
        });
        LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AC.WriteValue("Visit", "MyClientId", ClientId[position]);
                AC.WriteValue("Main", "ClientId", "0");
                AC.WriteValue("Main", "VisitId", "0");
                AC.displayView(1, 0);
            }
        });
        // The first fill runs with an empty search, which adds no clauses and lists every active
        // client.
        Fill();
        AC.setTitle(getString(R.string.Clients));

        return rootView;
    }

    public void Fill() {
        // Words are matched as typed, without lower-casing; each non-blank word adds an AND-ed
        // LIKE clause on Search.
        String[] Data = DB.CleanData(TXTSearch.getText().toString()).split(" ");
        String Q = "";
        for (int i = 0; i < Data.length; i++) {
            if (!Data[i].trim().equals(""))
                Q += "and Search like '%" + Data[i].trim() + "%' ";
        }

        // Cleared first, so a zero count leaves no stale rows to tap.
        LSTItem.setAdapter(null);
        String count = DB.ExeWithValue("select count(Id) from ClientFull where Active=1 " + Q);
        // The count label uses a fixed prefix string here rather than a string resource.
        LBLCount.setText("عدد " + count);
        if (!count.equals("0")) {
            String[] RecClients = DB.ExeQuery("SELECT * FROM ClientFull where Active=1 " + Q + " order by Name").split(DB.S2);
            ClientId = RecClients.clone();
            for (int i = 0; i < RecClients.length; i++) {
                // Rows whose Id is "0" are identified by Id2 instead.
                if (DB.GetF(RecClients[i], "Id", AC.Lang).equals("0"))
                    ClientId[i] = DB.GetF(RecClients[i], "Id2", AC.Lang);
                else
                    ClientId[i] = DB.GetF(RecClients[i], "Id", AC.Lang);
                RecClients[i] = "\n" + DB.GetF(RecClients[i], "TypeName", AC.Lang) + " "
                        + DB.GetF(RecClients[i], "Name", AC.Lang) + "\n"
                        + DB.GetF(RecClients[i], "CityName", AC.Lang) + " - "
                        + DB.GetF(RecClients[i], "RegionName", AC.Lang) + "\n"
                        + DB.GetF(RecClients[i], "Address", AC.Lang).replace(DB.LF, "\n") + "\n\n";
            }
            // Rows are ordered by Name, and ClientId holds the ids in the same order.
            LSTItem.setAdapter(new ListAdapter(AC, RecClients));

        }

    }
}
