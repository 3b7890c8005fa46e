package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;

// Credit-limit checks for a visit sale and for an order.
public class ConfirmAddVisitFragment extends Fragment {

    Main AC = (Main) getActivity();

    String myValue1;

    String RecRep, RecClient;
	
////////////////////////////////////////للمندوبيين////////////////////////////////////////////////	
    private boolean CheckLimitSale() // return true if Allowed
    {
        String Sql;
        // A 36-character value is looked up by Id2 and anything else by Id. Quotes are doubled so
        // the value stays inside the SQL string literal.
        if (myValue1.length() != 36) {
            Sql = "select * from Client where Id='" + myValue1.replace("'", "''") + "'";
        } else {
            Sql = "select * from Client where Id2='" + myValue1.replace("'", "''") + "'";
        }
        // Only the first record of the result, as split on DB.S2, is used.
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        String RepCreditLimilNo = DB.ExeWithValue("select RepCreditLimit from Setting where Id=1");
        String RepClientNo = "0";
        // Each later matching slot overwrites the earlier one, so RepClientNo ends as the highest
        // of 1 to 5 holding this representative. It stays "0" when none match.
        if (DB.GetF(RecClient, "Representative1_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "1";
        if (DB.GetF(RecClient, "Representative2_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "2";
        if (DB.GetF(RecClient, "Representative3_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "3";
        if (DB.GetF(RecClient, "Representative4_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "4";
        if (DB.GetF(RecClient, "Representative5_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "5";

        Double Total = DB.RM3(AC.GetValue("Visit", "AllSaleTotal"));
        Double RepCredit = DB.RepCredit(AC.GetMValue("Id"));
        Double ClientCreditLimit = DB.RM3(DB.GetF(RecClient, "CreditLimit", AC.Lang));
        Double RepCreditLimit = DB.RM3(DB.GetF(RecRep, "CreditLimit", AC.Lang));

        Double Balance = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", AC.Lang), DB.GetF(RecClient, "Id2", AC.Lang)));

        Double Pays = 0D;
        if (AC.GetValue("Visit", "HavePay").equals("true"))
            Pays = DB.RM3(AC.GetValue("Visit", "PayTotal"));

        boolean ProcessReturn = false;
        Double Returns = 0D;
        if (DB.GetF(RecRep, "ProcessReturn", AC.Lang).equals("1"))
            ProcessReturn = true;
        // Returns lower the owed amount only when the visit has returns and the representative's
        // ProcessReturn is "1".
        if (AC.GetValue("Visit", "HaveReturn").equals("true") && ProcessReturn)
            Returns = DB.RM3(AC.GetValue("Visit", "AllReturnTotal"));

        // The sale counts as credit only when Total - Pays - Returns is positive. For example,
        // Balance 100, Total 50 and Pays 30 give 120, which is above 100, so the limit checks run.
        // A fully paid visit skips them all.
        Double AfterBalance = Balance + Total - Pays - Returns;
        if (AfterBalance > Balance)  // Client Credit Invoice
        {

            if (DB.GetF(RecRep, "StopCreditSale", AC.Lang).equals("1")) {
                AC.Msgbox(getString(R.string.You00re_Not_Allowed_To_Make_Credit_Invoice), "");
                return false;
            }

            // When no slot matches, the representative limit is not checked, but the client limit
            // below still is.
            if (!RepClientNo.equals("0")) // لديه رقم مندوب (امناء مخزن متعدد المناديب ويحق لهم البيع لكل العملاء ايضا من دون رقم مندوب
            {
                // A setting of "0" applies the representative limit whatever slot the
                // representative holds. Any other value applies it only to that one slot number.
                if (RepCreditLimilNo.equals("0") || RepCreditLimilNo.equals(RepClientNo)) {
                    // Reaching the limit exactly is also rejected. For example, limit 1000, credit
                    // 900 and total 100 give 1000, which is refused.
                    if (RepCreditLimit <= RepCredit + Total - Pays - Returns) {
                        AC.Msgbox(getString(R.string.You00ve_Exceed_Your_Credit_Limit0000The_Limit_Is) + " " + DB.RM4(DB.GetF(RecRep, "CreditLimit", AC.Lang)) + "\n" +
                                        getString(R.string.This_Invoice_Total_Is0000) + " " + DB.RM2(Total) + "\n" +
                                        getString(R.string.Your_Clients00_Credit_Total_is0000) + " " + DB.RM2(RepCredit)
                                , "");
                        return false;
                    }
                }
            }

            // A zero limit blocks credit only while the client owes nothing or more. A client with
            // a negative balance falls through to the comparison below instead.
            if (ClientCreditLimit == 0 && Balance >= 0) {
                AC.Msgbox(getString(R.string.This_Client00s_Credit_Limit_is_Zero00000_Can00t_Make_A_Credit_Invoice), "");
                return false;
            }

            // The comparison is strict, so a total that lands exactly on the client limit is
            // allowed.
            if (Total + Balance - Pays - Returns > ClientCreditLimit) {
                AC.Msgbox(getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Invoice0000Client00s_Balance) + " " + DB.RM2(Balance) + "\n" +
                                getString(R.string.Credit_Limit) + " " + DB.RM2(ClientCreditLimit) + "\n" +
                                getString(R.string.Invoice_Total) + " " + DB.RM2(Total)
                                , "");
                return false;
            }

        }
        return true;
    }

/////////////////////////////////////////////////////////////////////////////////////	
    private void CheckLimitOrder()  // shows a message when a credit limit is exceeded
    {
        String Sql;
        if (myValue1.length() != 36) {
            Sql = "select * from Client where Id='" + myValue1.replace("'", "''") + "'";
        } else {
            Sql = "select * from Client where Id2='" + myValue1.replace("'", "''") + "'";
        }
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        String RepCreditLimilNo = DB.ExeWithValue("select RepCreditLimit from Setting where Id=1");
        String RepClientNo = "0";
        if (DB.GetF(RecClient, "Representative1_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "1";
        if (DB.GetF(RecClient, "Representative2_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "2";
        if (DB.GetF(RecClient, "Representative3_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "3";
        if (DB.GetF(RecClient, "Representative4_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "4";
        if (DB.GetF(RecClient, "Representative5_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "5";

        Double Total = DB.RM3(AC.GetValue("Visit", "AllOrderTotal"));
        Double RepCredit = DB.RepCredit(AC.GetMValue("Id"));
        Double ClientCreditLimit = DB.RM3(DB.GetF(RecClient, "CreditLimit", AC.Lang));
        Double RepCreditLimit = DB.RM3(DB.GetF(RecRep, "CreditLimit", AC.Lang));

        Double Balance = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", AC.Lang), DB.GetF(RecClient, "Id2", AC.Lang)));

        // No payments or returns apply to an order, so this is true whenever Total is positive.
        Double AfterBalance = Balance + Total;
        if (AfterBalance > Balance)  // Client Credit Order
        {
            if (!RepClientNo.equals("0")) // لديه رقم مندوب (امناء مخزن متعدد المناديب ويحق لهم البيع لكل العملاء ايضا من دون رقم مندوب
            {
                if (RepCreditLimilNo.equals("0") || RepCreditLimilNo.equals(RepClientNo)) {
                    // The representative message does not prevent the client checks below, so two
                    // messages may appear.
                    if (RepCreditLimit <= RepCredit + Total) {
                        AC.Msgbox(getString(R.string.You00ve_Exceed_Your_Credit_Limit0000The_Limit_Is) + " " + DB.RM4(DB.GetF(RecRep, "CreditLimit", AC.Lang)) + "\n" +
                                getString(R.string.This_Order_Total_Is0000) + " " + DB.RM2(Total) + "\n" +
                                getString(R.string.Your_Clients00_Credit_Total_is0000) + " " + DB.RM2(RepCredit)
                                , "");
                    }
                }
            }

            // The else-if ensures at most one client message is shown.
            if (ClientCreditLimit == 0 && Balance >= 0) {
                AC.Msgbox(getString(R.string.This_Client00s_Credit_Limit_is_Zero00000_Can00t_Make_A_Credit_Order), "");
            } else if (Total + Balance > ClientCreditLimit) {
                AC.Msgbox(getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Order0000Client00s_Balance) + " " + DB.RM2(Balance) + "\n" +
                                getString(R.string.Credit_Limit) + " " + DB.RM2(ClientCreditLimit) + "\n" +
                                getString(R.string.Order_Total0000) + " " + DB.RM2(Total)
                                , "");
            }
        }
    }

}
