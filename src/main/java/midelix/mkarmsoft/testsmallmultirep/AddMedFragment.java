/*
 * Manages the medical-advertisement screen of a visit: it shows the next serial and a comment box,
 * and it packs the medical items already stored under "Visit" keys into one TheMed string.
 * onCreateView loads the client and representative records, where StopMed decides whether Save is
 * enabled, and wires four buttons. Save derives three visit-wide flags and per-item flags, then
 * writes TheMed, the comment and HaveMed through AC.WriteValue. onPause calls Save(true) unless
 * the sale-item button set NormalExit, so other ways of leaving still persist data without
 * navigating.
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

public class AddMedFragment extends Fragment {
        
    String MedItemId;
    String UnitId;
    String MedItemName;
    TextView LBLId;
    /**
     * Holds the "Main" ClientId as read at creation; the sale-item button writes it back unchanged
     * before switching screens.
     */
    String myValue1;
    String myValue2;
    String TheMed="";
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
        if(AC.Lang==1) rootView = inflater.inflate(R.layout.addmed, container, false);
        if(AC.Lang==2) rootView = inflater.inflate(R.layout.addmed_en, container, false);
        
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // Runs once after the first layout, because widths are unknown before it. It caps each
        // TextView in GRD1 at w = screen width − LongLBL width − 50. For example, 720 − 200 − 50
        // gives 470, so a 500-px label is capped and a 400-px one is untouched.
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
        
        // Only the first DB.S2-separated row of each result is kept as the record.
        RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
        
        // Save is blocked when either the representative or the client has StopMed equal to "1".
        if(DB.GetF(RecRep,"StopMed",AC.Lang).equals("1") || DB.GetF(RecClient,"StopMed",AC.Lang).equals("1"))
            BTNSave.setEnabled(false);
        else
            BTNSave.setEnabled(true);
        
        String MyTitle=getString(R.string.Medical_Advertisement);
        
        LBLId.setText(AC.GetLastIdPlusOne("Med"));
        
        // An empty next serial disables Save even when StopMed allowed it, and a message is shown.
        if(LBLId.getText().toString().equals(""))
        {
            BTNSave.setEnabled(false);
            AC.Msgbox(getString(R.string.You_Don00t_Have_Medical_Advertisement_Serials),"");
        }
        
        // Stored comments keep line breaks as DB.LF; they are restored to "\n" for editing, and
        // each write reverses this.
        TXTComment.setText(AC.GetValue("Visit","MedComment").replace(DB.LF,"\n"));
        
        BTNSaleItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Before opening screen 59, this persists the comment, rewrites ClientId, sets
                // VisitId to "0", and sets NormalExit so onPause skips Save.
                if(AC.CheckServerDate()==true)
                {
                    AC.WriteValue("Visit", "MedComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    ((Main) getActivity()).displayView(59, "");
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
                ((Main) getActivity()).onBackPressed();
            }
        });
        
        // Clears every stored medical list, the comment and TheMed, and marks HaveMed false before
        // going back.
        BTNDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AC.WriteValue("Visit","HaveMed","false");
                AC.WriteValue("Visit","MedItemId","");
                AC.WriteValue("Visit","MedQuantity","");
                AC.WriteValue("Visit","MedName","");
                AC.WriteValue("Visit","MedUnit","");
                AC.WriteValue("Visit","MedUnitId","");
                AC.WriteValue("Visit","MedWrite","");
                AC.WriteValue("Visit","MedPresentationResultId","");
                AC.WriteValue("Visit","MedPresentationResult","");
                AC.WriteValue("Visit","MedFullItem","");
                AC.WriteValue("Visit","MedComment","");
                AC.WriteValue("Visit","TheMed","");
                ((Main) getActivity()).onBackPressed();
            }
        });

        ((Main) getActivity()).setTitle(MyTitle);
        
        return rootView;
    }
    
    @Override
    public void onPause()
    {
        if(NormalExit==false)Save(true);
        super.onPause();
    }
    
    /**
     * Pause true persists only, for onPause. Pause false also navigates back, for the Save button.
     */
    private void Save(boolean Pause)
    {
        if(!AC.GetValue("Visit", "MedItemId").equals(""))
        {
            AC.WriteValue("Visit","HaveMed","true");
            
            // Visit-wide flags: each turns "1" if any item has write "1", a non-"0" result id, or
            // a free-sample quantity other than zero ("0.0" when none).
            String HW="0";
            String HP="0";
            String HF="0";
            
            // The lists are parallel, split on DB.S1 and indexed by the same z. MedQuantity,
            // MedWrite and MedPresentationResultId need at least as many entries as MedItemId.
            String[] Tmp1=AC.GetValue("Visit", "MedItemId").split(DB.S1);
            String[] Tmp2=AC.GetValue("Visit", "MedQuantity").split(DB.S1);
            String[] Tmp5=AC.GetValue("Visit", "MedName").split(DB.S1);
            String[] Tmp6=AC.GetValue("Visit", "MedUnit").split(DB.S1);
            String[] Tmp7=AC.GetValue("Visit", "MedUnitId").split(DB.S1);
            String[] Tmp8=AC.GetValue("Visit", "MedWrite").split(DB.S1);
            String[] Tmp9=AC.GetValue("Visit", "MedPresentationResultId").split(DB.S1);
            String[] Tmp10=AC.GetValue("Visit", "MedPresentationResult").split(DB.S1);
            
            int z;
            // TheMed is reset here, so each save rebuilds it from the stored lists rather than
            // appending to a previous build.
            TheMed="";
            for(z=0;Tmp1.length>z;z++)
            {
                if(Tmp8[z].equals("1")) HW="1";

                if(!Tmp9[z].equals("0")) HP="1";
                if(DB.RQ3(Tmp2[z])!=0) HF="1";
                
                // HPD and HFD are the same tests as HP and HF, but for this item only, so they
                // restart at "0" on every pass.
                String HPD="0";
                String HFD="0";
                
                if(!Tmp9[z].equals("0")) HPD="1";
                if(DB.RQ3(Tmp2[z])!=0) HFD="1";
                
                // Each record is "id,qty,write,HPD,resultId,HFD". For example, id 5 with quantity
                // q, where DB.RQ3(q) is nonzero, write "0" and result id "3" gives "5,q,0,1,3,1",
                // and it also sets HP and HF to "1".
                TheMed+=Tmp1[z]+","+Tmp2[z]+","+Tmp8[z]+","+HPD+","+Tmp9[z]+","+HFD+DB.S1;
            }
            // Drops the last character. When a record was appended, that is the end of the
            // trailing DB.S1.
            TheMed=TheMed.substring(0,TheMed.length()-1);
            
            // Final layout, with fields separated by DB.S3: HW, HP, HF, the cleaned comment, then
            // the item records. Unlike TheInv, the flags come before the comment.
            TheMed=HW+DB.S3+HP+DB.S3+HF+DB.S3+DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF)+DB.S3+TheMed;
            
            AC.WriteValue("Visit", "MedComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF));
            AC.WriteValue("Visit","TheMed",TheMed);
            
            if (Pause==false)
            {
                ((Main) getActivity()).onBackPressed();
            }
        }
        else
        {
            AC.WriteValue("Visit","HaveMed","false");
            // With no items, only the pause path stores the comment. The Save button goes back
            // without writing it.
            if (Pause==true) AC.WriteValue("Visit", "MedComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
            if (Pause==false) ((Main) getActivity()).onBackPressed();
        }
    }
}
