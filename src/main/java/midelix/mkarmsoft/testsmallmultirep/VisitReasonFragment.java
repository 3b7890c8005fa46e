/*
 * Lets the user tick visit reasons for the current visit and stores the choice as two comma-joined
 * values. onCreateView picks the layout by language, reads the client and visit ids, and calls
 * Fill. Fill marks each VisitReason row as checked if its Id is in the saved
 * "Visit"/"VisitReasonId" list and hands names and flags to ListAdapterCheck. Save reads the flags
 * back by row index against Recs, so Recs must still hold the rows Fill loaded.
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

public class VisitReasonFragment  extends Fragment {
    View rootView;
    String myValue1, myValue2;
    Main AC = (Main) getActivity();
    ListView LSTItem;
    Button BTNSave, BTNCancel;
    ListAdapterCheck CHKS;
    String[] Recs;

    public VisitReasonFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.multichoice, container, false);

        AC = (Main) getActivity();
        // When Lang is 2 the view is inflated again from the English layout, which replaces the
        // first one, so every findViewById call must come after this line.
        if (AC.Lang == 2) rootView = inflater.inflate(R.layout.multichoice_en, container, false);
        LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
        BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
        BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);

        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");

        Fill();

        BTNSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved only when AC.CheckServerDate() returns true; otherwise the
                // click does nothing.
                if (AC.CheckServerDate() == true) {
                    Save(false);
                }
            }
        });
        BTNCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AC.onBackPressed();
            }
        });

        AC.setTitle(getString(R.string.Visit_Objectives));

        return rootView;
    }

    public void Fill() {
        List<String> SavedCHK = new ArrayList<String>();
        int i;
        // An empty saved value means nothing was ticked before, so SavedCHK stays empty and every
        // row starts unchecked.
        if(AC.GetValue("Visit","VisitReasonId").equals("")==false){
            String[] Ids = AC.GetValue("Visit","VisitReasonId").split(",");
            for (i = 0; i < Ids.length; i++) {
                SavedCHK.add(Ids[i]);
            }
        }
        List<String> Name = new ArrayList<String>();
        List<String> CHK = new ArrayList<String>();

        Recs = DB.ExeQuery("select * from VisitReason where Id<>0").split(DB.S2);
        try {
            for (i = 0; i < Recs.length; i++) {
                Name.add(DB.GetF(Recs[i], "Name", AC.Lang));
                // The match is an exact string comparison, so a saved id list of "3,7" checks only
                // the rows whose Id field reads "3" or "7".
                if(SavedCHK.contains(DB.GetF(Recs[i], "Id", AC.Lang))){
                    CHK.add("true");
                }else {
                    CHK.add("false");
                }

            }
        } catch (StringIndexOutOfBoundsException e) {
            // Any other StringIndexOutOfBoundsException is rethrown; for this one the loop just
            // stops, and Name and CHK keep the rows already read, which stay the same length.
            if(e.getMessage().contains("2000000000")==false) throw e;
        }
        String[] Names = new String[Name.size()];
        String[] Names1 = Name.toArray(Names);
        String [] CHKs = new String[CHK.size()];
        String [] CHKs1 = CHK.toArray(CHKs);
        // The adapter gets parallel arrays: Names1[i] is the label of row i and CHKs1[i] is its
        // starting "true"/"false" state.
        CHKS = new ListAdapterCheck(AC, Names1, CHKs1);
        LSTItem.setAdapter(CHKS);
    }

    private void Save(boolean Pause) {
        String Ids = "";
        String Names = "";
        // CHKS.data2 holds one entry per row of Recs that Fill read, in the same order.
        for (int i = 0; i < Recs.length && i < CHKS.data2.length; i++) {
            if (CHKS.data2[i].equals("true")) {
                Ids += DB.GetF(Recs[i], "Id", AC.Lang)+",";
                Names += DB.GetF(Recs[i], "Name", AC.Lang)+",";
            }
        }
        if(Ids.equals("")==false){
            // Both strings end with a trailing comma when anything is checked, so one character is
            // cut, for example "3,7," becomes "3,7" and the names likewise.
            Ids = Ids.substring(0,Ids.length()-1);
            Names = Names.substring(0,Names.length()-1);
        }
        // An empty string is written when nothing is checked, and Fill then treats that as no
        // saved reasons.
        AC.WriteValue("Visit","VisitReasonId",Ids);
        AC.WriteValue("Visit","VisitReasonName",Names);
        // With Pause false the fragment closes through onBackPressed once both values are written.
        if(Pause==false) AC.onBackPressed();


    }


}
