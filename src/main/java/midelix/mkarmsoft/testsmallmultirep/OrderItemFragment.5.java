package midelix.mkarmsoft.testsmallmultirep;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Builds order lines from offers and total discounts. The LST lists are parallel: Add appends one
 * entry to each for every offer item, so index i in one list matches index i in the others.
 */
public class OrderItemFragment extends Fragment {
	List<String> LSTNo = new ArrayList<String>();
	List<String> LSTCode = new ArrayList<String>();
	List<String> LSTPrice = new ArrayList<String>();
	List<String> LSTQuantity = new ArrayList<String>();
	List<String> LSTBouns = new ArrayList<String>();
	List<String> LSTName = new ArrayList<String>();
	List<String> LSTUnit = new ArrayList<String>();
	List<String> LSTUnitId = new ArrayList<String>();
	List<String> LSTTax = new ArrayList<String>();
	List<String> LSTTaxName = new ArrayList<String>();
	List<String> LSTTaxId = new ArrayList<String>();
	List<String> LSTAllQuantity = new ArrayList<String>();
	List<String> LSTTotalBefore = new ArrayList<String>();
	List<String> LSTTotal = new ArrayList<String>();

	String TaxName;
	String	Tax = "";

	String PriceListId = "0";

	List<String> LSTOfferId = new ArrayList<String>();
	List<String> LSTOfferName = new ArrayList<String>();
	List<String> LSTOfferQuantity = new ArrayList<String>();
	List<String> LSTOfferDesc = new ArrayList<String>();

	Main AC = (Main) getActivity();

	String RecClient;
	List<String> RItem = new ArrayList<String>();
	String RecOffer = "";
	String RecSuspendedItem = "";
	Double DV = 0.0;
	Double DP = 0.0;
	boolean DVAT = false;
	String PricesIds = "0";


