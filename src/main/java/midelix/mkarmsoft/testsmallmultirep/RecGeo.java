package midelix.mkarmsoft.testsmallmultirep;

// Runs in the foreground and does nothing else: the present code starts it but makes no Geo record
// and reads none.
public class RecGeo extends RepService {

    @Override
    public void onCreate() {
        super.onCreate();
        // This reuses the GPS text under its own id, 2.
        StartForeground(2, getString(R.string.GPS));
    }
}
