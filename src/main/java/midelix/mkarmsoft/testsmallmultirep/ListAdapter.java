package midelix.mkarmsoft.testsmallmultirep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter for a plain text list: one row per data entry, shown in LBLItem of row / row_en. The
 * context is a Main, an NK0 or any other context (Lang 1 then).
 */
class ListAdapter extends BaseAdapter {
    /**
     * Static, so every new adapter replaces the inflater all adapters share.
     */
    private static LayoutInflater inflater = null;
    String data[];
    int Lang = 1;
    Context TheContext;

    public ListAdapter(Context c, String[] d) {
        TheContext = c;
        data = d;
        if (c instanceof Main) Lang = ((Main) c).Lang;
        // NK0 is checked after Main. Any other context keeps Lang 1.
        if (c instanceof NK0) Lang = ((NK0) c).Lang;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Rows are inflated only once; a recycled row keeps its layout, and one adapter's Lang
        // never changes.
        if (convertView == null) {
            // Lang 2 uses the row_en layout.
            if (Lang == 2) vi = inflater.inflate(R.layout.row_en, null);
            else vi = inflater.inflate(R.layout.row, null);
        }
        TextView text = (TextView) vi.findViewById(R.id.LBLItem);
        text.setText(data[position]);
        return vi;
    }
}
