package midelix.mkarmsoft.testsmallmultirep;
import android.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Fragment for entering the items of an order: its views, its lists of item, price, tax,
// unit and offer data, and its other working state.
public class OrderItemFragment extends Fragment  {

    /**
     * These are boxed Doubles that start at 0.0 rather than null, so unboxing them in arithmetic
     * before any assignment cannot throw.
     */
    Double DV=0.0;
    Double DP=0.0;

    View rootView;

    // Variable for controll
    ListView LSTItem;
    Button BTNSave;
    Button BTNScan;
    Button BTNLastPrice;
    Button BTNCancel;
    TextView LBLTotal;
    Spinner COMClass;


    List<String> SType=new ArrayList<>();
    Spinner COMSType;

    AutoCompleteTextView ATXTItem;
    AutoCompleteTextView ATXTOfferItem;

    // Variable Rec
    String RecClient;
    String RecRep;
    /**
     * The offer and suspended item start as empty strings rather than null, so string methods can
     * be called on them before they are set.
     */
    String RecOffer="";
    String RecSuspendedItem="";

    Main AC = (Main) getActivity();

    // Vraiable hold orderItem of the order
    String[] PricesId;
    List<String> LSTFull=new ArrayList<>();
    List<String> LSTCode=new ArrayList<>();
    List<String> LSTPrice=new ArrayList<>();
    List<String> LSTQuantity=new ArrayList<>();
    List<String> LSTBouns=new ArrayList<>();
    List<String> LSTName=new ArrayList<>();
    List<String> LSTUnit=new ArrayList<>();
    List<String> LSTUnitId=new ArrayList<>();

    List<String> LSTTax=new ArrayList<>();
    List<String> LSTTaxName=new ArrayList<>();
    List<String> LSTTaxId=new ArrayList<>();
    List<String> LSTAllQuantity=new ArrayList<>();
    List<String> LSTTotalBefore=new ArrayList<>();
    List<String> LSTTotal=new ArrayList<>();
    List<String> LSTNo=new ArrayList<>();

    List<String> LSTOfferId=new ArrayList<>();
    List<String> LSTOfferName=new ArrayList<>();
    List<String> LSTOfferQuantity=new ArrayList<>();
    List<String> LSTOfferDesc=new ArrayList<>();

    List<String> RItem=new ArrayList<>();
    List<String> Unit=new ArrayList<>();
    List<String> Class=new ArrayList<>();

    String UnitId;
    String UnitName;

    String TaxId;
    String TaxName;
    String Tax="";

    boolean OrderIsFreeTax=false;
    /**
     * The price list id is kept as text and starts at "0" until another value is assigned.
     * PricesIds below uses the same convention.
     */
    String PriceListId="0";
    /**
     * This flag is public so code outside the fragment can set it. It stays false until something
     * assigns it.
     */
    public boolean NormalExit=false;

    String Search1="";
    String Search2="";
    /**
     * Both dates hold the moment the fragment was constructed until they are reassigned.
     */
    Date D1=new Date();
    Date D2=new Date();

    String OrderItemId;
    String OrderItemCode;
    String OrderItemName;


    String PricesIds="0";
    String TheWharehouse="";


    View promptView55;
    View promptView66;

    String myValue1;
    String myValue2;

    String[] MyItem1;
    String[] MyItem2;
    String[] Prices;

    boolean DVAT =false;
    boolean HaveTD=false;


}
