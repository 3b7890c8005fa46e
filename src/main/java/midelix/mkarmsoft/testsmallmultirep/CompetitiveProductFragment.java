/*
 * Shows the competitive products as a checklist. Items whose ids appear in the comma-separated
 * "Visit" value CompetitiveProductId start checked. Save walks Recs and the adapter's data2 flags
 * by the same index. It writes the checked ids and names back under "Visit" as comma-separated
 * strings and then goes back. Cancel goes back without writing anything.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CompetitiveProductFragment extends Fragment {

    ListView LSTItem;
    Button BTNSave;
    Button BTNCancel;
    ListAdapterCheck CHKS;
    View rootView;
    String myValue1;
    String myValue2;
    String[] Recs;
    Main AC = (Main) getActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AC = (Main) getActivity();
        if (AC.Lang==1){rootView = inflater.inflate(
                R.layout.multichoice, container, false);}
        if (AC.Lang==2){rootView = inflater.inflate(
                R.layout.multichoice_en, container, false);}
        LSTItem = (ListView)rootView.findViewById(R.id.LSTItem);
        BTNSave = (Button)rootView.findViewById(R.id.BTNSave);
        BTNCancel = (Button)rootView.findViewById(R.id.BTNCancel);
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");

        Fill();

        BTNSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs CheckServerDate to return true, and passing false makes Save
                // navigate back afterwards.
                if (AC.CheckServerDate()){Save(false);}
            }
        });

        BTNCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AC.onBackPressed();
            }
        });

        AC.setTitle(getString(R.string.Competitive_Products));
        return rootView;
    }
    public void Fill(){
        List<String> SavedCHK = new ArrayList<String>();
        // An empty stored value pre-checks nothing. Stored ids are compared as exact strings, so
        // any extra space stops a match.
        if (AC.GetValue("Visit", "CompetitiveProductId").equals("")==false) {
            String[] Ids = AC.GetValue("Visit", "CompetitiveProductId")
                    .split(",");
            for (int i = 0; i < Ids.length; i++) {
                SavedCHK.add(Ids[i]);
            }
        }
        List<String> Name = new ArrayList<String>();
        List<String> CHK = new ArrayList<String>();
        Recs = DB.ExeQuery(
                "select * from CompetitiveProduct where Id<>0").split(
                DB.S2);
        // Only the exception whose message contains that text is swallowed, which keeps the items
        // read so far. Other exceptions are rethrown.
        try {
            for (int i = 0; i < Recs.length; i++) {
                Name.add(DB.GetF(Recs[i], "Name", AC.Lang));
                if (SavedCHK
                        .contains(DB.GetF(Recs[i], "Id", AC.Lang))) {
                    CHK.add("true");
                } else {
                    CHK.add("false");
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            if (e.getMessage().contains("2000000000")) {
            } else {
                throw e;
            }
        }

        String[] Names = new String[Name.size()];
        String[] Names1 = (Name.toArray(Names));
        String[] CHKs = new String[CHK.size()];
        String[] CHKs1 = (CHK.toArray(CHKs));
        // The adapter gets the names and matching "true"/"false" flags by index, and Save reads
        // its data2 array.
        CHKS = new ListAdapterCheck(AC,Names1,CHKs1);
        LSTItem.setAdapter(CHKS);
    }
    private void Save(boolean Pause){
        String Ids = "";
        String Names = "";
        // The loop stops at the shorter of Recs and data2, so arrays of different lengths cannot
        // overrun.
        for (int i = 0; i < Recs.length && i < CHKS.data2.length; i++) {
            if (CHKS.data2[i].equals("true")) {
                Ids = Ids + DB.GetF(Recs[i], "Id", AC.Lang) + ",";
                Names = Names + DB.GetF(Recs[i], "Name", AC.Lang) + ",";
            }
        }
        // The trailing comma is removed when anything was checked. For example, "3,8," becomes
        // "3,8", and the names are trimmed the same way.
        if (Ids.equals("") == false) {
            Ids = Ids.substring(0, Ids.length() - 1);
            Names = Names.substring(0, Names.length() - 1);
        }
        AC.WriteValue("Visit", "CompetitiveProductId", Ids);
        AC.WriteValue("Visit", "CompetitiveProductName", Names);
        // When Pause is true the values are only written and the screen stays open.
        if (!Pause) {AC.onBackPressed();}
    }
}