	/**
	 * Decides whether the current client (RecClient) may take an offer. All "1" allows every
	 * client. An Id of "0" means no single client is named. Otherwise the client group decides.
	 */
	public boolean AllowClient(String All, String Id, String GroupId) {
		boolean Ok = false;
		if (All.equals("1")) {
			Ok = true;
		} else if (!Id.equals("0") && Id.equals(DB.GetF(RecClient, "Id", AC.Lang))) {
			Ok = true;
		} else {
			// a client that is not the offer's own client may still match through the client group
			if (!GroupId.equals("0")) {
				if (!DB.ExeWithValue(
						"select count(Id) from ClientGroup where Id="
								+ GroupId).equals("0")) {
					String Recs = DB.ExeQuery(
							"select * from ClientGroup where Id=" + GroupId)
							.split(DB.S2)[0];
					// Any "All" flag on the group admits every client, whatever its id lists hold.
					if (DB.GetF(Recs, "AllClient", AC.Lang).equals(
							"1")
							|| DB.GetF(Recs, "AllPrice", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllClass", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllType", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllGovernorate", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllCity", AC.Lang)
									.equals("1")
							|| DB.GetF(Recs, "AllRegion", AC.Lang)
									.equals("1")) {
						Ok = true;
					} else {
						// Each id list is a comma-separated string. An empty string skips that
						// test, and the first list that contains the client's value returns true.
						if (!DB.GetF(Recs, "ClientIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "ClientIds", AC.Lang).split(",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient, "Id", AC.Lang))) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "PriceIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "PriceIds", AC.Lang).split(
									",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient, "PriceList_Id", AC.Lang))) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "ClassIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "ClassIds", AC.Lang).split(
									",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient,
									"ClientClass_Id", AC.Lang))) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "TypeIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "TypeIds", AC.Lang).split(",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient,
									"ClientType_Id", AC.Lang))) {
								return true;
							}
						}
						// Governorate is reached through the client's region, then its city. So
						// the region and city rows must exist for the governorate and city tests
						// to match.
						String CityId = DB
								.ExeWithValue("select City_Id from Region where Id="
										+ DB.GetF(RecClient, "Region_Id", AC.Lang));
						String GovernorateId = DB
								.ExeWithValue("select Governorate_Id from City where Id="
										+ CityId);
						if (!DB.GetF(Recs, "GovernorateIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "GovernorateIds", AC.Lang).split(
									",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(GovernorateId)) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "CityIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "CityIds", AC.Lang).split(",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(CityId)) {
								return true;
							}
						}
						if (!DB.GetF(Recs, "RegionIds", AC.Lang)
								.equals("")) {
							String[] T = DB.GetF(Recs, "RegionIds", AC.Lang).split(
									",");
							List<String> TT = new ArrayList<String>();
							TT = Arrays.asList(T);
							if (TT.contains(DB.GetF(RecClient, "Region_Id", AC.Lang))) {
								return true;
							}
						}
					}

				}
			}
		}
		return Ok;
	}

	/**
	 * Appends the offer's items (RItem) as order lines, then refreshes the view. In each RItem
	 * record, field 5 is quantity, 9 is the tax percent, 10 is the price, and 11 is "1" when the
	 * item is sold at the offer price.
	 */
	public void Add(Double OfferQuantity) {

		Double DisPer = 0.0;
		if (!DB.GetF(RecOffer, "DiscountPercent", AC.Lang).equals("0")) {
			DisPer = DB.RM3(DB.GetF(RecOffer, "DiscountPercent", AC.Lang));
			// A negative percent is treated as no discount.
			if (DisPer < 0) {
				DisPer = 0.0;
			}
		}
		// a fixed discount value is turned into a percentage of the discounted items' total
		if (!DB.GetF(RecOffer, "DiscountValue", AC.Lang).equals("0")) {
			// Only items flagged "1" make up the base that a fixed discount is spread over.
			if (DB.RM3(DB.GetF(RecOffer, "DiscountValue", AC.Lang)) > 0) {
				Double AllTotal = 0.0;
				Double AllTotalBefore = 0.0;
				for (int z = 0; z < RItem.size(); z++) {
					if (RItem.get(z).split(DB.S1)[11].equals("1")) {
						Double Quantity = 0.0;
						Double Price = 0.0;
						Double TotalBefore = 0.0;
						Double Total = 0.0;
						Double Tax = 0.0;
						Quantity = DB.RQ3(RItem.get(z).split(DB.S1)[5]);
						Tax = DB.RM3(RItem.get(z).split(DB.S1)[9]);
						Price = DB.RM3(RItem.get(z).split(DB.S1)[10]);
						TotalBefore = DB.RM1(Quantity * Price);
						Total = DB.RM1(Quantity * Price * (1.0 + (Tax / 100.0)));
						AllTotalBefore = DB.RM1(AllTotalBefore + TotalBefore);
						AllTotal = DB.RM1(AllTotal + Total);
					}
				}
				// The fixed value is counted once per offer unit. For example, a value of 10 with
				// OfferQuantity 2 gives 20. Against an AllTotalBefore of 200 this becomes DisPer
				// 10, so a price of 50 drops to 45.
				Double Discount = DB.RM1(DB.RM3(DB.GetF(RecOffer, "DiscountValue", AC.Lang))
						* OfferQuantity);
				// When tax applies and the sale is not tax-free, DiscountValueAfterTax picks
				// whether the value is measured against the taxed or the untaxed total.
				if (DB.Tax && AC.GetValue("Visit","SaleIsFreeTax").equals("false")) {
					if (DB.GetF(RecOffer, "DiscountValueAfterTax", AC.Lang).equals("0")) {
						DisPer = (Discount / AllTotalBefore) * 100.0;
					} else {
						DisPer = (Discount / AllTotal) * 100.0;
					}
				} else {
					DisPer = (Discount / AllTotalBefore) * 100.0;
				}
			}
		}
		for (int z = 0; z < RItem.size(); z++) {
			Double Quantity = 0.0;
			Double Price = 0.0;
			Double TotalBefore = 0.0;
			Double Total = 0.0;
			Double Tax = 0.0;
			Quantity = DB.RQ3(RItem.get(z).split(DB.S1)[5]);
			Tax = DB.RM3(RItem.get(z).split(DB.S1)[9]);
			// Items not flagged "1" keep Price 0, so they go into the order at no charge.
			if (RItem.get(z).split(DB.S1)[11].equals("1")) {
				Price = DB.RM3(RItem.get(z).split(DB.S1)[10]);
				Price = DB.RM1(Price * (1.0 - (DisPer / 100.0)));
			}
			// Totals come from the already discounted and rounded price, so the line totals can
			// differ slightly from discounting the total directly.
			TotalBefore = DB.RM1(Quantity * Price);
			Total = DB.RM1(Quantity * Price * (1.0 + (Tax / 100.0)));
			LSTNo.add(RItem.get(z).split(DB.S1)[0]);
			LSTName.add("(" + DB.GetF(RecOffer, "Name", AC.Lang) + ") "
					+ RItem.get(z).split(DB.S1)[1]);
			LSTPrice.add(String.valueOf(Price));
			LSTQuantity.add(String.valueOf(Quantity));
			// Offer lines never carry a bonus quantity.
			LSTBouns.add("0.0");
			LSTTaxId.add(RItem.get(z).split(DB.S1)[6]);
			LSTUnitId.add(RItem.get(z).split(DB.S1)[7]);
			TaxName = RItem.get(z).split(DB.S1)[8];
			// An empty tax name is stored as "0" so the list never holds an empty entry.
			if (TaxName.equals("")) {
				TaxName = "0";
			}
			LSTTaxName.add(TaxName);
			LSTTax.add(RItem.get(z).split(DB.S1)[9]);
			LSTUnit.add(RItem.get(z).split(DB.S1)[2]);
			LSTAllQuantity.add(String.valueOf(String.valueOf(Quantity)));
			LSTTotalBefore.add(String.valueOf(TotalBefore));
			LSTTotal.add(String.valueOf(Total));

			LSTOfferId.add(DB.GetF(RecOffer, "Id", AC.Lang));
			LSTOfferName.add(DB.GetF(RecOffer, "Name", AC.Lang));
			LSTOfferQuantity.add(DB.GetF(RecOffer, "Quantity", AC.Lang));
			LSTOfferDesc.add(DB.GetF(RecOffer, "Description", AC.Lang));
			LSTCode.add("(" + DB.GetF(RecOffer, "Name", AC.Lang) + ") "
					+ RItem.get(z).split(DB.S1)[1]);
		}
		Fill();
	}


	/**
	 * Finds the first active total discount that applies today to this rep and client, and whose
	 * minimum the order reaches. On a match it sets DV, DP and DVAT and returns true. Otherwise
	 * those fields are left unchanged.
	 */
	public boolean HaveTotalDiscount(Double Total, Double TotalWithTax) {
		Date MyDate = new Date();
		if (!DB.ExeWithValue("select count(Id) from TotalDiscount where Active=1")
				.equals("0")) {
			String[] RecOffers = DB.ExeQuery(
					"select * from TotalDiscount where Active=1 order by EndDate desc")
					.split(DB.S2);
			for (int i = 0; i < RecOffers.length; i++) {
				// The end date is taken as 23:59 of the end day and the start as 00:00, so both
				// days count.
				Date EndDate = DB.FormatDate5(DB.GetF(RecOffers[i], "EndDateYear", AC.Lang),
						DB.GetF(RecOffers[i], "EndDateMonth", AC.Lang),
						DB.GetF(RecOffers[i], "EndDateDay", AC.Lang), "23", "59", "0",
						"0");
				Date StartDate = DB.FormatDate5(
						DB.GetF(RecOffers[i], "StartDateYear", AC.Lang),
						DB.GetF(RecOffers[i], "StartDateMonth", AC.Lang),
						DB.GetF(RecOffers[i], "StartDateDay", AC.Lang), "0", "0",
						"0", "0");
				// offers are sorted by end date, so the rest have expired too
				if (MyDate.getTime() > EndDate.getTime()) {
					break;
				}
				if (MyDate.getTime() > StartDate.getTime()) {

					if (AllowRep(
							DB.GetF(RecOffers[i], "AllRepresentative", AC.Lang),
							DB.GetF(RecOffers[i], "Representative_Id", AC.Lang),
							DB.GetF(RecOffers[i], "RepresentativeGroup_Id", AC.Lang))) {

						if (AllowClient(DB.GetF(RecOffers[i], "AllClient", AC.Lang),
								DB.GetF(RecOffers[i], "Client_Id", AC.Lang),
								DB.GetF(RecOffers[i], "ClientGroup_Id", AC.Lang))) {
							Double T = Total;
							// The minimum is compared with the taxed total when tax is on, unless
							// MinValueBeforeTax is "1".
							if (DB.Tax) {
								T = TotalWithTax;
							}
							if (DB.GetF(RecOffers[i], "MinValueBeforeTax", AC.Lang).equals(
									"1")) {
								T = Total;
							}
							if (T >= DB.RM3(DB.GetF(RecOffers[i], "MinValue", AC.Lang))) {
								DV = DB.RM3(DB.GetF(RecOffers[i], "DiscountValue", AC.Lang));
								DP = DB.RM3(DB.GetF(RecOffers[i], "DiscountPercent", AC.Lang));
								DVAT = false;
								if (DB.GetF(RecOffers[i], "DiscountValueAfterTax", AC.Lang)
										.equals("1")) {
									DVAT = true;
								}
								// With tax off, the value discount is always treated as after tax,
								// because the two totals coincide.
								if (!DB.Tax) {
									DVAT = true;
								}
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the distinct SaleItem_Id values, comma-separated with no trailing comma, that the
	 * offer covers in the current price list. It returns "" when nothing matches. All takes
	 * precedence over Id, and Id over GroupId.
	 */
	public String AllSuspendedItem(String All, String Id, String GroupId) {
		String Ids = "";
		List<String> MyIds = new ArrayList<String>();

		if (All.equals("1")) {
			if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" 
						+PriceListId + " and SaleItem_Id<>0").equals("0")) {
					String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
									+ PriceListId + " and SaleItem_Id<>0").split(DB.S2);
					for (int i = 0; i < Rec.length; i++) {
						// MyIds guards against duplicates, so each id appears once in the string.
						if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
							MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
							Ids = Ids
									+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
									+ ",";
						}
					}
				}
				if (!Ids.equals("")) {
					Ids = Ids.substring(0, Ids.length() - 1);
				}

		} else if (!Id.equals("0")) {
			if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" 
					+PriceListId + " and SaleItem_Id<>0 and SaleItem_Id=" + Id).equals("0")) {
				String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
								+ PriceListId + " and SaleItem_Id<>0 and SaleItem_Id=" + Id).split(DB.S2);
				for (int i = 0; i < Rec.length; i++) {
					if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
						MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
						Ids = Ids
								+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
								+ ",";
					}
				}
			}
			if (!Ids.equals("")) {
				Ids = Ids.substring(0, Ids.length() - 1);
			}

		} else if (!GroupId.equals("0")) {
			if (!DB.ExeWithValue(
					"select count(Id) from SaleItemGroup where Id="
							+ GroupId).equals("0")) {
				String Recs = DB.ExeQuery(
						"select * from SaleItemGroup where Id=" + GroupId)
						.split(DB.S2)[0];
				// Within a group, AllSaleItem wins over SaleItemIds, which wins over ClassIds.
				// Only the first rule that is set is used.
				if (DB.GetF(Recs, "AllSaleItem", AC.Lang).equals("1")) {
					if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id=" 
							+PriceListId + " and SaleItem_Id<>0").equals("0")) {
						String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
										+ PriceListId + " and SaleItem_Id<>0").split(DB.S2);
						for (int i = 0; i < Rec.length; i++) {
							if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
								MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
								Ids = Ids
										+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
										+ ",";
							}
						}
					}
					if (!Ids.equals("")) {
						Ids = Ids.substring(0, Ids.length() - 1);
					}
					return Ids;
				} else if (!DB.GetF(Recs, "SaleItemIds", AC.Lang).equals("")) {
					// SaleItemIds is inserted directly into the IN clause, so it must already be a
					// comma-separated id list.
					if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId + " and SaleItem_Id<>0" +
								" and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang)+ ")").equals("0")) {
						String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
										+ PriceListId + " and SaleItem_Id<>0" +
										" and SaleItem_Id in (" + DB.GetF(Recs, "SaleItemIds", AC.Lang)+ ")").split(DB.S2);
						for (int i = 0; i < Rec.length; i++) {
							if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
								MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
								Ids = Ids
										+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
										+ ",";
							}
						}
					}
					if (!Ids.equals("")) {
						Ids = Ids.substring(0, Ids.length() - 1);
					}
					return Ids;
				} else if (!DB.GetF(Recs, "ClassIds", AC.Lang).equals("")) {
					if (!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId + " and SaleItem_Id<>0" +
								" and SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang)+ ")").equals("0")) {
						String[] Rec = DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
										+ PriceListId + " and SaleItem_Id<>0" +
										" and SaleItemClass_Id in (" + DB.GetF(Recs, "ClassIds", AC.Lang)+ ")").split(DB.S2);
						for (int i = 0; i < Rec.length; i++) {
							if (!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))) {
								MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
								Ids = Ids
										+ DB.GetF(Rec[i], "SaleItem_Id", AC.Lang)
										+ ",";
							}
						}
					}
					if (!Ids.equals("")) {
						Ids = Ids.substring(0, Ids.length() - 1);
					}
					return Ids;
				}
			}
			if (!Ids.equals("")) {
				Ids = Ids.substring(0, Ids.length() - 1);
			}
		}
		return Ids;
	}


	/**
	 * Handles the barcode scan result. Request code 20 is the scan, and only a digits-only result
	 * is looked up.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AC.ChangeLang();
		if (requestCode == 20) {
			if (resultCode == Activity.RESULT_OK) {
				String re = data.getStringExtra("SCAN_RESULT");
				String contents = DB.CleanData(re);
				// The check for digits only keeps the scanned text safe to place inside the quoted
				// Barcode condition.
				if(TextUtils.isDigitsOnly(contents)){
					String PSql = "select count(SaleItem_Id) from ItemFull where Active=1 and PriceList_Id="
							+ PriceListId + " and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='" + contents + "'";
					// PriceListId "-1" switches the lookup from one price list to the items listed
					// in PricesIds.
					if(PriceListId.equals("-1")){
					PSql = "select count(SaleItem_Id) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")" +
								" and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='" + contents + "'";
					}
					if (!DB.ExeWithValue(PSql).equals("0")) {
						PSql = "select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="
								+ PriceListId + " and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='" + contents + "'";
						if(PriceListId.equals("-1")){
							PSql = "select distinct SaleItem_Id from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")" +
									" and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='" + contents + "'";
							}
						// When several items share the barcode, only the first row returned is
						// opened.
						String count = DB.ExeQuery(PSql)
								.split(DB.S2)[0];
						
						count = DB.GetF(count, "SaleItem_Id", AC.Lang);
						SearchItem(true, count);
					}
				}

			}
		}

	}

}
