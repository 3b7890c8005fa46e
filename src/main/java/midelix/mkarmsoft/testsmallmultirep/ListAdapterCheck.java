/*
 * Backs a list of check rows. data1 holds the labels and data2 holds matching "true"/"false"
 * states at the same index. Tapping a row toggles its look and writes the new state into data2.
 * That is the array the caller passed in, so the caller can read the choices from it afterwards.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

class ListAdapterCheck extends BaseAdapter{
    /**
     * Static, so every instance shares one inflater, replaced by each new adapter.
     */
    private static LayoutInflater inflater = null;
    String data1[], data2[];
    Main AC;
    Context TheContext;

    public ListAdapterCheck(Context c, String[] d1, String[] d2){
        TheContext=c;
        AC=(Main) c;
        data1=d1;
        data2=d2;
        inflater = (LayoutInflater) TheContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return data1.length;
    }

    public Object getItem(int position) {
        return data1[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        vi=convertView;
        // A recycled row is reused as is. A new row is inflated only when none is given, with the
        // layout chosen by Lang 1 or 2.
        if(convertView==null)  {

            if (AC.Lang == 1) {
            vi = inflater.inflate(R.layout.rowcheckbox, null);}
            if (AC.Lang == 2){
                vi = inflater.inflate(R.layout.rowcheckbox_en, null);}
         }

        final CheckedTextView CHK=(CheckedTextView)vi.findViewById(R.id.CHKItem);
        CHK.setText(data1[position]);

        // Any value other than the exact string "true" shows as unchecked.
        if (data2[position].equals("true")) {
            CHK.setCheckMarkDrawable(R.drawable.checked);
            CHK.setChecked(true);
            CHK.setTextColor(Color.BLUE);
        }else{
            CHK.setCheckMarkDrawable(R.drawable.unchecked);
            CHK.setChecked(false);
            CHK.setTextColor(Color.BLACK);
        }

        CHK.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toggle reads the view's current checked state, not data2. The two stay in step
            // because both are updated together.
            if (CHK.isChecked()){
                CHK.setCheckMarkDrawable(R.drawable.unchecked);
                CHK.setChecked(false);
                CHK.setTextColor(Color.BLACK);
                data2[position]="false";
            }else {
                CHK.setCheckMarkDrawable(R.drawable.checked);
                CHK.setChecked(true);
                CHK.setTextColor(Color.BLUE);
                data2[position]="true";
            }
        }
        });

    return vi;
    }
}
