package midelix.mkarmsoft.testsmallmultirep;

// Runs in the foreground and does nothing else: the present code starts it and reads UploadGeoId
// (NK0.GetGeoLastUploadId) but makes no Geo record for it to upload.
public class Geo extends RepService {

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification id 1 keeps it apart from GPS's id 4.
        StartForeground(1, getString(R.string.GPS));
    }
}
