/*
 * Manages the inventory screen of a visit: it shows the next inventory serial and a comment box,
 * and it packs the inventory items already stored under "Visit" keys into one TheInv string.
 * onCreateView loads the client and representative records, which decide whether Save is enabled,
 * and wires four buttons. Save writes TheInv, the comment and the HaveInv flag back through
 * AC.WriteValue. onPause calls Save(true) unless NormalExit was set by the sale-item button, so
 * leaving the screen any other way still persists the data without navigating.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddInvFragment extends Fragment {

    String InvItemId;
    String UnitId;
    String InvItemName;
    TextView LBLId;
    /**
     * Holds the "Main" ClientId as read at creation; the sale-item button writes it back unchanged
     * before switching screens.
     */
    String myValue1;
    String myValue2;
    String TheInv="";
    List<String> Unit=new ArrayList<String>();
    View rootView;

    Main AC;

    Button BTNSaleItem;

    Button BTNSave;
    Button BTNDelete;
    Button BTNCancel;
    EditText TXTComment;
    String RecClient;
    String RecRep;

    /**
     * Set only by the sale-item button; while it is false, onPause runs Save(true).
     */
    public boolean NormalExit=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AC=(Main)getActivity();

        // Only Lang values 1 and 2 select a layout; rootView is assigned in no other case.
        if(AC.Lang==1) rootView = inflater.inflate(R.layout.addinv, container, false);
        if(AC.Lang==2) rootView = inflater.inflate(R.layout.addinv_en, container, false);

        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // Label widths are only known after layout, so clamping runs in a global-layout callback.
        // The callback removes itself first, so it runs once. For example, a 1080-px screen and a
        // 300-px LongLBL give w = 1080 − 300 − 50 = 730, so a 900-px label in GRD1 gets max width
        // 730 while a 600-px label is left as is.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = rootView.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);

                TextView LBLLong=(TextView) rootView.findViewById(R.id.LongLBL);

                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

                int w=(displaymetrics.widthPixels-LBLLong.getWidth()-50);

                ViewGroup grd=(ViewGroup) rootView.findViewById(R.id.GRD1);

                int count = grd.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = grd.getChildAt(i);
                    if(view instanceof TextView)
                    {
                        TextView t=(TextView) view;
                        if(t.getWidth()>w)
                        {
                            t.setMaxWidth(w);
                        }
                    }
                }
            }
        });


        LBLId=(TextView) rootView.findViewById(R.id.LBLId);
        BTNSaleItem=(Button) rootView.findViewById(R.id.BTNSaleItem);
        BTNSave=(Button) rootView.findViewById(R.id.BTNSave);
        BTNDelete=(Button) rootView.findViewById(R.id.BTNDelete);
        BTNCancel=(Button) rootView.findViewById(R.id.BTNCancel);
        TXTComment=(EditText) rootView.findViewById(R.id.TXTComment);

        myValue1=AC.GetValue("Main","ClientId");
        myValue2=AC.GetValue("Main","VisitId");

        String Sql;
        // A 36-character ClientId is matched as a quoted string against Id2. Any other length is
        // inserted unquoted as the numeric Id.
        if(myValue1.length()!=36)
        {
            Sql="select * from Client where Id="+myValue1;
        }
        else
        {
            Sql="select * from Client where Id2='" + myValue1 + "'";
        }

        // ExeQuery returns rows joined by DB.S2; only the first row is kept as the record.
        RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];

        // Save is blocked when either the representative or the client has StopInv equal to "1".
        if(DB.GetF(RecRep,"StopInv",AC.Lang).equals("1") || DB.GetF(RecClient,"StopInv",AC.Lang).equals("1"))
            BTNSave.setEnabled(false);
        else
            BTNSave.setEnabled(true);

        String MyTitle=getString(R.string.Inventory);

        LBLId.setText(AC.GetLastIdPlusOne("Inv"));

        // An empty next serial disables Save even if the StopInv check enabled it, and a message
        // is shown.
        if(LBLId.getText().toString().equals(""))
        {
            BTNSave.setEnabled(false);
            AC.Msgbox(getString(R.string.You_Don00t_Have_Inventory_Serials),"");
        }

        // Stored comments keep line breaks as DB.LF; they are turned back into "\n" for editing,
        // and every write does the reverse.
        TXTComment.setText(AC.GetValue("Visit","InvComment").replace(DB.LF,"\n"));

        BTNSaleItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Before opening screen 56, this persists the comment, rewrites ClientId, sets
                // VisitId to "0", and sets NormalExit so onPause skips Save.
                if(AC.CheckServerDate()==true)
                {
                    AC.WriteValue("Visit", "InvComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    AC.displayView(56, "");
                }
            }
        });

        BTNSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(AC.CheckServerDate()==true)
                {
                    Save(false);
                }
            }
        });

        BTNCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AC.onBackPressed();
            }
        });

        // Clears the stored inventory lists, comment and TheInv, and marks HaveInv false before
        // going back.
        BTNDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AC.WriteValue("Visit","HaveInv","false");
                AC.WriteValue("Visit","InvItemId","");
                AC.WriteValue("Visit","InvQuantity","");
                AC.WriteValue("Visit","InvComment","");
                AC.WriteValue("Visit","TheInv","");
                AC.onBackPressed();
            }
        });

        AC.setTitle(MyTitle);

        return rootView;
    }

    @Override
    public void onPause()
    {
        if(NormalExit==false)Save(true);
        super.onPause();
    }

    /**
     * Pause true persists only, for onPause. Pause false also calls onBackPressed, for the Save
     * button.
     */
    private void Save(boolean Pause)
    {
        if(!AC.GetValue("Visit", "InvItemId").equals(""))
        {
            AC.WriteValue("Visit","HaveInv","true");

            // TheInv starts with the cleaned comment and DB.S3, and item records follow.
            TheInv=DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF)+DB.S3;

            // The lists are parallel, split on DB.S1 and indexed by the same z. InvQuantity,
            // InvExpire and InvBatch need at least as many entries as InvItemId.
            String[] Tmp1=AC.GetValue("Visit", "InvItemId").split(DB.S1);
            String[] Tmp2=AC.GetValue("Visit", "InvQuantity").split(DB.S1);
            String[] Tmp3=AC.GetValue("Visit", "InvExpire").split(DB.S1);
            String[] Tmp4=AC.GetValue("Visit", "InvBatch").split(DB.S1);
            String[] Tmp5=AC.GetValue("Visit", "InvName").split(DB.S1);
            String[] Tmp6=AC.GetValue("Visit", "InvUnit").split(DB.S1);

            int z;
            for(z=0;Tmp1.length>z;z++)
            {
                // Slashes are removed from the expiry and nine zeros appended, so "12/34" becomes
                // "1234000000000". Only items whose quantity gives DB.RQ3 > 0 produce an
                // "id,0,qty,expiry,batch" record.
                Tmp3[z]=Tmp3[z].replaceAll("/","")+"000000000";
                if(DB.RQ3(Tmp2[z])>0) TheInv+=Tmp1[z]+",0,"+ Tmp2[z]+","+Tmp3[z]+","+Tmp4[z]+DB.S1;
            }
            // Drops the last character. When a record was appended, that is the end of the
            // trailing DB.S1.
            TheInv=TheInv.substring(0,TheInv.length()-1);

            AC.WriteValue("Visit", "InvComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF));
            AC.WriteValue("Visit","TheInv",TheInv);

            if (Pause==false)
            {
                AC.onBackPressed();
            }
        }
        else
        {
            AC.WriteValue("Visit","HaveInv","false");
            // With no items, only the pause path stores the comment. The Save button goes back
            // without writing it.
            if (Pause==true) AC.WriteValue("Visit", "InvComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
            if (Pause==false) AC.onBackPressed();
        }
    }
}
