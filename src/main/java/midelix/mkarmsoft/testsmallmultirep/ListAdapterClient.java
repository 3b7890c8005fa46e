/*
 * Shows one text line per entry of data. The parallel CCC array picks its colour: "0" gives black,
 * and any other value, including an empty string, gives red.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ListAdapterClient extends BaseAdapter {
    private static LayoutInflater inflater = null;
    String data[];
    String[] CCC;
    Main AC;
    Context TheContext;

    public ListAdapterClient(Context c, String[] d, String[] CCC) {
        TheContext = c;
        AC = (Main) c;
        data = d;
        this.CCC = CCC;
        inflater = (LayoutInflater) TheContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return data[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        vi = convertView;
        if (convertView == null) {
            if (AC.Lang==1) {vi = inflater.inflate(R.layout.row, null);}
            if (AC.Lang==2) {vi = inflater.inflate(R.layout.row_en, null);}
        }

        TextView text = (TextView) vi.findViewById(R.id.LBLItem);
        text.setText(data[position]);
        // The colour is set on every call, so a recycled row never keeps the colour of the entry
        // it showed before.
        if (CCC[position].equals("0")){
            text.setTextColor(Color.BLACK); // set text color
        }else {
            text.setTextColor(Color.RED); // set text color
            }

        return vi;
    }
}
